/*
 * Carries the customer, ID-card, branch, fingerprint and photo values of an identity confirmation
 * as public String fields, next to the response fields inherited from BaseForm. toString renders
 * all of its own fields plus eight inherited ones. Every field here starts as an empty string
 * except photoInfoSize, which starts as "0". So none of them prints as null unless a caller
 * assigns null.
 */
package unnamed;

import java.util.Arrays;

/**
 * The fields are public and have defaults, so they are filled by direct assignment; no constructor
 * or setter is declared here.
 */
public class AuthConfirmContents extends BaseForm{
	
	/*
	 * 고객식별자
	 * */
	public String custId = "";
	
	/*
	 * 신분증 구분코드
	 * */
	public String idCardDistinctionCode = "";
	
	/*
	 * 신분증번호
	 * */
	public String idCardNo = "";
	
	/*
	 * 신분증 성명
	 * */
	public String idCardName = "";
	
	/*
	 * 신분증 발행일자
	 * */
	public String idCardIssuedDate = "";
	
	/*
	 * 운전면허 번호
	 * */
	public String driversLicenseNo = "";
	
	/*
	 * 보훈증 번호
	 * */
	public String veteransAffairsNo = "";
	
	/*
	 * 영업점코드
	 * */
	public String branchCode = "";
	
	/*
	 * 사원번호
	 * */
	public String employeeNo = "";
	
	/*
	 * 수집된 지문정보크기
	 * */
	public String fingerInfoSize = "";
	
	/*
	 * 지문정보
	 * */
	public String fingerInfo = "";
	
	/*
	 * 수집된 사진정보 크기
	 * */
	public String photoInfoSize = "0";
	
	/*
	 * 사진정보
	 * */
	public String photoInfo = "";
	
	/*
	 * 신분증번호 변경여부
	 * */
	public String idCardNoModifyYn = "";
	
	/*
	 * 신분증번호 성명 변경여부
	 * */
	public String idCardNameModifyYn = "";
	
	/*
	 * 신분증번호 발행일자 변경여부
	 * */
	public String idCardIssuedDateModifyYn = "";
	
	/*
	 * 사진특이도 계수
	 * */
	public String imageCharacteristicsScore = "";
	
	/*
	 * 비대면 구분코드
	 * */
	public String noneFaceToFaceCode = "";
	
    /**
     * Each entry starts on a new line with a leading comma. Values are single-quoted except
     * idCardNo and photoInfoSize.
     */
    @Override
    public String toString() {
        // idCardNo is printed twice, raw and as its characters, e.g. "12" also shows as [1, 2],
        // which makes hidden or padding characters visible. A null idCardNo throws
        // NullPointerException here. bodyData goes through Arrays.toString, so its elements print
        // rather than an array identity, and a null array prints as null.
        return "AuthConfirmContents{" +
                "custId='" + custId + '\'' +
                "\n, idCardDistinctionCode='" + idCardDistinctionCode + '\'' +
                "\n, idCardNo=" + idCardNo + "\n, idCardNo.toCharArray()=" + Arrays.toString(idCardNo.toCharArray()) +
                "\n, idCardName='" + idCardName + '\'' +
                "\n, idCardIssuedDate='" + idCardIssuedDate + '\'' +
                "\n, driversLicenseNo='" + driversLicenseNo + '\'' +
                "\n, veteransAffairsNo='" + veteransAffairsNo + '\'' +
                "\n, branchCode='" + branchCode + '\'' +
                "\n, employeeNo='" + employeeNo + '\'' +
                "\n, fingerInfoSize='" + fingerInfoSize + '\'' +
                "\n, fingerInfo='" + fingerInfo + '\'' +
                "\n, photoInfoSize=" + photoInfoSize +
                "\n, photoInfo='" + photoInfo + '\'' +
                "\n, idCardNoModifyYn='" + idCardNoModifyYn + '\'' +
                "\n, idCardNameModifyYn='" + idCardNameModifyYn + '\'' +
                "\n, idCardIssuedDateModifyYn='" + idCardIssuedDateModifyYn + '\'' +
                "\n, imageCharacteristicsScore='" + imageCharacteristicsScore + '\'' +
                "\n, noneFaceToFaceCode='" + noneFaceToFaceCode + '\'' +
                "\n, resCode='" + resCode + '\'' +
                "\n, responseCode='" + responseCode + '\'' +
                "\n, error='" + error + '\'' +
                "\n, msgCtntCd='" + msgCtntCd + '\'' +
                "\n, msgCtnt='" + msgCtnt + '\'' +
                "\n, message='" + message + '\'' +
                "\n, bodyData='" + Arrays.toString(bodyData) + '\'' +
                "\n, resultMap='" + resultMap + '\'' +
                "\n" +
                '}';
    }
}
