package com.sysavex.bouncycastle.crypto.macs;

import org.bouncycastle.crypto.Digest;

public class HMac extends org.bouncycastle.crypto.macs.HMac {
	public HMac(Digest digest) {
		super(digest);
	}
}
