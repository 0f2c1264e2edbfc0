package com.quariro.form.data;

import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * 각종 설정값및 암호화키 저장을 위한 클래스
 */
public class MProfile {
	/**
	 * volatile is what makes the double-checked locking in getInstance publish a fully built
	 * object to other threads.
	 */
	private static volatile MProfile instance;
	public String ENC_KEY_INTERNAL;		// 내부 암호화 키
	public String ENC_KEY_EXTERNAL;		// 외부 암호화 키

	/**
	 * These mode codes are not final and can be reassigned at run time. ENCRYPT_MODE_TYPE holds
	 * one of them.
	 */
	public static int ENC_MODE_BASE64 = 1;
	public static int ENC_MODE_AES256 = 2;
	public static int ENC_MODE_SEED = 3;

	public CryptoParameter ENC_PARAM = null;			// 암호화 파라미터
	public int ORIGIN_IMAGE_CROP_THRESHOLD = 0;			// 원본 이미지 크롭 임계값
	public boolean DEBUGABLE = false;					// 디버깅 메세지 활성화 여부
	public boolean SAVE_IMAGE = false;					// 촬영 이미지 저장 여부
	public String SAVE_IMAGE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OcrDemo"; // 촬영 이미지가 저장될 폴더명
	public boolean ONLY_CAPTURE_IMAGE_MODE = false; 	// 인식 및 확인/편집단계 스킵여부
	public boolean SET_USE_MANUAL_CROP = true; 			// 신분증 폼 크롭과 관련된 값 : 자동 크롭 또는 수동 크롭의 선택
	public boolean SET_USER_SCREEN_PORTRAIT = false;	// 사용자 설정에 의한 화면을 세로 모드로 세팅
	public boolean SET_FORCE_FIT_CAMERA_FULL_SCREEN = false;    //카메라 프리뷰 화면을 전체화면으로 설정할 것인가....
	public boolean NEED_ENC_TEXT_DATA = false;			// 텍스트 데이터를 암호화할 것인지에 대한 여부
	public boolean NEED_ENC_IMAGE_DATA = false;			// 판독된 이미지를 암호화할 것인지에 대한 여부
	public boolean ENABLE_TOAST = false;				// 토스트 메세지 사용 여부
	public int IMAGE_ROTATE_DEGREE = 0;					// 이미지 회전 각도
	public String FLASH_MODE = "off";	// 카메라 플래시 모드 : off, on, auto
	public boolean CHECK_VALIDATION = false;			// 유효성 검사 여부

	/**
	 * Defaults to BASE64. RecognizeResultInfoSet overwrites this shared value with SEED for the
	 * "FSB" and "dbsb" keys.
	 */
	public int ENCRYPT_MODE_TYPE = ENC_MODE_BASE64; //암복호화 모드 (BASE64|AES256|SEED)
	public boolean SET_USE_BEEP_SOUND = false; 			// 신분증 폼 촬영 시 Shutter 사용 여부
	public int BEEP_SOUND_RES_ID = 0; 					// 신분증 폼 촬영 시 사용할 shutter 사운드 파일이 저장되어 있는 리소스 ID

	public boolean SET_USE_FLEXIBLE_RESOLUTION = false; 			//사용자 지정 해상도 셋팅 가능

	public byte[] ENC_KEY = null;						// 암호화 키
	public String ENC_KEY_RANDOM = null;				// AES256 사용을 위한 Password
	public String ENC_FILE_NAME = null;					// AES256 사용을 위한 FileName

	public int USER_SCREEN_ORIENTATION = 0;				//사용자가 설정한 화면 방향

	public static MProfile getInstance() {
		if(instance == null) {
			synchronized(MProfile.class){
				if(instance == null){
					instance = new MProfile();
				}
			}
		}
		return instance;
	}

	public DisplayMetrics DISPLAY_SIZE;
	/**
	 * Used only through ResultImageInterface.getImageQuality, which clamps it to 0..100.
	 */
	public int COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE = 100;
	public Rect CROP_POINT_RECT = new Rect();

	/**
	 * Zeroes every key byte before dropping the reference, so the old key does not stay in memory.
	 * Calling it again is a no-op.
	 */
	public void clearKey()
	{
		//이전에 넣어둔 키를 모두 삭제
		if (ENC_KEY != null) {
			int cnt = ENC_KEY.length;
			for (int n = 0; n < cnt; n++)
			{
				ENC_KEY[n] = 0;
			}
			ENC_KEY = null;
		}
	}

	/**
	 * The constructor is public, so new MProfile() creates an object separate from the
	 * getInstance() singleton.
	 */
	public MProfile() {
		//clear app key
		clearKey();
	}
	
	public int getEncryptType(){
		return ENCRYPT_MODE_TYPE;
	}

	public boolean IS_IMAGE_WHITENING;     //신분증 하이 그레이 적용 여부
	public boolean SAVE_IMAGE_CONVERT; //tiff 이미지 저장 여부
	public boolean SAVE_IMAGE_ALL; //원본, 결과 이미지 모두 저장
}
