package com.lordara.core.util;

import java.io.OutputStream;

public class BufferedOutputStream extends java.io.BufferedOutputStream {
    public BufferedOutputStream(OutputStream out) {
        super(out);
    }

    public BufferedOutputStream(OutputStream out, int size) {
        super(out, size);
    }
}
