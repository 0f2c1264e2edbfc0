/*
 * Holds the shared Intent keys, request codes, result and error codes, license status values and
 * vendor strings for the recognition library as static constants. Only two values depend on the
 * device. The auto-capture flag is set once in the static block from the running SDK level. The
 * temporary image name is built from the device model and SDK level when the class loads.
 */
package com.quariro.form.recogdemolib;

import android.os.Build;

@SuppressWarnings("unused")
public class LibConstants {

  /**
   * Key strings for the region-of-interest values.
   */
  public static final String INTENT_KEY_GUIDE_ROI = "guide_roi";
  public static final String INTENT_KEY_MRZ_ROI = "mrz_roi";
  public static final String INTENT_KEY_PICTURE_ROI = "picture_roi";
  public static final String INTENT_KEY_SCREEN_ROI = "screen_roi";

  /**
   * Request code for the recognition-result screen.
   */
  public static final int REQUEST_RECOG_RESULT = 100;

  /**
   * Blank final, so the static block at the end must assign it exactly once.
   */
  public static final boolean isAutoCaptureCheck;

  public static final String DEBUG_TAG = "IZ";

  public static final String INTENT_KEY_SCR_ORIENTATION = "SCR_ORIENTATION";
  public static final String INTENT_KEY_RECOG_ID_TYPE = "recog_id_type";
  public static final String INTENT_KEY_RECOG_RESULT = "recog_result";
  public static final String INTENT_KEY_RECOG_TYPE = "recog_type";
  public static final String RECOG_IMAGE_DEGREE = "recog_degree";

  public static final String CARD_POINT_LAND_ID_TYPE = "card_point_land_id";
  public static final String CARD_POINT_PORT_ID_TYPE = "card_point_port_id";
  public static final String CARD_POINT_PORT_BIZREGI_TYPE = "card_point_bizRegi";

  /**
   * Result codes stored on the recognition result; RecognizeInterface writes the success and
   * full-failure codes after a task ends.
   */
  public static final int ERR_CODE_RECOGNITION_SUCCESS = 353637664; //정상 인식
  public static final int ERR_CODE_ID_NUM_VERIFICATION_FAILED = 1363235328; //주민등록번호 검증 실패
  public static final int ERR_CODE_TRANSFORMING_FAILED = 1414550656; // 워핑 실패
  public static final int ERR_CODE_FIND_EDGE_FAILED = 707275328;    // edge 찾기 실패
  public static final int ERR_CODE_BOUNDARY_OUT_SCREEN = -1568496640;    // 실제 객체의 좌표가 화면을 벗어난 경우
  public static final int ERR_CODE_IMAGE_RATIO_WEIRD = -1465865984;    // 이미지 비율이 이상한 경우
  public static final int ERR_CODE_RECOGNITION_FAILED = 1157974016;    //전영역 실패 코드
  public static final int ERR_CODE_TAKE_PICTURE_FAILED = -1979019264;

  /**
   * Small hex validation codes, kept in a range separate from the large result codes above.
   */
  public static final int ERR_CODE_RECOGNITION_DRIVING_LICENSE_NUM_VALIDATION_FAILED = 0x00000011; //운전면허번호 검증 실패
  public static final int ERR_CODE_RECOGNITION_REGIDENCE_NUM_VALIDATION_FAILED = 0x00000010; //주민등록번호 검증 실패
  public static final int ERR_CODE_RECOGNITION_BIZ_REGI_NUMBER_VALIDATION_FAILED = 0x00000012; // 사업자번호 검증 실패
  public static final int ERR_CODE_RECOGNITION_DRIVERS_NUMBER_LENGTH_ERROR = 0x00000014; //면허증번호 자릿수 오류
  public static final int ERR_CODE_RECOGNITION_ORIENTATION_ERROR = 0x00000013; //뒤집혀 있음
  public static final int ERR_CODE_RECOGNITION_ETC_VALIDATION_ERROR = 0x00000015; //기타 검증 오류

  /**
   * Vendor identifier strings.
   */
  public static final String VENDOR_SUHYUP = "suhyup";
  public static final String VENDOR_FSB = "FSB";
  public static final String VENDOR_DBSB = "dbsb";
  public static final String VENDOR_ALLIANZLIFE = "allienz";
  public static final String VENDOR_KDB_BANK = "smartKDB";
  public static final String VENDOR_KAKAO_BANK = "kakaobank";

  public static final int TYPE_PAPER = 0;

  public static final int LANG_KOREAN = 0;
  public static final int LANG_LATIN = 1;
  public static final int LANG_CHINESE = 2;

  /**
   * Orientation values in degrees: landscape is 0 and portrait is 90.
   */
  public static final int ORIENTATION_LANDSCAPE = 0;
  public static final int ORIENTATION_PORTRAIT = 90;

  public static final String ENC_FILE_NAME = "inzi_enc_jb_idauth.dat";
  public static final String CRM_FILE_NAME = "InzMrMLHHE_WBS.crm";

  /**
   * Evaluated once at class load; a device whose model is M and runs API 30 gets "M_OS_API_30".
   */
  public static final String TEMP_IMAGE_FILE_NAME = Build.MODEL + "_OS_API_" + Build.VERSION.SDK_INT;
  private static final int internalKey = 1095844178;

  /**
   * License check outcomes, 1 through 7.
   */
  public static final int LICENSE_PACKAGE_FAIL = 1;
  public static final int LICENSE_PACKAGE_SUCCESS = 2;
  public static final int LICENSE_TIMELOCK_FAIL = 3;
  public static final int LICENSE_TIMELOCK_SUCCESS = 4;
  public static final int LICENSE_PACKAGE_SITE_SUCCESS = 5;
  public static final int LICENSE_RECOGNITION_TYPE_FAIL = 6;
  public static final int LICENSE_RECOGNITION_TYPE_SUCCESS = 7;

  public static final int RESULT_CAMERA_ONLY = 123456;
  static {
    // True on API 18 (Jelly Bean MR2) or later, false below it.
    isAutoCaptureCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }



}
