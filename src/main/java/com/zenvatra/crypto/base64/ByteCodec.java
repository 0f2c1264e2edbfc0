package com.zenvatra.crypto.base64;

/** Encodes and decodes byte arrays. */
public interface ByteCodec {
    byte[] encodeBytes(byte[] data);

    byte[] decodeBytes(byte[] data);
}
