package com.lordara.xsafe.cert;

/**
 * <pre>
 * Certificate 사용 모듈에서 발생하는 INIXSAFE Exception 처리클래스
 * </pre>
 */
public class INIXSAFEException extends Exception {


	private static final long serialVersionUID = -6297933331308984190L;
	
	
	/**
	 * 암호화시 발생하는 에러코드
	 */
	static public final String FAIL_TO_ENCRYPT  = "1000";
	
	/**
	 * 복호화시 발생하는 에러코드
	 */
	static public final String FAIL_TO_DECRYPT  = "1001";
	
	/**
	 * 인증서 인코딩시 오류 발생시 에러코드
	 */
	static public final String FAIL_TO_CERT_ENCODE  = "1002";    
	
	/**
	 * RAND 읽어오는 루틴에서 에러 발생시 에러코드
	 */
	static public final String FAIL_TO_R_ENCODE  = "1003";
	
	/**
	 * VID RND를 읽어오는 루틴에서 에러 발생시 에러코드
	 */
	static public final String FAIL_TO_GET_VID_RANDOM  = "1004";
	
	//==========================================================================
	
	/**
	 * 인증서를 저장하는 루틴에서 에러 발생시 에러코드
	 */
	static public final String FAIL_TO_SAVE_CERT 	= "2001";
	
	/**
	 * 인증서를 읽어 오는 루틴에서 에러 발생시 에러코드
	 */
	static public final String FAIL_TO_GET_CERT 	= "2002";
	
	/**
	 * 파일을 찾을 수 없을 때 리턴하는 에러코드
	 */
	static public final String FILE_NOT_FOUND  	= "2003";
	
	/**
	 * 인증서 정보를 읽어오지 못한 경우 에러코드
	 */
	static public final String FAIL_TO_READ_ENCINFO  	= "2004";
	
	static public final String FAIL_TO_IO  	= "2005";
	
	/**
	 * 저장 파일 경로가 설정되지 않은 경우 에러코드
	 */
	static public final String NO_FILE_PATH 	= "2006";
	
	//===========================================================================
	
	/**
	 * 널 인풋 등이 발생하는 에러코드
	 */
	static public final String NULL_PARAMETER  = "3000";
	
	/**
	 * 세션키 ID 중복에 대한 에러코드
	 */
	static public final String DUPLICATED_SESSIONKEY_ID  = "3002"; 
	
	
	/**
	 * 해쉬 생성 에러코드
	 */
	static public final String FAIL_TO_HASH = "3001"; 
	
	
	/**
	 * Invalid한 parameter 입력 에러코드
	 */
	static public final String INVALID_PARAMETER = "3003";
	
	
	/**
	 * SecureRandom 실패 에러코드
	 */
	static public final String FAIL_TO_GET_RANDOM = "3004";
	
	/**
	 * 필요한 값을 찾지 못한 경우 사용하는 에러코드
	 */
	static public final String FAIL_TO_FIND_VALUE = "3005";
	
	
	
	/**
	 * EnvelopedData 암호화 시 발생하는 에러코드
	 */
	static public final String FAIL_TO_ENC_ENVELOPED_DATA = "3006";
	
	 /**
	 * NFilter 입력값 복호화 실패 에러코드
	 */
	static public final String FAIL_TO_NFILTER_DECRYPT = "3007";
	
	//===========================================================================	
	
	/**
	 * 비밀번호가 틀릴 경우 에러코드
	 */
	static public final String NOT_MATCHED_PASSWORD   	= "4000";
	
	/**
	 * 미등록된 알고리즘을 사용시 에러코드
	 */
	static public final String NO_ALGORITHM = "4001";
	
	/**
	 * security provider 설정 에러코드
	 */
	static public final String NO_PROVIDER  	= "4002";
	
	/**
	 * pkcs12 수행 중 에러 발생시 에러코드
	 */
	static public final String INVALID_PKCS12_FORMAT   	= "4003";
	
	/**
	 * asn1 디코딩 중 에러 발생시 에러코드
	 */
	static public final String INVALID_ASN1_FORMAT = "4004";
	
	
	/**
	 * BASE64 인코딩 에러 발생시 에러코드
	 */
	static public final String FAIL_TO_BASE64_ENCODE   	= "4005";
	
	
	/**
	 * BASE64 디코딩 에러 발생시 에러코드
	 */
	static public final String FAIL_TO_BASE64_DECODE   	= "4006";
	
	
	/**
	 * 전자서명 인증서 비밀번호 변경 오류 발생시 에러코드
	 */
	static public final String FAIL_TO_SIGNCERT_CHANGE_PASSWORD   	= "4007";
	
	
	
	/**
	 * KM 인증서 비밀번호 변경 오류 발생시 에러코드
	 */
	static public final String FAIL_TO_KMCERT_CHANGE_PASSWORD   	= "4008";
	
	
	
	/**
	 * 암호화 인증서 비밀번호 변경 오류 발생시 에러코드
	 */
	static public final String FAIL_TO_GPKI_ENCCERT_CHANGE_PASSWORD  	= "4009";
	
	/**
	 * 서명용 개인키 비밀번호 오류 발생시 에러코드
	 */
	static public final String NOT_MATCHED_PASSWORD_SIGNPRI_KEY   	= "4010";
	
	/**
	 * 암호용 개인키 비밀번호 오류 발생시 에러코드
	 */
	static public final String NOT_MATCHED_PASSWORD_KMPRI_KEY   	= "4011";
	
	//===========================================================================	
	
	/**
	 * 잘못된 인수가 입력됐을때 발생하는 에러
	 */
	static public final String SPECIAL_CHARACTER_INVALID_ARGUMENT_ERROR  = "5000";
	
	
	//===========================================================================	
	
	/**
	 * White box 에러
	 */
	static public final String FAIL_WHITE_BOX  = "6200";
	
	/**
	 * 키 매니저 에러
	 */
	static public final String FAIL_KEY_MANGER  = "6000";		
	
	/**
	 * 안드로이드 앱 키스토어를 이용하여 키발급 실패
	 */
	static public final String FAIL_ANDROID_KEYSTORE  = "6100";	
	
	/**
	 * 인증서 및 비밀키를 파일로 저장하는 루틴에서 에러 발생시 에러코드
	 */
	static public final String CANNOT_SAVE_TO_INTERNAL_STORAGE = "6301";
	
	/**
	 * 스토리지에서 인증서 읽기 실패
	 */
	static public final String FAIL_TO_LOAD_CERT = "6302";
	
		
	/**
	 * 생체인증 등록 변경으로 키가 무효화된 경우
	 */
	static public final String FAIL_KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT  = "6101";
	
	/**
	 * 인증서 정보 가져오기 실패
	 */
	static public final String NO_CERT_INFO  = "6303";
	
	/**
	 * 인증서 비밀번호 변경 에러 코드
	 */
	static public final String FAIL_TO_CHANGE_PASSWORD = "6304";
	
	/**
	 * 위의 에러코드 중 하나를 가짐
	 */
	public String errorCode = "";
	public String errorMessage;
	
   /**
    * Default Constructor
    */
	public INIXSAFEException(){}

	public INIXSAFEException(String msg){
		super(msg);
	}

	public INIXSAFEException(Exception ex){
		super(ex);
	}
	public INIXSAFEException(String errMsg, String errCode){
		super(errMsg);
		errorMessage = errMsg;
		errorCode= errCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
