/*
 * Three named bitrate presets, each pairing a value with a numeric level.
 */
package com.raltetix.rc.rcve.core.stream;

import com.raltetix.util.log.RLog;

public enum Bitrate {
	
    LOW(150, 0),  
    
    MIDDLE(400, 1), 
    
    HIGH(600, 2); 

    public final int val;
    public final int level;

    Bitrate(int input_speed, int lev){ 
        this.val = input_speed;
        this.level = lev;
    }

    /**
     * Scans the presets by level, so getBitrate(1) gives MIDDLE with val 400; an unmatched code
     * logs an error and returns null.
     */
    public static Bitrate getBitrate(int code){

        for(Bitrate bitrate : Bitrate.values()){
            if(bitrate.level == code){
                return bitrate;
            }
        }

        RLog.e("Unknown Bitrate level :: code = " + code );
        return null;
    }
    
}
