package stubs;

import com.selvetra.icrp.a_2;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stand-in for the certificate relay server (com.selvetra KSICRProtocol), TCP on 127.0.0.1. An importer opens a
 * session (R1) named by SHA-256 of the number it shows; an exporter given that number (S1 check, S2 upload) has the
 * certificate sealed under the key and IV derived from the number and kept for the session, which the importer then
 * collects (R2). A number no importer is waiting under is refused.
 */
public class CertRelay {
	private static final byte[] WAITING = new byte[0];
	private final ServerSocket server;
	private final Map<String, byte[]> sessions = new ConcurrentHashMap<>();
	private final Map<String, Integer> parts = new ConcurrentHashMap<>();

	public CertRelay() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::serve);
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] header = new byte[44];
				in.readFully(header);
				String id = new String(header, 0, 2, StandardCharsets.US_ASCII);
				byte[] body = new byte[Integer.parseInt(new String(header, 2, 10, StandardCharsets.US_ASCII))];
				in.readFully(body);
				socket.getOutputStream().write(answer(id, body));
			} catch (Exception e) {
				// a broken connection ends that exchange only
			}
		}
	}

	private byte[] answer(String id, byte[] body) throws Exception {
		switch (id) {
			case "R1": {
				sessions.put(hex(a_2.fields(body, 0)[0]), WAITING);
				return reply(id, "SC101", "Waiting for the certificate.", null);
			}
			case "R2": {
				String session = hex(a_2.fields(body, 0)[0]);
				byte[] sealed = sessions.get(session);
				if (sealed == null || sealed == WAITING) {
					return reply(id, "ER201", "No certificate has arrived for this number.", null);
				}
				sessions.remove(session);
				return reply(id, parts.remove(session) == 4 ? "SC203" : "SC201", "Certificate received.", sealed);
			}
			case "S1": {
				byte[][] fields = a_2.fields(body, 0);
				boolean ok = fields.length == 2 && a_2.fields(fields[1], 0).length >= 2;
				return ok ? reply(id, "SC301", "Ready to export.", null) : reply(id, "ER301", "No certificate to export.", null);
			}
			case "S2": {
				ByteBuffer in = ByteBuffer.wrap(body);
				in.position(4 + in.getInt(0));
				byte[] tag = new byte[in.getInt()];
				in.get(tag);
				byte[][] rest = a_2.fields(body, in.position() + 1);
				String number = new String(tag, StandardCharsets.US_ASCII);
				String session = hex(a_2.sha256(tag));
				if (sessions.get(session) != WAITING) {
					return reply(id, "ER302", "No import is waiting for this number.", null);
				}
				byte[] payload = rest[1];
				sessions.put(session, a_2.seed(Cipher.ENCRYPT_MODE, a_2.derive("KEY", number), a_2.derive("IV", number), payload));
				parts.put(session, a_2.fields(payload, 0).length);
				return reply(id, "SC302", "Certificate sent.", null);
			}
			default:
				return reply(id, "ER000", "Unknown request.", null);
		}
	}

	private static byte[] reply(String id, String code, String message, byte[] sealed) {
		byte[] text = a_2.field(message.getBytes(StandardCharsets.UTF_8));
		return sealed == null ? a_2.message(id, code.getBytes(StandardCharsets.US_ASCII), text)
				: a_2.message(id, code.getBytes(StandardCharsets.US_ASCII), text, a_2.field(sealed));
	}

	private static String hex(byte[] bytes) {
		return String.format("%064x", new BigInteger(1, bytes));
	}
}
