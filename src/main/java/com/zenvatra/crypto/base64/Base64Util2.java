package com.zenvatra.crypto.base64;

/** The bridge's Base64 helper: the codec's static encoders under the name the ciphers call. */
public class Base64Util2 extends Base64Codec {
}
