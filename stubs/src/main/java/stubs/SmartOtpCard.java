package stubs;

import com.alnolia.crypto.aes128.Aes128Cipher;
import com.alnolia.util.HexUtil;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the carrier's NFC OTP card (a device), with an AES-128 applet. It answers SELECT with its card info,
 * runs the mutual authentication that gives both sides the session key, and under that key takes a new user PIN
 * (9424) and makes OTPs (942A): HMAC-SHA256 of the card key over the receiver id, the time counter and the optional
 * server nonce, cut to 6 digits. A wrong user PIN gets 63Cn with the tries left; other commands 6D00.
 */
public class SmartOtpCard {
	public static final String AID = "D4100000030001";
	private final byte[] serial = "SOTP00000001".getBytes();
	private final byte[] cardKey = ShadowMNOManager.cardKey(serial);
	private byte[] hostChallenge;
	private byte[] cardChallenge;
	private byte[] sessionKey;
	private String userPin = "0000";
	private int triesLeft = 5;

	public byte[] transceive(byte[] apdu) throws Exception {
		String hex = HexUtil.toHex(apdu);
		if (hex.startsWith("00A40400")) {
			return hex.endsWith(AID) ? ok(cardInfo()) : sw("6A82");
		}
		if (hex.startsWith("84820000")) {
			hostChallenge = Arrays.copyOfRange(apdu, 5, 21);
			cardChallenge = new byte[16];
			new SecureRandom().nextBytes(cardChallenge);
			byte[] cryptogram = ShadowMNOManager.cryptogram(cardKey, hostChallenge, cardChallenge);
			return ok(concat(cardChallenge, cryptogram));
		}
		if (hex.startsWith("84820100")) {
			if (cardChallenge == null || !Arrays.equals(Arrays.copyOfRange(apdu, 5, 21),
					ShadowMNOManager.cryptogram(cardKey, cardChallenge, hostChallenge))) {
				return sw("6982");
			}
			sessionKey = ShadowMNOManager.sessionKey(cardKey, hostChallenge, cardChallenge, 16);
			return sw("9000");
		}
		if (sessionKey == null) {
			return sw("6982");
		}
		byte[] data = Arrays.copyOfRange(apdu, 5, apdu.length);
		if (hex.startsWith("94240100")) {
			byte[] sealed = Arrays.copyOf(data, 16);
			if (!Arrays.equals(Aes128Cipher.encryptPin(Aes128Cipher.decrypt(sealed, sessionKey), sessionKey), data)) {
				return sw("6988");
			}
			userPin = new String(Aes128Cipher.decrypt(sealed, sessionKey)).trim();
			triesLeft = 5;
			return sw("9000");
		}
		if (hex.startsWith("942A0100")) {
			byte[] raw = Aes128Cipher.decrypt(data, sessionKey);
			int pin = ((raw[2] & 0xff) << 8) | (raw[3] & 0xff);
			if (triesLeft == 0) {
				return sw("6983");
			}
			if (pin != Integer.parseInt(userPin)) {
				triesLeft--;
				return sw("63C" + triesLeft);
			}
			triesLeft = 5;
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(cardKey, "HmacSHA256"));
			byte[] hash = mac.doFinal(Arrays.copyOfRange(raw, 4, raw.length));
			int otp = (ByteBuffer.wrap(hash).getInt() & 0x7fffffff) % 1000000;
			return ok(Aes128Cipher.encrypt(new byte[] {(byte) (otp >> 16), (byte) (otp >> 8), (byte) otp}, sessionKey));
		}
		return sw("6D00");
	}

	/** 41 bytes: applet version at 21, issuer at 22, algorithm (1 = AES-128) at 25, PIN use, pairing, status, serial at 29. */
	private byte[] cardInfo() {
		byte[] info = new byte[41];
		info[21] = 1;
		info[22] = 'K';
		info[23] = 'T';
		info[24] = 'F';
		info[25] = 1;
		info[26] = 1;
		info[28] = 1;
		System.arraycopy(serial, 0, info, 29, 12);
		return info;
	}

	private static byte[] ok(byte[] data) {
		return concat(data, HexUtil.fromHex("9000"));
	}

	private static byte[] sw(String status) {
		return HexUtil.fromHex(status);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}
}
