package com.zenvatra.saib.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ConvUtilsTest {
    @Test
    public void textSealedUnderAKeyOpensOnlyWithThatKey() {
        String sealed = ConvUtils.encryptString("session-key-0001", "900101-1234567");
        assertNotEquals("900101-1234567", sealed);
        assertEquals("900101-1234567", ConvUtils.decryptString("session-key-0001", sealed));
        assertNotEquals("900101-1234567", ConvUtils.decryptString("session-key-0002", sealed));
    }
}
