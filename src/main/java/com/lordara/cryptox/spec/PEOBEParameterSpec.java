package com.lordara.cryptox.spec;

/** PBE parameters of a named private key object, with the IDs of the factors its password is made of. */
public class PEOBEParameterSpec extends PBEParameterSpec {
    private final String objectName;
    private final String[] keyFactorIDs;

    public PEOBEParameterSpec(byte[] salt, int iterationCount, String objectName, String[] keyFactorIDs) {
        super(salt, iterationCount);
        this.objectName = objectName;
        this.keyFactorIDs = keyFactorIDs == null ? new String[0] : keyFactorIDs.clone();
    }

    public String getObjectName() {
        return objectName;
    }

    public String[] getKeyFactorIDs() {
        return keyFactorIDs.clone();
    }
}
