/*
 * Shared encoding for session payload parts: an int takes four bytes, and a string takes a
 * four-byte UTF-8 byte count then its bytes, or only a 0 count when null or empty. getFieldSize
 * mirrors pushField, e.g. "abc" takes 7 bytes.
 */
package com.raltetix.net.rc45.protocol;

import android.text.TextUtils;

import java.nio.ByteBuffer;

abstract class Rc45SessionInfo {
    abstract void push(ByteBuffer buffer);

    int getFieldSize(int i) {
        return 4;
    }

    int getFieldSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return 4;
        }
        return 4 + str.getBytes(Rc45Interface.CHARSET).length;
    }

    void pushField(ByteBuffer buffer, int i) {
        buffer.putInt(i);
    }

    void pushField(ByteBuffer buffer, String str) {
        if (TextUtils.isEmpty(str)) {
            buffer.putInt(0);
            return;
        }
        final byte[] raw = str.getBytes(Rc45Interface.CHARSET);
        buffer.putInt(raw.length);
        buffer.put(raw);
    }

    abstract int size();
}
