package com.lordara.inisafesign;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.xsafe.util.Converter;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SimpleAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * PKCS#7/CMS SignedData with the user's certificate and encrypted private key. The signing time is
 * the request time ("yyyyMMddHHmmss", else now). authSign also carries the key's VID random as an
 * unsigned attribute, so that the receiver can check the signer's identity number.
 */
public class INISAFESign {
    private static final String VID_RANDOM = "1.2.410.200004.10.1.1.3";
    private String hashAlg = "SHA-256";
    private String signatureAlg = "RSA";

    public void setSignatureHashAlg(String alg) {
        hashAlg = alg;
    }

    public void setSignatureAlg(String alg) {
        signatureAlg = alg;
    }

    // ---- sign: content inside the SignedData
    public byte[] sign(String certPath, String keyPath, String pw, String plainText) throws Exception {
        return sign(certPath, keyPath, pw, plainText.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] sign(String certPath, String keyPath, String pw, byte[] data) throws Exception {
        return sign(certPath, keyPath, pw, data, null, false);
    }

    public byte[] sign(String certPath, String keyPath, String pw, byte[] data, boolean base64) throws Exception {
        return sign(certPath, keyPath, pw, data, null, base64);
    }

    public byte[] sign(String certPath, String keyPath, String pw, byte[] data, String requestTime, boolean base64) throws Exception {
        return sign(Converter.filePathToByteArray(certPath), Converter.filePathToByteArray(keyPath), pw, data, requestTime, base64);
    }

    public byte[] sign(X509Certificate cert, String keyPath, String pw, byte[] data) throws Exception {
        return make(cert, INIHandlerKeyPair.loadPrivateKey(keyPath, pw), null, data, null, true, false);
    }

    public byte[] sign(X509Certificate cert, byte[] key, String pw, byte[] data) throws Exception {
        return make(cert, INIHandlerKeyPair.loadPrivateKey(key, pw.toCharArray()), null, data, null, true, false);
    }

    public byte[] sign(X509Certificate cert, byte[] key, char[] pw, byte[] data, String requestTime, boolean base64) throws Exception {
        return make(cert, INIHandlerKeyPair.loadPrivateKey(key, pw), null, data, requestTime, true, base64);
    }

    public byte[] sign(byte[] cert, byte[] key, String pw, byte[] data) throws Exception {
        return sign(cert, key, pw, data, null, false);
    }

    public byte[] sign(byte[] cert, byte[] key, String pw, byte[] data, boolean base64) throws Exception {
        return sign(cert, key, pw, data, null, base64);
    }

    public byte[] sign(byte[] cert, byte[] key, String pw, byte[] data, String requestTime, boolean base64) throws Exception {
        return make(x509CertificateInfo.loadCertificate(cert), INIHandlerKeyPair.loadPrivateKey(key, pw.toCharArray()), null, data, requestTime, true, base64);
    }

    // ---- authSign: as sign, with the VID random
    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, null, null, null, false);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, boolean base64) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, null, null, null, base64);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, String requestTime) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, requestTime, null, null, false);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, String requestTime, boolean base64) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, requestTime, null, null, base64);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, String requestTime, String templateName) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, requestTime, null, null, false);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, String requestTime, String templateName, boolean base64) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, requestTime, null, null, base64);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, String requestTime, String authCode, String authCodeType) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, requestTime, authCode, authCodeType, false);
    }

    public byte[] authSign(String certPath, String keyPath, String pw, byte[] data, String requestTime, String authCode, String authCodeType, boolean base64) throws Exception {
        return authSign(certPath, keyPath, pw.toCharArray(), data, requestTime, authCode, authCodeType, base64);
    }

    public byte[] authSign(String certPath, String keyPath, char[] pw, byte[] data, String requestTime, String authCode, String authCodeType, boolean base64) throws Exception {
        return authSign(Converter.filePathToByteArray(certPath), Converter.filePathToByteArray(keyPath), pw, data, requestTime, base64);
    }

    public byte[] authSign(byte[] cert, byte[] key, char[] pw, byte[] data, String requestTime, boolean base64) throws Exception {
        byte[] random = null;
        try {
            random = INIHandlerKeyPair.getVIDRandom(key, pw);
        } catch (Exception e) {
            // a key without a VID random is signed without it
        }
        return make(x509CertificateInfo.loadCertificate(cert), INIHandlerKeyPair.loadPrivateKey(key, pw), random, data, requestTime, true, base64);
    }

    // ---- signatures without the content
    public byte[] signAndRemovePlainData(X509Certificate cert, byte[] key, char[] pw, byte[] data, String requestTime, boolean obfuscated, boolean base64) throws Exception {
        return make(cert, INIHandlerKeyPair.loadPrivateKey(key, pw), null, data, requestTime, false, base64);
    }

    public byte[][] signAndRemovePlainData(X509Certificate cert, byte[] key, char[] pw, byte[][] data, String requestTime, boolean obfuscated, boolean base64, boolean revisedRule) throws Exception {
        PrivateKey pk = INIHandlerKeyPair.loadPrivateKey(key, pw);
        byte[][] out = new byte[data.length][];
        for (int i = 0; i < data.length; i++) out[i] = make(cert, pk, null, data[i], requestTime, false, base64);
        return out;
    }

    // ---- a further signer on existing SignedData
    /** certPath's certificate and keyPath's key sign the SignedData (Base64) again. */
    public byte[] addSign(String certPath, String keyPath, char[] pw, String b64SignedData) throws Exception {
        return addSign(certPath, keyPath, pw, Base64.getMimeDecoder().decode(b64SignedData));
    }

    public byte[] addSign(String certPath, String keyPath, char[] pw, byte[] signedData) throws Exception {
        return addSign(signedData, x509CertificateInfo.loadCertificateFromFile(certPath), Converter.filePathToByteArray(keyPath), pw, null, false);
    }

    public byte[] addSign(byte[] signedData, X509Certificate cert, byte[] key, char[] pw, String requestTime, boolean base64) throws Exception {
        return addSignAndRemovePlainData(signedData, cert, key, pw, requestTime, base64, false);
    }

    public byte[] addSignAndRemovePlainData(byte[] signedData, X509Certificate cert, byte[] key, char[] pw, String requestTime, boolean base64, boolean removePlainData) throws Exception {
        CMSSignedData old = new CMSSignedData(signedData);
        byte[] content = (byte[]) old.getSignedContent().getContent();
        CMSSignedDataGenerator gen = generator(cert, INIHandlerKeyPair.loadPrivateKey(key, pw), null, requestTime);
        gen.addSigners(old.getSignerInfos());
        gen.addCertificates(old.getCertificates());
        return out(gen.generate(new CMSProcessableByteArray(content), !removePlainData), base64);
    }

    /** A bare PKCS#1 v1.5 signature of the data. */
    public byte[] sign_pk1(String requestTime, PrivateKey key, String hashAlg, byte[] data) throws Exception {
        Signature s = Signature.getInstance(hashAlg.replace("-", "") + "withRSA");
        s.initSign(key);
        s.update(data);
        return s.sign();
    }

    private byte[] make(X509Certificate cert, PrivateKey key, byte[] vidRandom, byte[] data, String requestTime, boolean encapsulate, boolean base64) throws Exception {
        return out(generator(cert, key, vidRandom, requestTime).generate(new CMSProcessableByteArray(data), encapsulate), base64);
    }

    private CMSSignedDataGenerator generator(X509Certificate cert, PrivateKey key, byte[] vidRandom, String requestTime) throws Exception {
        Hashtable<org.bouncycastle.asn1.ASN1ObjectIdentifier, Attribute> signed = new Hashtable<>();
        signed.put(CMSAttributes.signingTime, new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime(requestTime)))));
        JcaSignerInfoGeneratorBuilder sib = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(signed)));
        if (vidRandom != null) {
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier(VID_RANDOM), new DERSet(new DERBitString(vidRandom))));
            sib.setUnsignedAttributeGenerator(new SimpleAttributeTableGenerator(new AttributeTable(v)));
        }
        String alg = hashAlg.replace("-", "") + "with" + signatureAlg;
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(sib.build(new JcaContentSignerBuilder(alg).build(key), cert));
        gen.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
        return gen;
    }

    private static Date signingTime(String requestTime) {
        if (requestTime != null && requestTime.length() >= 14) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                f.setLenient(false);
                return f.parse(requestTime.substring(0, 14));
            } catch (java.text.ParseException e) {
                // not a time: now
            }
        }
        return new Date();
    }

    private static byte[] out(CMSSignedData sd, boolean base64) throws Exception {
        byte[] der = sd.getEncoded();
        return base64 ? Base64.getEncoder().encode(der) : der;
    }
}
