package com.lordara.cryptox;

import java.security.Key;

/** A secret key of the toolkit's crypto layer. */
public interface SecretKey extends Key {
}
