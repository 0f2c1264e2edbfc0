package com.lordara.provider.crypto.interfaces;

import java.security.PublicKey;

/** A KCDSA (TTAS.KO-12.0001) public key. */
public interface KCDSAPublicKey extends PublicKey {
}
