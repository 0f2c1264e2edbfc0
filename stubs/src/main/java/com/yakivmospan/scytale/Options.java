// Stand-in for the key-store helper library (not served): cipher transformation names. Called members only.
package com.yakivmospan.scytale;

public class Options {
    public static final String TRANSFORMATION_SYMMETRIC = "AES/CBC/PKCS5Padding";
}
