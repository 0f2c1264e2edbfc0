package com.sysavex.bouncycastle.util.encoders;

public class Base64 extends org.bouncycastle.util.encoders.Base64 {
}
