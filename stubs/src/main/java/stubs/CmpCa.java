package stubs;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.CertOrEncCert;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.KeyRecRepContent;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.cmp.CertificateConfirmationContent;
import org.bouncycastle.cert.cmp.CertificateStatus;
import org.bouncycastle.cert.cmp.GeneralPKIMessage;
import org.bouncycastle.cert.cmp.ProtectedPKIMessage;
import org.bouncycastle.cert.cmp.ProtectedPKIMessageBuilder;
import org.bouncycastle.cert.crmf.CertificateRequestMessage;
import org.bouncycastle.cert.crmf.PKMACBuilder;
import org.bouncycastle.cert.crmf.jcajce.JcePKMACValuesCalculator;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Hex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the CA's CMP server (com.lordara.pkix.cmp.client, "cmp://host:port" = RFC 2510 TCP framing) on
 * 127.0.0.1. Users are registered with a reference number, an authorization code and a subject; genm (CA
 * certificate), IR and KRR must carry a PBMAC under the authorization code of the reference number in senderKID,
 * KUR a signature of a certificate this CA issued, with that certificate's subject as sender. Certificates are
 * issued under the request's subject, else the registered one, and carry policy 1.2.410.200005.1.1.4 and serials
 * that fit an int. Replies are protected the way the request was (PBMAC, or the CA's signature). The CA grants no
 * implicit confirmation: IR and KUR certificates count once the client confirms them (certConf, answered pkiConf),
 * and a KUR signed with an unconfirmed one is refused.
 */
public class CmpCa {
	private final ServerSocket server;
	private final KeyPair caKeys;
	private final X509CertificateHolder caCert;
	private final Map<String, String[]> users = new ConcurrentHashMap<>();
	private final AtomicInteger serial = new AtomicInteger(1000);
	private final Map<String, X509CertificateHolder[]> unconfirmed = new ConcurrentHashMap<>();
	private final Set<BigInteger> confirmed = ConcurrentHashMap.newKeySet();

	public CmpCa(int port) throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		caKeys = g.generateKeyPair();
		X500Name ca = new X500Name("C=kr,O=yessign,OU=AccreditedCA,CN=yessignCA Class 2");
		caCert = new X509v3CertificateBuilder(ca, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
				new Date(System.currentTimeMillis() + 86400000L * 3650), ca, SubjectPublicKeyInfo.getInstance(caKeys.getPublic().getEncoded()))
				.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign))
				.build(signer());
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::serve, "cmp-ca");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public X509CertificateHolder getCaCert() {
		return caCert;
	}

	/** Registers a user: the reference number and authorization code the CA handed out, and the subject to certify. */
	public void addUser(String refNo, String authCode, String subject) {
		users.put(refNo, new String[] { authCode, subject });
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				int len = in.readInt();
				in.readFully(new byte[3]);
				byte[] req = new byte[len - 3];
				in.readFully(req);
				byte[] rep = answer(req).getEncoded();
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				out.writeInt(rep.length + 3);
				out.write(new byte[] { 10, 0, 5 });
				out.write(rep);
				out.flush();
			} catch (Exception e) {
				// the connection ends; the CA goes on
			}
		}
	}

	private PKIMessage answer(byte[] der) throws Exception {
		GeneralPKIMessage general = new GeneralPKIMessage(der);
		PKIHeader h = general.getHeader();
		if (!general.hasProtection()) return error(h, "the request is not protected", PKIFailureInfo.badMessageCheck);
		ProtectedPKIMessage req = new ProtectedPKIMessage(general);
		String[] user = null;
		X509CertificateHolder oldCert = null;
		if (req.hasPasswordBasedMacProtection()) {
			user = h.getSenderKID() == null ? null : users.get(new String(h.getSenderKID().getOctets()));
			if (user == null || !req.verify(new PKMACBuilder(new JcePKMACValuesCalculator()), user[0].toCharArray()))
				return error(h, "unknown reference number or wrong authorization code", PKIFailureInfo.badMessageCheck);
		} else {
			oldCert = req.getCertificates().length == 0 ? null : req.getCertificates()[0];
			if (oldCert == null || !oldCert.isSignatureValid(new JcaContentVerifierProviderBuilder().build(caKeys.getPublic()))
					|| !oldCert.isValidOn(new Date()) || !req.verify(new JcaContentVerifierProviderBuilder().build(oldCert)))
				return error(h, "the request is not signed with a valid certificate of this CA", PKIFailureInfo.badMessageCheck);
			if (!Arrays.equals(h.getSender().getEncoded(), new GeneralName(oldCert.getSubject()).getEncoded()))
				return error(h, "the sender is not the subject of the signing certificate", PKIFailureInfo.badMessageCheck);
		}
		PKIBody body = req.getBody();
		PKIBody out;
		switch (body.getType()) {
		case PKIBody.TYPE_GEN_MSG:
			out = new PKIBody(PKIBody.TYPE_GEN_REP, new GenRepContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert,
					new CMPCertificate(caCert.toASN1Structure()))));
			break;
		case PKIBody.TYPE_INIT_REQ:
		case PKIBody.TYPE_KEY_RECOVERY_REQ:
		case PKIBody.TYPE_KEY_UPDATE_REQ:
			if ((body.getType() == PKIBody.TYPE_KEY_UPDATE_REQ) != (oldCert != null))
				return error(h, "IR and KRR take a PBMAC, KUR a signature", PKIFailureInfo.wrongIntegrity);
			if (oldCert != null && !confirmed.contains(oldCert.getSerialNumber()))
				return error(h, "the signing certificate was never confirmed", PKIFailureInfo.certRevoked);
			X500Name subject = oldCert != null ? oldCert.getSubject() : new X500Name(user[1]);
			CertReqMsg[] msgs = CertReqMessages.getInstance(body.getContent()).toCertReqMsgArray();
			CertResponse[] rs = new CertResponse[msgs.length];
			X509CertificateHolder[] certs = new X509CertificateHolder[msgs.length];
			for (int i = 0; i < msgs.length; i++) {
				CertificateRequestMessage crm = new CertificateRequestMessage(msgs[i]);
				SubjectPublicKeyInfo spki = crm.getCertTemplate().getPublicKey();
				boolean pop = crm.getCertTemplate().getSubject() == null // no subject: the POP input carries a PKMAC
						? user != null && crm.isValidSigningKeyPOP(new JcaContentVerifierProviderBuilder().build(spki), new PKMACBuilder(new JcePKMACValuesCalculator()), user[0].toCharArray())
						: crm.isValidSigningKeyPOP(new JcaContentVerifierProviderBuilder().build(spki));
				if (!pop)
					return error(h, "no proof of possession", PKIFailureInfo.badPOP);
				int id = crm.getCertReqId().getValue().intValue();
				X500Name requested = crm.getCertTemplate().getSubject();
				certs[i] = issue(requested != null ? requested : subject, spki, id == 1);
				rs[i] = new CertResponse(new ASN1Integer(id), new PKIStatusInfo(PKIStatus.granted),
						new CertifiedKeyPair(new CertOrEncCert(new CMPCertificate(certs[i].toASN1Structure()))), null);
			}
			if (body.getType() != PKIBody.TYPE_KEY_RECOVERY_REQ) unconfirmed.put(Hex.toHexString(h.getTransactionID().getOctets()), certs);
			else for (X509CertificateHolder c : certs) confirmed.add(c.getSerialNumber());
			if (body.getType() == PKIBody.TYPE_KEY_RECOVERY_REQ) {
				ASN1Encodable[] krp = { new PKIStatusInfo(PKIStatus.granted),
						new DERTaggedObject(true, 0, rs[0].getCertifiedKeyPair().getCertOrEncCert().getCertificate()),
						new DERTaggedObject(true, 2, new DERSequence(rs.length > 1 ? new ASN1Encodable[] { rs[1].getCertifiedKeyPair() } : new ASN1Encodable[0])) };
				out = new PKIBody(PKIBody.TYPE_KEY_RECOVERY_REP, KeyRecRepContent.getInstance(new DERSequence(krp)));
			} else {
				out = new PKIBody(body.getType() == PKIBody.TYPE_INIT_REQ ? PKIBody.TYPE_INIT_REP : PKIBody.TYPE_KEY_UPDATE_REP,
						new CertRepMessage(null, rs));
			}
			break;
		case PKIBody.TYPE_CERT_CONFIRM:
			X509CertificateHolder[] issued = unconfirmed.remove(Hex.toHexString(h.getTransactionID().getOctets()));
			if (issued == null)
				return error(h, "no certificates of this transaction wait for confirmation", PKIFailureInfo.badRequest);
			for (CertificateStatus status : CertificateConfirmationContent.fromPKIBody(body).getStatusMessages()) {
				for (X509CertificateHolder c : issued) {
					if ((status.getStatusInfo() == null || status.getStatusInfo().getStatus().intValue() == 0)
							&& status.isVerified(c, new JcaDigestCalculatorProviderBuilder().build()))
						confirmed.add(c.getSerialNumber());
				}
			}
			out = new PKIBody(PKIBody.TYPE_CONFIRM, DERNull.INSTANCE);
			break;
		default:
			return error(h, "unsupported message " + body.getType(), PKIFailureInfo.badRequest);
		}
		ProtectedPKIMessageBuilder b = reply(h).setBody(out);
		if (user != null) return b.build(new PKMACBuilder(new JcePKMACValuesCalculator()).build(user[0].toCharArray())).toASN1Structure();
		return b.addCMPCertificate(caCert).build(signer()).toASN1Structure();
	}

	private X509CertificateHolder issue(X500Name subject, SubjectPublicKeyInfo spki, boolean keyManagement) throws Exception {
		return new X509v3CertificateBuilder(caCert.getSubject(), BigInteger.valueOf(serial.incrementAndGet()),
				new Date(System.currentTimeMillis() - 60000L), new Date(System.currentTimeMillis() + 86400000L * 365), subject, spki)
				.addExtension(Extension.keyUsage, true, new KeyUsage(keyManagement ? KeyUsage.keyEncipherment : KeyUsage.digitalSignature | KeyUsage.nonRepudiation))
				.addExtension(Extension.certificatePolicies, false, new DERSequence(new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200005.1.1.4"))))
				.build(signer());
	}

	private ProtectedPKIMessageBuilder reply(PKIHeader h) {
		byte[] nonce = new byte[16];
		new SecureRandom().nextBytes(nonce);
		ProtectedPKIMessageBuilder b = new ProtectedPKIMessageBuilder(new GeneralName(caCert.getSubject()), h.getSender())
				.setMessageTime(new Date()).setSenderNonce(nonce);
		if (h.getTransactionID() != null) b.setTransactionID(h.getTransactionID().getOctets());
		if (h.getSenderNonce() != null) b.setRecipNonce(h.getSenderNonce().getOctets());
		return b;
	}

	/** A refusal, signed by the CA. */
	private PKIMessage error(PKIHeader h, String text, int failure) throws Exception {
		return reply(h).setBody(new PKIBody(PKIBody.TYPE_ERROR, new ErrorMsgContent(new PKIStatusInfo(PKIStatus.rejection,
				new PKIFreeText(text), new PKIFailureInfo(failure))))).addCMPCertificate(caCert).build(signer()).toASN1Structure();
	}

	private ContentSigner signer() throws Exception {
		return new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate());
	}
}
