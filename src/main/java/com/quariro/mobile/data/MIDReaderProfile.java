package com.quariro.mobile.data;

import android.util.DisplayMetrics;

/** Settings of the ID reader library, shared by its camera, recognition and encryption. */
public class MIDReaderProfile {
    private static volatile MIDReaderProfile instance;

    /** Encryption modes for ENCRYPT_MODE_TYPE; the same codes as the form library's profile. */
    public static final int ENC_MODE_BASE64 = 1;
    public static final int ENC_MODE_AES256 = 2;
    public static final int ENC_MODE_SEED = 3;

    public boolean SET_USER_SCREEN_PORTRAIT = false;
    public boolean DEBUGABLE = false;
    /** When false, a recognition that ran without error counts as a success. */
    public boolean CHECK_VALIDATION = false;
    public String LEX_FILE_NAME = null;
    /** The engine's model file (an asset), handed to it as its domain. */
    public String CRM_FILE_NAME = null;
    public boolean NEED_ENC_IMAGE_DATA = false;
    public boolean NEED_ENC_TEXT_DATA = false;
    public int ENCRYPT_MODE_TYPE = ENC_MODE_BASE64;
    /** The key file (an asset) for AES256. */
    public String ENC_FILE_NAME = null;
    public CryptoParameter ENC_PARAM = null;
    public DisplayMetrics DISPLAY_SIZE;
    /** Preview frames skipped between two that are analysed. */
    public int PASS_FRAMES_PER_USE = 2;
    public boolean SET_USE_BEEP_SOUND = false;
    /** When set, a found card is also scored for sharpness before it is taken. */
    public boolean USE_DEEP_LEARNING = false;
    /** The least sharpness score (0 to 100) that counts as readable. */
    public int OCR_SUITABLE_SENSITIVITY = 50;
    public boolean CAPTURE_GUIDE_ONLY = false;
    public int OCR_PAGEUTIL_MAX_CAND_REGION = 5;

    public static MIDReaderProfile getInstance() {
        if (instance == null) {
            synchronized (MIDReaderProfile.class) {
                if (instance == null) {
                    instance = new MIDReaderProfile();
                }
            }
        }
        return instance;
    }
}
