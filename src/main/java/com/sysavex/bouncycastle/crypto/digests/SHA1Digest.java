package com.sysavex.bouncycastle.crypto.digests;

public class SHA1Digest extends org.bouncycastle.crypto.digests.SHA1Digest {
}
