package com.raltetix.jni;

import com.raltetix.net.rc45.protocol.Rc45Protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the native rc45 relay library: the same single entry, done in Java. Each request is the function
 * byte of Rc45Protocol and little-endian arguments as Rc45Interface packs them. A session is one TCP connection to
 * the relay (vHub): MakeSessionEX sends the login block as [u32 length][block] and reads an i32 result (0 = in);
 * WriteExact sends a message as it is; ReadExact reads exactly n bytes into the request at 17 + offset, giving n,
 * 0 when nothing came within the timeout, or -1 when the session closed.
 */
public class RC45 {
    private static final int READ_DATA_OFFSET = 17;
    private final Map<Integer, Socket> sessions = new ConcurrentHashMap<>();
    private volatile int lastError;

    public int rc45_d2n(byte[] request, int length) {
        ByteBuffer in = ByteBuffer.wrap(request, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        byte function = in.get();
        try {
            switch (function) {
                case Rc45Protocol.F_CreateRSNet:
                case Rc45Protocol.F_SetEncKey:
                case Rc45Protocol.F_EnforceGateway:
                case Rc45Protocol.F_EnableLogCollection:
                case Rc45Protocol.F_GetLogCollectionLength:
                    return 0;
                case Rc45Protocol.F_MakeSessionEX:
                    return makeSession(in, request, length);
                case Rc45Protocol.F_WriteExact: {
                    Socket socket = sessions.get(in.getInt());
                    int size = in.getInt();
                    OutputStream out = socket.getOutputStream();
                    out.write(request, in.position(), size);
                    out.flush();
                    return size;
                }
                case Rc45Protocol.F_ReadExact: {
                    Socket socket = sessions.get(in.getInt());
                    int count = in.getInt();
                    int timeout = in.getInt();
                    int offset = in.getInt();
                    return readExact(socket, request, READ_DATA_OFFSET + offset, count, timeout);
                }
                case Rc45Protocol.F_IsReadable: {
                    Socket socket = sessions.get(in.getInt());
                    return socket == null ? -1 : socket.getInputStream().available();
                }
                case Rc45Protocol.F_CloseSession: {
                    Socket socket = sessions.get(in.getInt());
                    if (socket != null) {
                        socket.close();
                    }
                    return 0;
                }
                case Rc45Protocol.F_DeleteRSNet: {
                    Socket socket = sessions.remove(in.getInt());
                    if (socket != null) {
                        socket.close();
                    }
                    return 0;
                }
                case Rc45Protocol.F_GetRErrorCode:
                case Rc45Protocol.F_GetRC45ErrorNo:
                    return lastError;
                default:
                    return 0;
            }
        } catch (Exception e) {
            lastError = Rc45Protocol.ERR_RC45_SERVER_CONNECT_FAIL;
            return -1;
        }
    }

    private int makeSession(ByteBuffer in, byte[] request, int length) throws IOException {
        int blockStart = in.position();
        in.getInt();
        readString(in);
        readString(in);
        readString(in);
        in.getInt();
        in.getInt();
        String vhubAddr = readString(in);
        int vhubPort = in.getInt();
        int connectTimeout = in.getInt();
        readString(in);
        readString(in);
        in.getInt();
        readString(in);
        in.getInt();
        in.getInt();
        in.getInt();
        int commType = in.getInt();
        int mainSession = in.getInt();
        Socket socket;
        try {
            socket = (commType & Rc45Protocol.REAL_SSL) != 0 ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(vhubAddr, vhubPort), connectTimeout > 0 ? connectTimeout * 1000 : 10000);
        } catch (IOException e) {
            lastError = Rc45Protocol.ERR_RC45_SERVER_CONNECT_FAIL;
            return lastError;
        }
        int blockLength = length - blockStart;
        ByteBuffer login = ByteBuffer.allocate(4 + blockLength).order(ByteOrder.LITTLE_ENDIAN);
        login.putInt(blockLength).put(request, blockStart, blockLength);
        socket.getOutputStream().write(login.array());
        byte[] result = new byte[4];
        new DataInputStream(socket.getInputStream()).readFully(result);
        if (ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0) {
            socket.close();
            lastError = Rc45Protocol.ERR_RC45_LOING_REJECT;
            return lastError;
        }
        Socket old = sessions.put(mainSession, socket);
        if (old != null) {
            old.close();
        }
        return 0;
    }

    private static String readString(ByteBuffer in) {
        int length = in.getInt();
        byte[] raw = new byte[length];
        in.get(raw);
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static int readExact(Socket socket, byte[] target, int offset, int count, int timeoutSeconds) throws IOException {
        if (socket == null || socket.isClosed()) {
            return -1;
        }
        InputStream in = socket.getInputStream();
        int done = 0;
        socket.setSoTimeout(Math.max(1, timeoutSeconds) * 1000);
        while (done < count) {
            int n;
            try {
                n = in.read(target, offset + done, count - done);
            } catch (SocketTimeoutException e) {
                if (done == 0) {
                    return 0;
                }
                continue;
            } catch (IOException e) {
                return -1;
            }
            if (n < 0) {
                return -1;
            }
            done += n;
        }
        return done;
    }
}
