package com.selvetra.ks;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** One TCP connection to the relay. */
public class k {
	private static final int TIMEOUT = 10000;
	private final Socket socket = new Socket();

	public k(String host, int port) throws l {
		try {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
		} catch (IOException e) {
			throw new l(e);
		}
	}

	/** Closes the connection. */
	public void a() throws l {
		try {
			socket.close();
		} catch (IOException e) {
			throw new l(e);
		}
	}

	/** Sends data. */
	public void b(byte[] data) throws IOException {
		socket.getOutputStream().write(data);
		socket.getOutputStream().flush();
	}

	/** Reads exactly buffer.length bytes. */
	public void a(byte[] buffer) throws IOException {
		new DataInputStream(socket.getInputStream()).readFully(buffer);
	}

	public void c(byte[] buffer) throws IOException {
		a(buffer);
	}
}
