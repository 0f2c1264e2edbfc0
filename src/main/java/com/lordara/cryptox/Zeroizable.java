package com.lordara.cryptox;

/** Key material that can be wiped. */
public interface Zeroizable {
    void zeroize();
}
