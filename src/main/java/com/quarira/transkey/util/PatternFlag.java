/*
 * Pairs each license schema option label with a bit code that is summed into the license flags and
 * later tested with a mask.
 */
package com.quarira.transkey.util;

public enum  PatternFlag {
	
	PATTERN(1, "PATTERN");
	
	PatternFlag(int code, String value){
		this.code = code;
		this.label = value;
	}

	final int code;
	private final String label;
	
	public int getCode()
	{
		return code;
	}
	
	public String getLabel()
	{
		return label;
	}
}
