package com.lordara.cryptox.spec;

public class PBEKeySpec extends javax.crypto.spec.PBEKeySpec {
    public PBEKeySpec(char[] password) {
        super(password);
    }
}
