package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the remote-support relay (vHub) with the counselor behind it, TCP on 127.0.0.1. A session logs in
 * with [u32 length][login block] (little-endian, length-prefixed strings: product, GUID, ...) and is let in (0) only
 * for the GUID the gateway gave out, else refused (1). Messages are rc45 messages both ways: payload type, extra
 * size, message id and, with data, its size and bytes. The counselor's side is played by the caller: it sends
 * messages (open channel, confirm code, requests, close) and reads what the phone sent.
 */
public class RcRelay {
    private final ServerSocket server;
    private final String guid;
    private final LinkedBlockingQueue<Socket> sessions = new LinkedBlockingQueue<>();
    /** Every message the phone sent: payload type, message id and data. */
    public final List<int[]> received = new CopyOnWriteArrayList<>();
    public final List<byte[]> receivedData = new CopyOnWriteArrayList<>();

    public RcRelay(String guid) throws IOException {
        this.guid = guid;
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

    /** The next session let in, waiting up to 5 s. */
    public Socket nextSession() throws InterruptedException {
        return sessions.poll(5, TimeUnit.SECONDS);
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] length = new byte[4];
                in.readFully(length);
                byte[] block = new byte[le(length).getInt()];
                in.readFully(block);
                ByteBuffer login = le(block);
                login.getInt();
                byte[] id = new byte[login.getInt()];
                login.get(id);
                boolean ok = guid.equals(new String(id, StandardCharsets.UTF_8));
                socket.getOutputStream().write(le(new byte[4]).putInt(ok ? 0 : 1).array());
                if (!ok) {
                    socket.close();
                    continue;
                }
                sessions.add(socket);
                Thread reader = new Thread(() -> read(socket));
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // the session that failed is dropped
            }
        }
    }

    private void read(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] head = new byte[5];
                in.readFully(head);
                ByteBuffer h = le(head);
                int type = h.get() & 0xff;
                byte[] extra = new byte[h.getInt()];
                in.readFully(extra);
                ByteBuffer e = le(extra);
                int messageId = extra.length > 0 ? e.get() & 0xff : -1;
                byte[] data = new byte[extra.length > 5 ? e.getInt() : 0];
                e.get(data);
                receivedData.add(data);
                received.add(new int[] {type, messageId});
            }
        } catch (IOException e) {
            // the phone closed the session
        }
    }

    /** Sends one message on a session as the counselor. */
    public static void send(Socket session, int payloadType, int messageId, byte[] data) throws IOException {
        int extra = data == null ? 1 : 5 + data.length;
        ByteBuffer out = le(new byte[5 + extra]).put((byte) payloadType).putInt(extra).put((byte) messageId);
        if (data != null) {
            out.putInt(data.length).put(data);
        }
        OutputStream os = session.getOutputStream();
        os.write(out.array());
        os.flush();
    }

    private static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
