package stubs;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.alnolia.android.nfc.otp.MNOManager;
import com.alnolia.util.HexUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for the native "smart-otp" library of MNOManager (a Robolectric shadow): no library is loaded, and
 * select, mutualAuth and issue exchange their APDUs with the card in Java. Mutual authentication: each side proves
 * the card key (derived from the card serial under the issuer key) by a cryptogram over both challenges, and both
 * derive the session key, 16 bytes for an AES card and 24 for a triple-DES one.
 */
@Implements(MNOManager.class)
public class ShadowMNOManager {
	private static final byte[] ISSUER_KEY = "smart-otp issuer key of the stand-in card".getBytes();
	private byte[] cardInfo;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected byte[] select(IsoDep card) {
		cardInfo = exchange(card, HexUtil.fromHex("00A4040007" + SmartOtpCard.AID));
		return cardInfo;
	}

	@Implementation
	protected byte[] mutualAuth(IsoDep card, Context context) {
		try {
			byte[] serial = Arrays.copyOfRange(cardInfo, 29, 41);
			byte[] key = cardKey(serial);
			byte[] host = new byte[16];
			new SecureRandom().nextBytes(host);
			byte[] reply = card.transceive(HexUtil.fromHex("8482000010" + HexUtil.toHex(host)));
			byte[] cardChallenge = Arrays.copyOfRange(reply, 0, 16);
			if (!Arrays.equals(Arrays.copyOfRange(reply, 16, 32), cryptogram(key, host, cardChallenge))) {
				return new byte[0];
			}
			byte[] done = card.transceive(HexUtil.fromHex("8482010010" + HexUtil.toHex(cryptogram(key, cardChallenge, host))));
			if (!HexUtil.toHex(done).endsWith("9000")) {
				return new byte[0];
			}
			return sessionKey(key, host, cardChallenge, cardInfo[25] == 1 ? 16 : 24);
		} catch (Exception e) {
			return new byte[0];
		}
	}

	@Implementation
	protected byte[] issue(IsoDep card, Context context) {
		return exchange(card, HexUtil.fromHex("9420000000"));
	}

	private static byte[] exchange(IsoDep card, byte[] apdu) {
		try {
			return card.transceive(apdu);
		} catch (Exception e) {
			return HexUtil.fromHex("FFF0");
		}
	}

	static byte[] cardKey(byte[] serial) {
		return Arrays.copyOf(sha256(ISSUER_KEY, serial), 16);
	}

	static byte[] cryptogram(byte[] key, byte[] first, byte[] second) {
		return Arrays.copyOf(sha256(key, first, second), 16);
	}

	static byte[] sessionKey(byte[] key, byte[] host, byte[] card, int length) {
		return Arrays.copyOf(sha256(key, "S".getBytes(), host, card), length);
	}

	private static byte[] sha256(byte[]... parts) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			for (byte[] part : parts) {
				digest.update(part);
			}
			return digest.digest();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
