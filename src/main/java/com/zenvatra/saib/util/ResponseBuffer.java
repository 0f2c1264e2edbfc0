package com.zenvatra.saib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Collects a response body from its stream. */
public class ResponseBuffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void readFrom(InputStream in) throws IOException {
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }

    public void close() throws IOException {
        bytes.close();
    }
}
