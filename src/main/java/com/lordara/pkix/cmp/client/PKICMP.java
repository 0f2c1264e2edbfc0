package com.lordara.pkix.cmp.client;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.pkix.cmp.client.util.URI;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.GenMsgContent;
import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.KeyRecRepContent;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.cmp.CertificateConfirmationContentBuilder;
import org.bouncycastle.cert.cmp.GeneralPKIMessage;
import org.bouncycastle.cert.cmp.ProtectedPKIMessage;
import org.bouncycastle.cert.cmp.ProtectedPKIMessageBuilder;
import org.bouncycastle.cert.crmf.PKMACBuilder;
import org.bouncycastle.cert.crmf.jcajce.JcePKMACValuesCalculator;
import org.bouncycastle.cert.crmf.CertificateRequestMessageBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;

/**
 * CMP (RFC 4210) client of a CA: initial issue (IR, PBMAC-protected with the reference number and
 * authorization code), key update (KUR, signed with the old key) and key recovery (KRR). Replies
 * must carry valid protection. Issued and updated certificates are confirmed (certConf, answered by
 * pkiConf) unless the CA grants implicit confirmation in its reply. The issued keys and certificates
 * are kept under an alias and its password until they are taken out encrypted. "cmp://host:port" is
 * CMP over TCP (RFC 2510 framing), "http://..." is CMP over HTTP.
 */
public class PKICMP {
	private static final String CLASS = "PKICMP";
	protected final URI uri;
	/** Whether each issue also makes a key-management (encryption) pair. */
	protected boolean withKmPair;
	private X509Certificate caCert;
	/** The header of the last verified reply. */
	private PKIHeader replyHeader;
	private final HashMap<String, Entry> store = new HashMap<String, Entry>();

	private static class Entry {
		String pass;
		PrivateKey key, kmKey;
		KeyPair pair, kmPair;
		X509Certificate cert, kmCert;
	}

	public PKICMP(int version, URI uri) {
		this.uri = uri;
	}

