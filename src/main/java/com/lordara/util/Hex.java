package com.lordara.util;

/**
 * A class providing Hex encoding/decoding utilities.
 *
 */
public class Hex extends com.lordara.core.wrapper.util.Hex {

}
