package com.lordara.cryptox.util;

import java.io.IOException;

public class Base64Util {
    public static byte[] encode(byte[] data) throws IOException {
        return com.lordara.pki.util.Base64Util.encode(data);
    }
}
