package com.lordara.util;

/**
 * Interface for the encoder and decoder of the BASE64.
 */
public class Base64Util extends com.lordara.core.util.Base64Util {

}
