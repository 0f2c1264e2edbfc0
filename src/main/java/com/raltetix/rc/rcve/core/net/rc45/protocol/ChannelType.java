/*
 * Prebuilt channel configurations: data is a main channel with AES encryption, stream is a main
 * channel without it, and PIP keeps the builder defaults.
 */
package com.raltetix.rc.rcve.core.net.rc45.protocol;

import com.raltetix.net.rc45.model.ChannelConfig;

public class ChannelType {
    
	public static final ChannelConfig DATA = new ChannelConfig.Builder(ChannelNumber.DATA, "DataChannel")
	      .setMainChanel(true).setAesEnc(true).build();
	
    public static final ChannelConfig STREAM = new ChannelConfig.Builder(ChannelNumber.STREAM, "StreamChannel")
          .setMainChanel(true).build();
    
    public static final ChannelConfig PIP = new ChannelConfig.Builder(ChannelNumber.PIP, "PIPChannel")
          .build();
}
