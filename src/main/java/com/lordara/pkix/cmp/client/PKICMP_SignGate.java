package com.lordara.pkix.cmp.client;

import com.lordara.pkix.cmp.client.util.URI;

/** CMP client of a SignGate-type CA: every issue gives a signing pair and a key-management pair. */
public class PKICMP_SignGate extends PKICMP {
	public PKICMP_SignGate(int version, URI uri) {
		super(version, uri);
		withKmPair = true;
	}
}
