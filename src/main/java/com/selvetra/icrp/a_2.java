package com.selvetra.icrp;

import com.selvetra.ks.KSException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Messages of the certificate relay. A message is a 44-byte header (2-letter identifier, body length as 10 ASCII
 * digits, zeros) and a body of length-prefixed fields. The importer's session is named by an 8-digit random number
 * shown to the user: the relay knows it by SHA-256 of the number, and the certificate travels SEED-encrypted under a
 * key and IV derived from the number, which the exporter is given.
 */
public class a_2 {
	static final int HEADER_LENGTH = 44;
	public static boolean hashFlag = false;

	/** A new import session: USERRANDOMVALUE and the SEED key and IV derived from it. */
	protected Hashtable a() {
		String number = String.format("%08d", new SecureRandom().nextInt(100000000));
		Hashtable session = new Hashtable();
		session.put("USERRANDOMVALUE", number);
		session.put("SEED_SECRETKEY", derive("KEY", number));
		session.put("SEED_IV", derive("IV", number));
		return session;
	}

	/** The session's name at the relay. */
	protected byte[] a(Hashtable session) {
		return sha256(((String) session.get("USERRANDOMVALUE")).getBytes(StandardCharsets.US_ASCII));
	}

	public static byte[] derive(String label, String number) {
		byte[] hash = sha256((label + number).getBytes(StandardCharsets.US_ASCII));
		byte[] out = new byte[16];
		System.arraycopy(hash, 0, out, 0, 16);
		return out;
	}

	public static byte[] sha256(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** R1 / R2: the session name and the tag. */
	protected byte[] a(String id, byte[] seed, byte[] tag) throws KSICRProtocolException {
		if (seed == null) {
			throw new KSICRProtocolException("no session");
		}
		return message(id, field(seed), field(tag));
	}

	/** S1: the subject DN and the certificate to export. */
	protected byte[] a(String id, String subjectDn, byte[] key) throws KSICRProtocolException, KSException {
		if (key == null) {
			throw new KSException("no certificate");
		}
		return message(id, field(subjectDn.getBytes(StandardCharsets.UTF_8)), field(key));
	}

	/** S2: the subject DN, the tag (the importer's number), the certificate type, the DN text and the certificate. */
	protected byte[] a(String id, String subjectDn, byte[] tag, int type, byte[] certEnc, byte[] key)
			throws KSICRProtocolException, KSException {
		if (key == null) {
			throw new KSException("no certificate");
		}
		return message(id, field(subjectDn.getBytes(StandardCharsets.UTF_8)), field(tag), new byte[] {(byte) type},
				field(certEnc), field(key));
	}

	/** The certificate and key (and the key-management pair) as one payload. */
	protected byte[] a(byte[] cert, byte[] key) {
		return concat(field(cert), field(key));
	}

	protected byte[] a(byte[] cert, byte[] key, byte[] kmCert, byte[] kmKey) {
		return concat(field(cert), field(key), field(kmCert), field(kmKey));
	}

	protected String a_4(byte[] header) {
		return new String(header, 0, 2, StandardCharsets.US_ASCII);
	}

	protected int a(byte[] header) throws KSICRProtocolException {
		try {
			return Integer.parseInt(new String(header, 2, 10, StandardCharsets.US_ASCII));
		} catch (NumberFormatException e) {
			throw new KSICRProtocolException("bad length");
		}
	}

	/** The result code of a reply body. */
	protected String b(byte[] body) {
		return new String(body, 0, 5, StandardCharsets.US_ASCII);
	}

	/** The message of a reply body. */
	protected String c(byte[] body) {
		try {
			return new String(fields(body, 5)[0], StandardCharsets.UTF_8);
		} catch (KSException e) {
			return "";
		}
	}

	/** The decrypted payload of a reply body. */
	protected byte[] c(byte[] body, byte[] iv, byte[] key) throws KSICRProtocolException {
		try {
			byte[][] parts = fields(body, 5);
			return seed(Cipher.DECRYPT_MODE, key, iv, parts[1]);
		} catch (Exception e) {
			throw new KSICRProtocolException("cannot decrypt");
		}
	}

	public static byte[] seed(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
		cipher.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	protected byte[] c_4(byte[] payload) throws KSException {
		return part(payload, 0);
	}

	protected byte[] d(byte[] payload) throws KSException {
		return part(payload, 1);
	}

	protected byte[] e(byte[] payload) throws KSException {
		return part(payload, 2);
	}

	protected byte[] f(byte[] payload) throws KSException {
		return part(payload, 3);
	}

	private static byte[] part(byte[] payload, int index) throws KSException {
		byte[][] parts = fields(payload, 0);
		if (parts.length <= index) {
			throw new KSException("missing part " + index);
		}
		return parts[index];
	}

	public static byte[] field(byte[] value) {
		byte[] v = value == null ? new byte[0] : value;
		return concat(ByteBuffer.allocate(4).putInt(v.length).array(), v);
	}

	/** The length-prefixed fields of data from offset on. */
	public static byte[][] fields(byte[] data, int offset) throws KSException {
		java.util.ArrayList<byte[]> list = new java.util.ArrayList<byte[]>();
		ByteBuffer in = ByteBuffer.wrap(data, offset, data.length - offset);
		while (in.remaining() >= 4) {
			int length = in.getInt();
			if (length < 0 || length > in.remaining()) {
				throw new KSException("bad field");
			}
			byte[] value = new byte[length];
			in.get(value);
			list.add(value);
		}
		return list.toArray(new byte[0][]);
	}

	public static byte[] message(String id, byte[]... parts) {
		byte[] body = concat(parts);
		byte[] header = new byte[HEADER_LENGTH];
		byte[] prefix = (id + String.format("%010d", body.length)).getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(prefix, 0, header, 0, prefix.length);
		return concat(header, body);
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
