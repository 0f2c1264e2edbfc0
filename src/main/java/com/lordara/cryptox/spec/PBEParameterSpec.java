package com.lordara.cryptox.spec;

public class PBEParameterSpec extends javax.crypto.spec.PBEParameterSpec {
    public PBEParameterSpec(byte[] salt, int iterationCount) {
        super(salt, iterationCount);
    }
}
