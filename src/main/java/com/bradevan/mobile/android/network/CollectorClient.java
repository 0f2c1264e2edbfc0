package com.bradevan.mobile.android.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HTTP to the FDS collector: the device frame goes as a form POST and the reply body (the NAT IP) comes back. */
public class CollectorClient {
	/** A whole HTTP/1.0 POST request; kind 1 is the smart-log request, whose path is a full URL. */
	public static String buildRequest(int kind, String path, String host, int port, String body) {
		return "POST " + path + " HTTP/1.0\r\nHost: " + host + ":" + port
				+ "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: "
				+ body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body;
	}

	/** Sends a built request over a socket and returns the reply body, or "" on failure. */
	public static String sendBytes(byte[] request, int length, String host, int port, int timeout) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			OutputStream out = socket.getOutputStream();
			out.write(request, 0, length);
			out.flush();
			String reply = new String(readAll(socket.getInputStream()), StandardCharsets.UTF_8);
			int body = reply.indexOf("\r\n\r\n");
			return body < 0 ? "" : reply.substring(body + 4).trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static String sendRequest(String host, int port, int timeout, String params) {
		try {
			return post(new URL("http", host, port, "/androidagent.jsc"), params, timeout);
		} catch (Exception e) {
			return "";
		}
	}

	/** Posts the smart-log payload with the collector's reply to the WAS; returns the HTTP status, or -1. */
	public static int sendResult(String payload, String collectorResult, int timeout, String url) {
		try {
			HttpURLConnection connection = open(new URL(url), "smartSender=" + payload + "&result=" + collectorResult, timeout);
			return connection.getResponseCode();
		} catch (Exception e) {
			return -1;
		}
	}

	private static String post(URL url, String body, int timeout) throws Exception {
		HttpURLConnection connection = open(url, body, timeout);
		try (InputStream in = connection.getInputStream()) {
			return new String(readAll(in), StandardCharsets.UTF_8).trim();
		}
	}

	private static HttpURLConnection open(URL url, String body, int timeout) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return connection;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		for (int n; (n = in.read(chunk)) > 0; ) {
			bytes.write(chunk, 0, n);
		}
		return bytes.toByteArray();
	}
}
