package com.zenvatra.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CipherHelperTest {
    @Test
    public void base64SealedBlocksOpenOnlyWithTheirKey() throws Exception {
        byte[] plain = "1234567890123".getBytes("UTF-8");
        String sealed = new String(CipherHelper.encryptEncoded(plain.clone(), "0123456789abcdef", "UTF-8", true), "UTF-8");
        assertArrayEquals(plain, new CipherHelper().decrypt(sealed, "0123456789abcdef", "UTF-8", true));
        assertFalse(java.util.Arrays.equals(plain, new CipherHelper().decrypt(sealed, "fedcba9876543210", "UTF-8", true)));
    }
}
