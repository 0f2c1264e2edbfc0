/*
 * Decodes two 64-bit flag words into feature switches: each query ANDs one word with a single-bit
 * mask and reports whether that bit is set.
 */
package com.raltetix.rc.rcve.core.net.web.protocol;

public class RcpWebOptions {
	
	/**
	 * 기능 비트 플래그
	 */	
	private final long function;
	
	/**
	 * 옵션 비트 플래그
	 */
	private final long options;
	
	
	public RcpWebOptions( long function, long options ){
		this.function = function;
		this.options = options;
	}
	
	/**
	 * Parses signed decimal text with Long.valueOf, so null, empty or non-numeric input throws
	 * NumberFormatException.
	 */
	public RcpWebOptions( String function, String options ){
		this.function = Long.valueOf(function);
		this.options = Long.valueOf(options);
	}
	
	
	public boolean isChattingOption(){
		return ( function & 0x8000000000L ) == 0x8000000000L;
	}

	public boolean isEnableDrawingButton(){
		return ( function & 0x00000004L ) == 0x00000004L;
	}

	/**
	 * Reads the options word, as do isPriorityAgreement and isEnableGpsAgreementDialog. The other
	 * queries read function, so a bit set in the wrong word is ignored.
	 */
	public boolean isEnableAutoReconnect(){
		return ( options & 0x20000000000L ) == 0x20000000000L;
	}
	
	public boolean isEnableChangeCameraFacingButton(){
		return ( function & 0x20000000000000L ) == 0x20000000000000L;
	}

	public boolean isEnableGps() {
		return ( function & 0x80000000000000L ) == 0x80000000000000L;
	}

	public boolean isEnableFlashButton() {
		return ( function & 0x800000000000L ) == 0x800000000000L;
	}
	
	public boolean isPriorityAgreement(){
		return ( options & 0x200000000L ) == 0x200000000L;
	}
	
	public boolean isEnableGpsAgreementDialog() {
		return ( options & 0x10000000000L ) == 0x10000000000L;
	}
}
