package com.lordara.pki.pkcs10;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.wrapper.asn1.AlgorithmID;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

/**
 * A PKCS#10 request. With IDN info it carries the VID h(h(SEQUENCE{idn, R})) in an identifyData
 * attribute (1.2.410.200004.10.1), and the random R goes into the private key's attributes.
 */
public class CertificationRequest {
	private static final ASN1ObjectIdentifier IDENTIFY_DATA = new ASN1ObjectIdentifier("1.2.410.200004.10.1");
	private static final ASN1ObjectIdentifier VID_RANDOM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
	private PublicKey publicKey;
	private X500Name subject = new X500Name("");
	private PrivateKey privateKey;
	private byte[] random;
	private Attribute identifyData;
	private PKCS10CertificationRequest request;

	public void setPublicKey(PublicKey key) {
		publicKey = key;
	}

	public void setSubject(String dn) {
		subject = new X500Name(dn);
	}

	public void setIDNInfo(PrivateKey key, X509Certificate renewCert, String idn, AlgorithmID digestAlg, AlgorithmID keyAlg) throws Exception {
		privateKey = key;
		random = new byte[20];
		new SecureRandom().nextBytes(random);
		ASN1ObjectIdentifier digest = new ASN1ObjectIdentifier(digestAlg.getOID());
		MessageDigest md = MessageDigest.getInstance(new DefaultAlgorithmNameFinder().getAlgorithmName(digest));
		byte[] content = new DERSequence(new ASN1Encodable[] { new DERPrintableString(idn), new DERBitString(random) }).getEncoded();
		byte[] vid = md.digest(md.digest(content));
		identifyData = new Attribute(IDENTIFY_DATA, new DERSet(new DERSequence(new ASN1Encodable[] { new AlgorithmIdentifier(digest), new DEROctetString(vid) })));
	}

	public void sign(PrivateKey key, AlgorithmID sigAlg) throws Exception {
		PKCS10CertificationRequestBuilder b = new PKCS10CertificationRequestBuilder(subject, SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
		if (identifyData != null) b.addAttribute(identifyData.getAttrType(), identifyData.getAttrValues().toArray());
		String alg = new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(sigAlg.getOID()));
		request = b.build(new JcaContentSignerBuilder(alg).build(key));
		if (privateKey == null) privateKey = key;
	}

	public byte[] getEncoded() throws Exception {
		return request.getEncoded();
	}

	/** The private key, with the VID random among its attributes, as a key file under the password. */
	public byte[] getEncPrivateKey(char[] password) throws Exception {
		PrivateKeyInfo info = PrivateKeyInfo.getInstance(privateKey.getEncoded());
		if (random != null) {
			info = new PrivateKeyInfo(info.getPrivateKeyAlgorithm(), info.parsePrivateKey(),
					new DERSet(new Attribute(VID_RANDOM, new DERSet(new DERBitString(random)))));
		}
		return INIHandlerKeyPair.getEncryptedPrivateKey(info.getEncoded(), password);
	}
}
