package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stand-in for the mobile OTP issuing server (com.sysavex OTPStub), on 127.0.0.1.
 * Key exchange: ClientHello gets a session, an RSA-1024 exchange key and a server nonce; ClientNonce sends the
 * RSA-OAEP encrypted client nonce and the MAC over the derived seed, which the server recomputes and checks before
 * it issues a serial and keeps the seed. Replies are "k=v&k=v" with URL-encoded Base64 binary values.
 * SYNC_SYSTEM_TIME and UPDATE_USER_HWINFO answer rescode=00 for a serial it issued; verify checks an OTP.
 */
public class OtpServer {
	private static final String SEED_CONSTANT = "Sysavex GODQHRGKSTPTKDEHLQTLEK MOTP2 OTPSeed Generation Computation";
	private static final String OTP_CONSTANT = "Sysavex AHENDPRPWKDBFMF MOTP2 OTPGeneration Computation";
	private static final String MAC_CONSTANT = "SYSAVEX DLRJSDJSWPEHEKAKCLFRK MOTP2 OTPKeyVerificationMAC Computation";

	private final HttpServer server;
	private final KeyPair keyPair;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, byte[]> serverNonces = new ConcurrentHashMap<>();
	/** The OTP seed of every serial issued. */
	public final Map<String, byte[]> seeds = new ConcurrentHashMap<>();

	public OtpServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/motp";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		String reply;
		try {
			reply = answer(form);
		} catch (Exception e) {
			reply = "StatusCode=9";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private String answer(Map<String, String> form) throws Exception {
		String message = form.get("MessageCode");
		if (message == null) {
			return "rescode=" + (seeds.containsKey(String.valueOf(form.get("serial"))) ? "00" : "01");
		}
		if (!"2_0".equals(form.get("ProtocolVersion"))) {
			return "StatusCode=1";
		}
		if (message.equals("ClientHello")) {
			byte[] nonce = new byte[32];
			random.nextBytes(nonce);
			String session = Long.toHexString(random.nextLong());
			serverNonces.put(session, nonce);
			RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
			return "StatusCode=0&ProtocolVersion=2_0&MessageCode=ServerHello&SessionID=" + session
					+ "&ExchangeKey.N=" + encode(key.getModulus().toByteArray())
					+ "&ExchangeKey.E=" + encode(key.getPublicExponent().toByteArray())
					+ "&ServerNonce=" + encode(nonce);
		}
		byte[] serverNonce = serverNonces.remove(String.valueOf(form.get("SessionID")));
		if (!message.equals("ClientNonce") || serverNonce == null) {
			return "StatusCode=2";
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		byte[] clientNonce = cipher.doFinal(Base64.getDecoder().decode(form.get("EncryptedClientNonce")));
		RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
		byte[] seed = sha512(SEED_CONSTANT.getBytes(), serverNonce, clientNonce,
				key.getModulus().toByteArray(), key.getPublicExponent().toByteArray());
		byte[] mac = sha512(MAC_CONSTANT.getBytes(), seed);
		if (!MessageDigest.isEqual(mac, Base64.getDecoder().decode(form.get("OTPKeyVerificationMAC")))) {
			return "StatusCode=3";
		}
		String serial = String.format("%010d", Math.floorMod(random.nextLong(), 10_000_000_000L));
		seeds.put(serial, seed);
		Calendar expire = Calendar.getInstance();
		expire.add(Calendar.YEAR, 1);
		return "StatusCode=0&ProtocolVersion=2_0&MessageCode=ServerFinish&OtpSN=" + serial
				+ "&ExpireDate=" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(expire.getTime());
	}

	/** True when otp is the code of the serial's seed for this or the last minute at one of the first ten counts. */
	public boolean verify(String serial, String otp) throws Exception {
		byte[] seed = seeds.get(serial);
		long now = System.currentTimeMillis();
		for (int step = 0; seed != null && step < 20; step++) {
			String minute = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new java.util.Date(now - step / 10 * 60000L));
			int count = step % 10;
			byte[] hash = sha512(OTP_CONSTANT.getBytes(), minute.getBytes(), seed, new byte[] {(byte) count});
			int offset = (hash[63] & 0x1f) + (hash[62] & 0xf) + (hash[61] & 0x07);
			int value = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
					| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
			if (String.format("%06d", value % 1000000).equals(otp)) {
				return true;
			}
		}
		return false;
	}

	private static String encode(byte[] bytes) throws IOException {
		return URLEncoder.encode(Base64.getEncoder().encodeToString(bytes), "UTF-8");
	}

	private static byte[] sha512(byte[]... parts) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-512");
		for (byte[] part : parts) {
			digest.update(part);
		}
		return digest.digest();
	}
}
