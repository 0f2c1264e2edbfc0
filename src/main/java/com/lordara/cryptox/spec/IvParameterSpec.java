package com.lordara.cryptox.spec;

public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {
    public IvParameterSpec(byte[] iv) {
        super(iv);
    }
}
