package com.sysavex.motplib.util;

public class URLCodec {
	public static byte[] encode(byte[] bytes) {
		return org.apache.commons.codec.net.URLCodec.encodeUrl(null, bytes);
	}

	public static String encode(String s) {
		return new String(encode(s.getBytes()));
	}

	public static byte[] decode(byte[] bytes) throws DecoderException {
		try {
			return org.apache.commons.codec.net.URLCodec.decodeUrl(bytes);
		} catch (org.apache.commons.codec.DecoderException e) {
			throw new DecoderException(e.getMessage());
		}
	}

	public static String decode(String s) throws DecoderException {
		return new String(decode(s.getBytes()));
	}
}
