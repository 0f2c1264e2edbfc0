/*
 * Names the selectable block ciphers and keypad-security modes; the constants carry nothing beyond
 * their name and declaration order.
 */
package com.zenvatra.saib.pub;

public enum KW_CIPHER_TYPE {
    KW_CIPHER_SEED128, 
    KW_CIPHER_SEED256, 
    KW_CIPHER_ARIA128, 
    KW_CIPHER_ARIA192, 
    KW_CIPHER_ARIA256, 
    KW_CIPHER_DES, 
    KW_CIPHER_3DES, 
    KW_CIPHER_AES128, 
    KW_CIPHER_AES192, 
    KW_CIPHER_AES256, 
    KW_CIPHER_IDEA,
    KW_CIPHER_KeyboardNFilter,
    KW_CIPHER_KeyboardMTranskey,
	KW_CIPHER_KeyboardNFilter_STANDALONE
}