	/** Fetches the CA certificate (genm caProtEncCert) under PBMAC protection. */
	public void requestGetCACert(String caName, String refNo, String authCode) throws Exception {
		PKIBody body = new PKIBody(PKIBody.TYPE_GEN_MSG, new GenMsgContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert)));
		PKIBody rep = exchange(builder(caName, refNo).setBody(body).build(mac(authCode)), authCode, "requestGetCACert");
		if (rep.getType() != PKIBody.TYPE_GEN_REP) throw error("unexpected reply " + rep.getType(), "requestGetCACert");
		for (InfoTypeAndValue itv : GenRepContent.getInstance(rep.getContent()).toInfoTypeAndValueArray()) {
			if (CMPObjectIdentifiers.it_caProtEncCert.equals(itv.getInfoType())) {
				caCert = x509CertificateInfo.loadCertificate(CMPCertificate.getInstance(itv.getInfoValue()).getEncoded());
			}
		}
	}

	public void requestIR(String alias, String pass, String caName, String refNo, String authCode, int authType) throws Exception {
		request(PKIBody.TYPE_INIT_REQ, alias, pass, caName, refNo, authCode, "requestIR");
	}

	public void requestIR(String alias, String pass, String idn, String caName, String refNo, String authCode, int authType) throws Exception {
		request(PKIBody.TYPE_INIT_REQ, alias, pass, caName, refNo, authCode, "requestIR");
	}

	public void requestIR(String alias, String pass, String idn, String caName, String refNo, String authCode, int authType, PKICMPAdapter adapter) throws Exception {
		request(PKIBody.TYPE_INIT_REQ, alias, pass, caName, refNo, authCode, "requestIR");
	}

	/** Key recovery: a new issue of the pairs under the reference number and authorization code. */
	public void requestKRR(String alias, String pass, String idn, String caName, String refNo, String authCode, int authType) throws Exception {
		request(PKIBody.TYPE_KEY_RECOVERY_REQ, alias, pass, caName, refNo, authCode, "requestKRR");
	}

	/** Puts the current certificate and key under the alias, for a key update. */
	public void initKeyStore(String caName, String host, String port, String certPath, PrivateKey key, char[] pw, String alias, String pass) throws Exception {
		Entry e = new Entry();
		e.pass = pass;
		e.key = key;
		e.cert = x509CertificateInfo.loadCertificateFromFile(certPath);
		store.put(alias, e);
	}

	public void initKeyStore(String caName, String host, String port, String certPath, PrivateKey key, String kmKeyPath, PrivateKey kmKey, char[] pw, String alias, String pass) throws Exception {
		initKeyStore(caName, host, port, certPath, key, pw, alias, pass);
		store.get(alias).kmKey = kmKey;
	}

	/** Fetches the CA certificate with a request signed by the current key. */
	public void requestPreKUR(String alias, String pass) throws Exception {
		Entry e = entry(alias, pass);
		PKIBody body = new PKIBody(PKIBody.TYPE_GEN_MSG, new GenMsgContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert)));
		PKIBody rep = exchange(signedBuilder(e).setBody(body).build(signer(e.key)), null, e.cert, "requestPreKUR");
		for (InfoTypeAndValue itv : GenRepContent.getInstance(rep.getContent()).toInfoTypeAndValueArray()) {
			X509Certificate ca = x509CertificateInfo.loadCertificate(CMPCertificate.getInstance(itv.getInfoValue()).getEncoded());
			e.cert.verify(ca.getPublicKey());
			caCert = ca;
		}
	}

	/** Key update: new pairs, the request signed with the current key. */
	public void requestKUR(String alias, String pass, String idn, int authType) throws Exception {
		Entry old = entry(alias, pass);
		Entry e = newPairs(pass);
		PKIBody body = new PKIBody(PKIBody.TYPE_KEY_UPDATE_REQ, requests(e, X500Name.getInstance(old.cert.getSubjectX500Principal().getEncoded()), null));
		take(exchange(signedBuilder(old).setBody(body).build(signer(old.key)), null, "requestKUR"), e, "requestKUR");
		ProtectedPKIMessageBuilder conf = certConf(signedBuilder(old), e);
		if (conf != null) pkiConf(exchange(conf.build(signer(old.key)), null, "requestKUR"), "requestKUR");
		store.put(alias, e);
	}

	public byte[] getUserCert(String alias) throws Exception {
		return entry(alias, null).cert.getEncoded();
	}

	public byte[] getUserEncCert(String alias) throws Exception {
		Entry e = entry(alias, null);
		return e.kmCert == null ? null : e.kmCert.getEncoded();
	}

	/** The new private key as a key file (EncryptedPrivateKeyInfo) under the password. */
	public byte[] getEncUserPrivateKey(String alias, String pass, char[] password) throws Exception {
		return INIHandlerKeyPair.getEncryptedPrivateKey(entry(alias, pass).key, password);
	}

	public byte[] getEncUserEncPrivateKey(String alias, String pass, char[] password) throws Exception {
		Entry e = entry(alias, pass);
		return e.kmKey == null ? null : INIHandlerKeyPair.getEncryptedPrivateKey(e.kmKey, password);
	}

	private void request(int type, String alias, String pass, String caName, String refNo, String authCode, String method) throws Exception {
		Entry e = newPairs(pass);
		PKIBody body = new PKIBody(type, requests(e, null, authCode));
		take(exchange(builder(caName, refNo).setBody(body).build(mac(authCode)), authCode, method), e, method);
		ProtectedPKIMessageBuilder conf = type == PKIBody.TYPE_INIT_REQ ? certConf(builder(caName, refNo), e) : null;
		if (conf != null) pkiConf(exchange(conf.build(mac(authCode)), authCode, method), method);
		store.put(alias, e);
	}

	private Entry newPairs(String pass) throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		Entry e = new Entry();
		e.pass = pass;
		e.pair = g.generateKeyPair();
		e.key = e.pair.getPrivate();
		if (withKmPair) {
			e.kmPair = g.generateKeyPair();
			e.kmKey = e.kmPair.getPrivate();
		}
		return e;
	}

	/** Without a subject, the proofs of possession are bound to the authorization code (PKMAC). */
	private CertReqMessages requests(Entry e, X500Name subject, String authCode) throws Exception {
		if (!withKmPair) return new CertReqMessages(certReq(0, e.pair, subject, authCode));
		return new CertReqMessages(new CertReqMsg[] { certReq(0, e.pair, subject, authCode), certReq(1, e.kmPair, subject, authCode) });
	}

	private static CertReqMsg certReq(int id, KeyPair kp, X500Name subject, String authCode) throws Exception {
		CertificateRequestMessageBuilder b = new CertificateRequestMessageBuilder(BigInteger.valueOf(id))
				.setPublicKey(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()))
				.setProofOfPossessionSigningKeySigner(signer(kp.getPrivate()));
		if (subject != null) b.setSubject(subject);
		else b.setAuthInfoPKMAC(new PKMACBuilder(new JcePKMACValuesCalculator()), (authCode == null ? "" : authCode).toCharArray());
		return b.build().toASN1Structure();
	}

	/** Reads the issued certificates of the reply into the entry; each must hold the entry's public key. */
	private void take(PKIBody rep, Entry e, String method) throws Exception {
		if (rep.getType() == PKIBody.TYPE_KEY_RECOVERY_REP) {
			KeyRecRepContent krp = KeyRecRepContent.getInstance(rep.getContent());
			checkStatus(krp.getStatus(), method);
			e.cert = issued(krp.getNewSigCert(), e.pair, method);
			CertifiedKeyPair[] hist = krp.getKeyPairHist();
			if (withKmPair && hist != null && hist.length > 0) e.kmCert = issued(hist[0].getCertOrEncCert().getCertificate(), e.kmPair, method);
			return;
		}
		if (rep.getType() != PKIBody.TYPE_INIT_REP && rep.getType() != PKIBody.TYPE_KEY_UPDATE_REP)
			throw error("unexpected reply " + rep.getType(), method);
		for (CertResponse r : CertRepMessage.getInstance(rep.getContent()).getResponse()) {
			checkStatus(r.getStatus(), method);
			boolean km = r.getCertReqId().getValue().intValue() == 1;
			X509Certificate c = issued(r.getCertifiedKeyPair().getCertOrEncCert().getCertificate(), km ? e.kmPair : e.pair, method);
			if (km) e.kmCert = c; else e.cert = c;
		}
		if (e.cert == null) throw error("no certificate in the reply", method);
	}

	/** The certConf accepting the reply's certificates in its transaction, or null where the CA granted implicit confirmation. */
	private ProtectedPKIMessageBuilder certConf(ProtectedPKIMessageBuilder b, Entry e) throws Exception {
		for (InfoTypeAndValue itv : replyHeader.getGeneralInfo() == null ? new InfoTypeAndValue[0] : replyHeader.getGeneralInfo())
			if (CMPObjectIdentifiers.it_implicitConfirm.equals(itv.getInfoType())) return null;
		CertificateConfirmationContentBuilder c = new CertificateConfirmationContentBuilder().addAcceptedCertificate(new X509CertificateHolder(e.cert.getEncoded()), BigInteger.ZERO);
		if (e.kmCert != null) c.addAcceptedCertificate(new X509CertificateHolder(e.kmCert.getEncoded()), BigInteger.ONE);
		return b.setTransactionID(replyHeader.getTransactionID().getOctets()).setRecipNonce(replyHeader.getSenderNonce().getOctets())
				.setBody(PKIBody.TYPE_CERT_CONFIRM, c.build(new JcaDigestCalculatorProviderBuilder().build()));
	}

	/** The CA answers a certConf with pkiConf. */
	private static void pkiConf(PKIBody rep, String method) throws CMPException {
		if (rep.getType() != PKIBody.TYPE_CONFIRM) throw error("unexpected reply " + rep.getType() + " to the confirmation", method);
	}

	/** The issued certificate, which must hold the public key of the pair. */
	private static X509Certificate issued(CMPCertificate cmp, KeyPair kp, String method) throws Exception {
		X509Certificate c = cmp == null ? null : x509CertificateInfo.loadCertificate(cmp.getEncoded());
		if (c == null || kp == null || !kp.getPublic().equals(c.getPublicKey())) throw error("the certificate is not for the requested key", method);
		return c;
	}

	private static void checkStatus(PKIStatusInfo status, String method) throws CMPException {
		int s = status.getStatus().intValue();
		if (s == 0 || s == 1) return;
		String text = status.getStatusString() == null ? "rejected" : status.getStatusString().getStringAtUTF8(0).getString();
		throw new CMPException(text, status.getFailInfo() == null ? String.valueOf(s) : status.getFailInfo().getString(), CLASS, method);
	}

	private ProtectedPKIMessageBuilder builder(String caName, String refNo) {
		ProtectedPKIMessageBuilder b = new ProtectedPKIMessageBuilder(new GeneralName(new X500Name("CN=" + (refNo == null ? "" : refNo))),
				new GeneralName(new X500Name("CN=" + caName)));
		if (refNo != null) b.setSenderKID(refNo.getBytes());
		return common(b);
	}

	private ProtectedPKIMessageBuilder signedBuilder(Entry e) throws Exception {
		ProtectedPKIMessageBuilder b = new ProtectedPKIMessageBuilder(new GeneralName(X500Name.getInstance(e.cert.getSubjectX500Principal().getEncoded())),
				new GeneralName(X500Name.getInstance(e.cert.getIssuerX500Principal().getEncoded())));
		b.addCMPCertificate(new X509CertificateHolder(e.cert.getEncoded()));
		return common(b);
	}

	private static ProtectedPKIMessageBuilder common(ProtectedPKIMessageBuilder b) {
		byte[] tid = new byte[16], nonce = new byte[16];
		SecureRandom r = new SecureRandom();
		r.nextBytes(tid);
		r.nextBytes(nonce);
		return b.setMessageTime(new Date()).setTransactionID(tid).setSenderNonce(nonce)
				.addGeneralInfo(new InfoTypeAndValue(CMPObjectIdentifiers.it_implicitConfirm, DERNull.INSTANCE));
	}

	private static org.bouncycastle.operator.MacCalculator mac(String authCode) throws Exception {
		return new PKMACBuilder(new JcePKMACValuesCalculator()).build((authCode == null ? "" : authCode).toCharArray());
	}

	private static ContentSigner signer(PrivateKey key) throws Exception {
		return new JcaContentSignerBuilder("SHA256withRSA").build(key);
	}

	private Entry entry(String alias, String pass) throws CMPException {
		Entry e = store.get(alias);
		if (e == null || (pass != null && !pass.equals(e.pass))) throw new CMPException("no key entry " + alias, "KEYSTORE", CLASS, "entry");
		return e;
	}

	private static CMPException error(String text, String method) {
		return new CMPException(text, "PROTOCOL", CLASS, method);
	}

	/** Sends the request and gives the reply's body once its protection is verified. */
	private PKIBody exchange(ProtectedPKIMessage req, String authCode, String method) throws Exception {
		return exchange(req, authCode, null, method);
	}

	/** With no CA certificate known yet, a signed reply must come from the issuer of userCert. */
	private PKIBody exchange(ProtectedPKIMessage req, String authCode, X509Certificate userCert, String method) throws Exception {
		byte[] out = transport(req.toASN1Structure().getEncoded());
		GeneralPKIMessage general = new GeneralPKIMessage(PKIMessage.getInstance(ASN1Sequence.getInstance(out)));
		// an error can only refuse, so its text is shown even when its protection cannot be checked
		if (general.getBody().getType() == PKIBody.TYPE_ERROR) checkStatus(ErrorMsgContent.getInstance(general.getBody().getContent()).getPKIStatusInfo(), method);
		if (!general.hasProtection()) throw error("the reply is not protected", method);
		ProtectedPKIMessage rep = new ProtectedPKIMessage(general);
		boolean ok;
		if (rep.hasPasswordBasedMacProtection()) {
			ok = authCode != null && rep.verify(new PKMACBuilder(new JcePKMACValuesCalculator()), authCode.toCharArray());
		} else {
			X509Certificate signer = caCert;
			if (signer == null && userCert != null && rep.getCertificates().length > 0) {
				signer = x509CertificateInfo.loadCertificate(rep.getCertificates()[0].getEncoded());
				try {
					userCert.verify(signer.getPublicKey());
				} catch (java.security.GeneralSecurityException notIssuer) {
					signer = null;
				}
			}
			ok = signer != null && rep.verify(new JcaContentVerifierProviderBuilder().build(signer));
		}
		if (!ok) throw error("the reply's protection does not verify", method);
		replyHeader = rep.getHeader();
		return rep.getBody();
	}

	private byte[] transport(byte[] der) throws Exception {
		if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
			HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/pkixcmp");
			try (OutputStream o = c.getOutputStream()) {
				o.write(der);
			}
			try (InputStream in = c.getInputStream()) {
				return readAll(in);
			}
		}
		// RFC 2510 TCP: length(4) | version(1)=10 | flags(1) | type(1): 0 request, 5 final reply, 6 error
		try (Socket s = new Socket(uri.getHost(), uri.getPort())) {
			s.setSoTimeout(30000);
			DataOutputStream o = new DataOutputStream(s.getOutputStream());
			o.writeInt(der.length + 3);
			o.write(new byte[] { 10, 0, 0 });
			o.write(der);
			o.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			int len = in.readInt();
			in.readByte();
			in.readByte();
			int type = in.readByte();
			byte[] value = new byte[len - 3];
			in.readFully(value);
			if (type != 5) throw error("the CA answered with message type " + type, "transport");
			return value;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
