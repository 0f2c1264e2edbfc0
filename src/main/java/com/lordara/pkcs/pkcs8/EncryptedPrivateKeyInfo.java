package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.spec.PEOBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.AlgorithmParameters;
import java.security.PrivateKey;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.PBEKeySpec;

/** EncryptedPrivateKeyInfo ::= SEQUENCE { AlgorithmIdentifier (PEOBE), encryptedData OCTET STRING }. */
public class EncryptedPrivateKeyInfo implements ASN1Type {
    private AlgorithmID algorithm = new AlgorithmID();
    private byte[] encryptedData;

    EncryptedPrivateKeyInfo() {
    }

    /** The key encrypted under the password of the spec, with the PEOBE parameters the algorithm holds. */
    public EncryptedPrivateKeyInfo(PrivateKeyInfo info, KeySpec password, AlgorithmID algorithm) throws Exception {
        this.algorithm = algorithm;
        encryptedData = cipher(Cipher.ENCRYPT_MODE, password).doFinal(info.getEncoded());
    }

    public PrivateKey decrypt(KeySpec password) throws Exception {
        byte[] pkcs8 = cipher(Cipher.DECRYPT_MODE, password).doFinal(encryptedData);
        return BouncyCastleProvider.getPrivateKey(org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(pkcs8));
    }

    PEOBEParameterSpec getParameterSpec() throws Exception {
        AlgorithmParameters p = AlgorithmParameters.getInstance("PEOBE", LordaraProvider.NAME);
        p.init(algorithm.getParameter());
        return p.getParameterSpec(PEOBEParameterSpec.class);
    }

    private Cipher cipher(int mode, KeySpec password) throws Exception {
        LordaraProvider.addAsProvider();
        Cipher c = Cipher.getInstance("PEOBE", LordaraProvider.NAME);
        c.init(mode, new PBEKey(((PBEKeySpec) password).getPassword()), getParameterSpec());
        return c;
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        int seq = e.encodeSequence();
        algorithm.encode(e);
        e.encodeOctetString(encryptedData);
        e.endOf(seq);
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        int seq = d.decodeSequence();
        algorithm.decode(d);
        encryptedData = d.decodeOctetString();
        d.endOf(seq);
    }
}
