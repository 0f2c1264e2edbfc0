package com.lordara.pkix.cmp.client;

import com.lordara.pkix.cmp.client.util.URI;

/** CMP client of a YesSign-type CA (CMP over TCP). */
public class PKICMP_YesSign extends PKICMP {
	public PKICMP_YesSign(int version, URI uri) {
		super(version, uri);
	}
}
