package com.raltetix.rc.rcve.core.net.rc45.protocol;

/**
 * Numbers used as channel ids in ChannelType.
 */
public class ChannelNumber {
	
	/**
     * Main 데이터 채널.
     * - 암호화 - 사용.
     */
    public static final int DATA = 0;
    
    /**
     * 스트림 채널.
     * - 암호화 - 사용하지 않음.
     */
    public static final int STREAM = 1;

    public static final int PIP = 15;
}
