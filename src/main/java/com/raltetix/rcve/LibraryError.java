package com.raltetix.rcve;

/**
 * 라이브러리 Error 정보 제공.
 */
public final class LibraryError {

    public static final int ERROR_UNKNOWN = 20000;                     // 알 수 없는 오류.
    public static final int ERROR_INVALID_CONTEXT = 20018;             // 전달 된 Context가 Activity객체가 아닌 경우 오류.
    public static final int ERROR_ALREADY_STARTED = 20019;             // 사용자의 중복 시작 action에 대한 오류.
    public static final int ERROR_PERMISSION_CAMERA = 20030;           // Camera Permission 사용자 동의 없음.
    public static final int ERROR_PERMISSION_PHONE = 20031;            // Phone Persmission 사용자 동의 없음.
    public static final int ERROR_PERMISSION_STORAGE = 20032;          // Storage Permission 사용자 동의 없음.
    public static final int ERROR_NO_FRONT_CAMERA = 20040;             // 화상 통화시도 시 전면카메라가 존재하지 않음.
    public static final int ERROR_CONTEXT_NULL = 20070;                // Library에서 전달 받은 Context가 null일 경우
    public static final int ERROR_FAILED_TO_START_LIBRARY_ACTIVITY = 30001; // 라이브러리 액티비티 시작에 실패했을 때 (원인 불명) AndroidManifest에 일치하는 액티비티가 설정되어 있는지 확인 요망

    public static final int[] ERRORS = new int[] {
    };
}
