package com.quarira.mTranskey;

import java.io.Serializable;

/** The keypad cipher's algorithm name and key, handed between screens. */
public class mTransKeyCipherData implements Serializable {
    public String algorithm;
    public byte[] cryptKey;
}
