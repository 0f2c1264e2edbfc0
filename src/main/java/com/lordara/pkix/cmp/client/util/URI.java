package com.lordara.pkix.cmp.client.util;

import java.net.URISyntaxException;

/** A CA address: "cmp://host:port" (CMP over TCP) or "http://host:port/path". */
public class URI {
	private final java.net.URI uri;

	public URI(String s) throws URISyntaxException {
		uri = new java.net.URI(s);
		if (uri.getHost() == null || uri.getPort() < 0) throw new URISyntaxException(s, "host and port are needed");
	}

	public String getScheme() { return uri.getScheme(); }
	public String getHost() { return uri.getHost(); }
	public int getPort() { return uri.getPort(); }
	public String toString() { return uri.toString(); }
}
