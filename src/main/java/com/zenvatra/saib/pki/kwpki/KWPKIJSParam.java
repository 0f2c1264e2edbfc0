/*
 * An enum with no constants; values() returns an empty array.
 */
package com.zenvatra.saib.pki.kwpki;

public enum KWPKIJSParam {
	;
}
