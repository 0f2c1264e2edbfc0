package com.sysavex.bouncycastle.crypto.digests;

public class SHA512Digest extends org.bouncycastle.crypto.digests.SHA512Digest {
}
