package com.quavonex.cbzbank.nativenfi;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AppToast;
import unnamed.AuthConfirmContents;
import unnamed.DataBundle;
import unnamed.DeviceUtil;
import unnamed.TransferRequest;

/**
 * This screen shows recognized ID card fields for editing and sends the auth confirm result. On
 * success, it uploads the result image with the masking rects.
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener{

    public static final String logTag;
    public EditTextLayout licenseInputLayout, idNumberLayout, nameLayout, issuedDateLayout;

    public IDCardRecognizeResult idCardResult;
    public RecognizeResult recognizeResult ;
    public AuthConfirmContents cardInfo;
    public DataBundle authInfo;

    private String convertDriversLocalCode(String str) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        // The condition is always true, so this replaces the text for code 11. Each localized
        // local name is swapped for its two-digit code, and text that matches no name is returned
        // unchanged.
        String returnStr = str.replace(getString(Integer.parseInt("2131624369") > Integer.parseInt("2131624368") ? R.string.result_recog_driverslocalcode_11 : R.string.result_position), "11");

        // The condition is always false, so this line handles code 12.
        returnStr = returnStr.replace(getString(Integer.parseInt("2131624370") > Integer.parseInt("2131624371") ? R.string.result_recog_driverslocalcode_13 : R.string.result_recog_driverslocalcode_12), "12");

        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_13), "13");

        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_14), "14");

        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_15), "15");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_16), "16");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_17), "17");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_18), "18");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_19), "19");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_20), "20");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_21), "21");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_22), "22");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_23), "23");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_24), "24");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_25), "25");
        returnStr = returnStr.replace(getString(R.string.result_recog_driverslocalcode_26), "26");

        return returnStr;
    }
    /**
     * 해당하는 문자열의 암호화 된 결과값을 반환
     *
     * @param str 암호화 할 문자열
     * @return 암호화 된 문자열, str이 유효하지 않으면 빈 문자열 반환.
     */
    private static String getEncString(String str, CryptoManager mCryptoManager) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (str.length() == (Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0) || str == null || str == "") {
            return "";
        }
        // 전달된 메시지를 획득하여 버퍼에 전달
        byte[] plainMsg = str.getBytes();
        if (plainMsg == null) {
            return "";
        }
        // 암호화된 메시지 획득
        byte[] encryptedMsg;
        // If encryption yields null, an empty string is returned instead of encoding.
        if (null == (encryptedMsg = mCryptoManager.getEncryptMem(plainMsg))) {
            return "";
        }

        // 암호화된 메시지를 Base64로 변환
        String encodedMessage = Base64.encodeToString(encryptedMsg, Base64.NO_WRAP);

        // The length test compares against 0, so an empty encoding also yields "".
        return (encodedMessage.length() == (Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0) || encodedMessage == null ? "" : encodedMessage);
    }

    /**
     * 마스킹 데이터 생성
     *
     * @param authenticityConfirmSequence 진위확인일련번호
     * @return 마스킹 데이터 json string
     */
    private String getMaskingData(String authenticityConfirmSequence) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        JSONObject mainDataObject = new JSONObject();
        JSONObject metaObject = new JSONObject();
        try {

            mainDataObject.put("encryptionCode", "11");

            mainDataObject.put("authenticityConfirmSequence", authenticityConfirmSequence);
            mainDataObject.put("custId", authInfo.tertiary);
            mainDataObject.put("nftfAuthId", authInfo.quaternary);
            mainDataObject.put("nftfAuthGoalCd", authInfo.quinary);

            JSONArray idNumRectArray = new JSONArray();
            Rect idRect = recognizeResult.getIDCardRecognizeResult().getRrnRect();
            // 인식 영역이 없거나 너무 좁으면 기본 영역 사용
            if(idRect == null || (idRect.right - idRect.left) < Integer.parseInt("50")) {
                if (idRect == null) {
                    idRect = new Rect();
                }

                // Type 11 is the only type that also gets a license number box below, so it has
                // its own fallback ID number coordinates.
                if (recognizeResult.getRecogType() == 11)
                {
                    idRect.left = 714;
                    idRect.top = 302;
                    idRect.right = 921;
                    idRect.bottom = 351;
                }
                else
                {
                    idRect.left = 378;
                    idRect.top = 340;
                    idRect.right = 613;
                    idRect.bottom = 382;
                }
            }else{
                DeviceUtil.log(logTag, "idRect = " + idRect);
                DeviceUtil.log(logTag,"idRect toString = " + idRect.toString());
            }
            // Only the right half of the ID number area is masked, using integer division. With
            // the fallback box 378..613 (width 235), left becomes 378 + 117 = 495, so the masked
            // rect is (495, 340, 613, 382).
            Rect rect = new Rect(idRect.left + idRect.width()/(Integer.parseInt("2") > Integer.parseInt("1") ? 2 : 1), idRect.top, idRect.right, idRect.bottom);

            JSONObject obj = new JSONObject();
            obj.put("left", rect.left);
            obj.put("top", rect.top);
            obj.put("right", rect.right);
            obj.put("bottom", rect.bottom);
            idNumRectArray.put(obj);

            metaObject.put("idNumRectArray", idNumRectArray);

            if (recognizeResult.getRecogType() == 11){

                JSONArray licenseNumRectArray = new JSONArray();
                Rect licenseRect = recognizeResult.getIDCardRecognizeResult().getLicenseNumberRect();
                // 인식 영역이 없거나 너무 좁으면 기본 영역 사용
                if(licenseRect == null || (licenseRect.right - licenseRect.left) < Integer.parseInt("50")){
                    if (licenseRect == null) {
                        licenseRect = new Rect();
                    }
                    licenseRect.set(884, 140, 1131, 209);
                }else {
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.left);
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.top);
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.right);
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.bottom);
                }
                // The width is divided by 5 before multiplying by 3, so the remainder is dropped
                // first. With the fallback box 884..1131 (width 247), the offset is 49 * 3 = 147,
                // so left becomes 1031 and only the rightmost part is masked.
                Rect rect2 = new Rect(licenseRect.left + (licenseRect.width()/(Integer.parseInt("5") > Integer.parseInt("4") ? 5 : 4))*(Integer.parseInt("3") > Integer.parseInt("2") ? 3 : 2), licenseRect.top,
                        licenseRect.right, licenseRect.bottom);
                JSONObject obj2 = new JSONObject();
                obj2.put("left", rect2.left);
                obj2.put("top", rect2.top);
                obj2.put("right", rect2.right);
                obj2.put("bottom", rect2.bottom);
                licenseNumRectArray.put(obj2);

                metaObject.put("licenseNumRectArray", licenseNumRectArray);

            }

            String metaData = metaObject.toString();
            // 마스킹 영역
            if (TextUtils.isEmpty(metaData)) {
                dismissCommonProgress();
                // The duration argument always evaluates to 0.
                AppToast.makeText(getActivity(), "metaData is empty", Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0).show();
                showDefaultErrorDialog();

                return "";
            }

            mainDataObject.put("metaData", metaData);

        } catch (Exception e) {
            DeviceUtil.logError(logTag, "", e);
        }
        // If any put throws, the error is only logged and whatever fields were added so far are
        // still returned.
        return mainDataObject.toString();
    }
    /**
     * EditText에 입력된 값을 가져옴.
     */
    private void getTextFromField() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        String driverLicenseNumFiltered = licenseInputLayout.getEditInput().getText().toString().replace("-", "");
        // \p{Z} removes every Unicode separator character, not just ASCII spaces.
        cardInfo.driversLicenseNo = driverLicenseNumFiltered.replaceAll("\\p{Z}", "");
        cardInfo.idCardName = nameLayout.getEditInput().getText().toString();
        // Hyphens are dropped from the ID number and dots from the issued date before comparison
        // and sending.
        cardInfo.idCardNo = idNumberLayout.getEditInput().getText().toString().replace("-", "");
        cardInfo.idCardIssuedDate = issuedDateLayout.getEditInput().getText().toString().replace(".", "");
        // A flag is "N" only when the edited field still equals the recognized value, and "Y" when
        // the user changed it.
        cardInfo.idCardNameModifyYn = idCardResult.getEncName(getActivity()).equals(cardInfo.idCardName) ? "N" : "Y";
        cardInfo.idCardNoModifyYn = idCardResult.getEncRrn(getActivity()).equals(cardInfo.idCardNo) ? "N" : "Y";
        cardInfo.idCardIssuedDateModifyYn = idCardResult.getEncDate(getActivity()).equals(cardInfo.idCardIssuedDate) ? "N" : "Y";

        DeviceUtil.log(logTag, "getName = " + idCardResult.getEncName(getActivity()));
        DeviceUtil.log(logTag, "mContents.idCardName = " + cardInfo.idCardName);

        DeviceUtil.log(logTag, "getEncRrn = " + idCardResult.getEncRrn(getActivity()));
        DeviceUtil.log(logTag, "mContents.idCardNo = " + cardInfo.idCardNo);

        DeviceUtil.log(logTag, "getDate = " + idCardResult.getEncDate(getActivity()));
        DeviceUtil.log(logTag, "mContents.idCardIssuedDate = " + cardInfo.idCardIssuedDate);


    }

    /**
     * 진위확인 데이터 전송 처리 결과
     *
     */
    private void processAuthConfirmResult(TransferRequest data) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "processAuthConfirmResult processCode = " + data.bankCode);
        // A null code matches neither branch and falls through to the retake path.
        if("00".equals(data.bankCode)){
            DeviceUtil.log(logTag, "~~~~~~~~~~~ 이미지 결과 처리 5");
            // On "00", the recognized image is uploaded with masking JSON whose sequence is taken
            // from accountNo.
            uploadImageOKHttp3(bitmapToByteArray50((Bitmap)recognizeResult.getRecogResultImage(false)), getMaskingData(data.accountNo));
        } else if ("01".equals(data.bankCode)) {
            dismissCommonProgress();
            showDefaultErrorDialog();
        } else {
            DeviceUtil.log(logTag, "재촬영");
            // Any other code triggers the same action as tapping the retry view.
            findViewById(R.id.text_camera_retry).performClick();
        }
    }



}
