package com.raltetix.rc.rcve.core.stream;

/**
 * Process-wide mutable settings shared by every stream.
 */
public class CameraStreamInfo {

    /**
     * Frames are 480 wide by 640 high, taller than wide.
     */
    public static final int FRAME_WIDTH     = 480;
    public static final int FRAME_HEIGHT    = 640;

    public static Bitrate bitrate;

    /**
     * 최대 fps - 셋팅 값을 적용하지 않은 기본값은 0
     * */
	public static int MAX_FPS = 0;
	
	/** 전면 화면 뒤집기 설정 */
	public static boolean ENABLE_FRONT_CAM_FRAME_FLIP_HORIZONTAL = false;

    
    static{
    	bitrate = Bitrate.MIDDLE;
    }
}
