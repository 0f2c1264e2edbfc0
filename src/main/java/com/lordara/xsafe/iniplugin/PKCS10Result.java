package com.lordara.xsafe.iniplugin;

/** A PKCS#10 request (Base64) with its encrypted private key, or the error that stopped it. */
public class PKCS10Result {
	private String request;
	private byte[] encPrivateKey;
	private char[] password;
	private Exception ex;

	public PKCS10Result(String request, byte[] encPrivateKey, char[] password) {
		this.request = request;
		this.encPrivateKey = encPrivateKey;
		this.password = password;
	}

	public PKCS10Result(Exception ex) {
		this.ex = ex;
	}

	public boolean isSuccess() {
		return ex == null;
	}

	public String getRequest() {
		return request;
	}

	public byte[] getEncPrivateKey() {
		return encPrivateKey;
	}

	public Exception getEx() {
		return ex;
	}
}
