package com.zenvatra.crypto.base64;

/** Encodes and decodes objects. */
public interface Codec {
    Object encodeObject(Object data) throws EncodeException;

    Object decodeObject(Object data) throws DecodeException;
}
