package com.quarira.transkey.crypto3;

import java.security.MessageDigest;

public class HashMixer {
    /** Writes into out the first length bytes of SHA-1 over the first length bytes of a and of b. */
    public static void mix(byte[] out, byte[] a, byte[] b, int length) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(a, 0, Math.min(length, a.length));
            digest.update(b, 0, Math.min(length, b.length));
            System.arraycopy(digest.digest(), 0, out, 0, Math.min(length, 20));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
