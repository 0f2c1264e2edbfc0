package com.lordara.provider;

/** Turns the toolkit's own parameter specs into their javax forms; anything else is handed back. */
public class AutoJCE {
    public static Object toJCEX(Object o) {
        if (o instanceof com.lordara.cryptox.spec.IvParameterSpec) {
            return new javax.crypto.spec.IvParameterSpec(((javax.crypto.spec.IvParameterSpec) o).getIV());
        }
        if (o instanceof com.lordara.cryptox.spec.PBEParameterSpec) {
            javax.crypto.spec.PBEParameterSpec p = (javax.crypto.spec.PBEParameterSpec) o;
            return new javax.crypto.spec.PBEParameterSpec(p.getSalt(), p.getIterationCount());
        }
        return o;
    }
}
