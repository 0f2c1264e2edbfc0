/*
 * Holds a set of password-encrypted private keys, each stored under an object name together with
 * key factor IDs, and converts the set to and from its encoded form. A key is added by encrypting
 * its PrivateKeyInfo under freshly made PEOBE parameters, and read back by name and password. All
 * storage, lookup and removal is delegated to EncryptedPrivateKeyInfos.
 */
package com.lordara.vendor.lordara;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.PEOBEParameterSpec;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfos;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameters;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.HashMap;

public class PrivateKeyExtension {
    public EncryptedPrivateKeyInfos encryptedInfos;

    public PrivateKeyExtension() {
        encryptedInfos = new EncryptedPrivateKeyInfos();
    }

    /**
     * Parses an encoding such as the one getEncoded produces.
     */
    public PrivateKeyExtension(byte[] encoded) throws Exception {
        encryptedInfos = new EncryptedPrivateKeyInfos(encoded);
    }

    /**
     * <pre>
     * EncryptedPrivateKeyInfos ::= SEQUENCE OF EncryptedPrivateKeyInfo
     * </pre>
     */
    public byte[] getEncoded() throws ASN1Exception {
        return this.encryptedInfos.getEncoded();
    }

    public String[] getKeyFactorIDs(String objectName) {
        return this.encryptedInfos.getKeyFactorIDs(objectName);
    }

    public HashMap getObjectNames() {
        return this.encryptedInfos.getObjectNames();
    }

    /**
     * Decrypts the entry stored under objectName with the given password. Any failure is printed
     * and then rethrown, not turned into a null result.
     */
    public PrivateKey getPrivateKey(String objectName, String password) throws Exception {
        PrivateKey privateKey = null;
        EncryptedPrivateKeyInfo encryptedInfo = this.encryptedInfos.getEncryptedPrivateKeyInfo(objectName);
        try {
            privateKey = encryptedInfo.decrypt(new PBEKeySpec(password.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return privateKey;
    }

    public void removePrivateKeyExt(String objectName) {
        this.encryptedInfos.removeEncryptedPrivateKeyInfo(objectName);
    }

    /**
     * Changes the caller's algorithmID, replacing its parameter with the encoded PEOBE parameters
     * before encrypting.
     */
    public void setEncryptedPrivateInfo(AlgorithmID algorithmID,
                                        PrivateKey privateKey,
                                        String objectName,
                                        String password,
                                        String[] keyFactorIDs)
            throws Exception {
        PrivateKeyInfo privateInfo = new PrivateKeyInfo(privateKey);
        PBEKeySpec encryptPasswordSpec = new PBEKeySpec(password.toCharArray());

        AlgorithmParameters param = AlgorithmParameters.getInstance("PEOBE", LordaraProvider.NAME);
        SecureRandom random = SecureRandom.getInstance("FIPS186-2Appendix3", LordaraProvider.NAME);
        // Each stored key gets a fresh 8-byte salt from the project provider's SecureRandom and an
        // iteration count of 2048. The parameters also carry the object name and key factor IDs.
        byte[] saltBytes = new byte[8];
        random.nextBytes(saltBytes);
        param.init(new PEOBEParameterSpec(saltBytes, 2048, objectName, keyFactorIDs));
        algorithmID.setParameter(param.getEncoded());

        EncryptedPrivateKeyInfo encryptedInfo = new EncryptedPrivateKeyInfo(privateInfo, encryptPasswordSpec, algorithmID);
        this.encryptedInfos.addEncryptedPrivateKeyInfo(encryptedInfo);
    }
}
