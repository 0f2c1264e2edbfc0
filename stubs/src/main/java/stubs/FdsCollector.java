package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the FDS collector (com.bradevan agent), on 127.0.0.1: POST /androidagent.jsc with I3GAnd=<frame>.
 * The frame is 0xFF, type, the int key code, the length-prefixed AES record, 0xF8; the collector derives the key
 * from the code, decrypts and parses the tagged record, keeps it, and answers the address the request came from
 * (the device's NAT IP). A frame it cannot read gets 400.
 */
public class FdsCollector {
	private final HttpServer server;
	/** Every record received, tag to value (text, or hex for binary tags). */
	public final List<Map<Integer, String>> records = new CopyOnWriteArrayList<>();

	public FdsCollector() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/androidagent.jsc", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String reply = exchange.getRemoteAddress().getAddress().getHostAddress();
		try {
			String frame = URLDecoder.decode(body.substring(body.indexOf("I3GAnd=") + 7), "UTF-8");
			records.add(parse(Base64.getUrlDecoder().decode(frame)));
		} catch (Exception e) {
			status = 400;
			reply = "";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<Integer, String> parse(byte[] frame) throws Exception {
		ByteBuffer in = ByteBuffer.wrap(frame);
		if (in.get() != (byte) 0xFF) {
			throw new IllegalArgumentException("frame start");
		}
		in.get();
		String keySeed = Integer.toHexString(in.getInt());
		byte[] sealed = new byte[in.getShort() & 0xffff];
		in.get(sealed);
		if (in.get() != (byte) 0xF8) {
			throw new IllegalArgumentException("frame end");
		}
		byte[] key = MessageDigest.getInstance("SHA-256").digest(keySeed.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
		ByteBuffer record = ByteBuffer.wrap(cipher.doFinal(sealed));
		Map<Integer, String> fields = new TreeMap<>();
		while (record.hasRemaining()) {
			int tag = record.get() & 0xff;
			if (tag == 92) {
				fields.put(tag, Integer.toString(record.get() & 0xff));
			} else if (tag == 111) {
				fields.put(tag, Integer.toString(record.getInt()));
			} else {
				byte[] value = new byte[record.getShort() & 0xffff];
				record.get(value);
				fields.put(tag, new String(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
