package com.lordara.provider.crypto.interfaces;

import java.security.PrivateKey;

/** A KCDSA (TTAS.KO-12.0001) private key. */
public interface KCDSAPrivateKey extends PrivateKey {
}
