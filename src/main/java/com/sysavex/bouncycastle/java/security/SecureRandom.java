package com.sysavex.bouncycastle.java.security;

public class SecureRandom extends java.security.SecureRandom {
}
