package com.quariro.mobile.data;

/** The ID reader's encryption parameters: block size, padding and chaining, as the form library's. */
public class CryptoParameter extends com.quariro.form.data.CryptoParameter {
}
