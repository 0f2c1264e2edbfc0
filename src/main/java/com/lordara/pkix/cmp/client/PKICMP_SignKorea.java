package com.lordara.pkix.cmp.client;

import com.lordara.pkix.cmp.client.util.URI;

/** CMP client of a SignKorea-type CA (CMP over TCP). */
public class PKICMP_SignKorea extends PKICMP {
	public PKICMP_SignKorea(int version, URI uri) {
		super(version, uri);
	}
}
