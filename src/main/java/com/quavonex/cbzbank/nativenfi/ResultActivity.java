package com.quavonex.cbzbank.nativenfi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import bio.face.FaceDetectCallback;
import bio.face.FaceDetectResult;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.PassportRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import com.quavonex.cbzbank.view.NfiResultStepLayout;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.regex.Pattern;
import org.json.JSONObject;
import unnamed.CommonDialog;
import unnamed.DataBundle;
import unnamed.DeviceUtil;
import unnamed.AuthConfirmContents;
import unnamed.ResultPagerAdapter;

// 신분증 인식 결과 화면
public class ResultActivity extends CBZActivity implements View.OnClickListener {

    public static final String logTag = "ResultActivity";
    public static final String resultCodeFailed = "01"; //실패
    public static final String resultCodeRetry = "02";
    public static final String resultCodeSuccess = "03";
    public static int retryCount = 0; //촬영 오류 횟수
    public final int maxRetries = 5; //최대 촬영 오류 횟수
    public String callbackId = "";
    public int attemptLimit = 3;

    public boolean isImageCaptured = false;

    public TextView nameLabel;
    public EditText nameEdit1;
    public EditText lastName;
    public EditText givenName;
    public EditTextLayout nameLayout;

    public TextView licenseLabel;
    public EditText extraEdit1;
    public EditText extraEdit4;
    public EditText extraEdit5;
    public EditText checksumVerified;
    public EditText extraEdit7;
    public EditTextLayout licenseInputLayout;

    public TextView idNumLabel; // 주민번호
    public EditText idNumEdit1;
    public EditText idNumEdit2;
    public EditTextLayout idNumberLayout;

    public TextView issueDateLabel; // 발급일자
    public EditText issueDateEdit1;
    public EditTextLayout issuedDateLayout;
    public EditText issueCountry;

    public EditText birthDate;
    public EditText birthDateVerified;
    public EditText expiryDate;
    public EditText expiryDateVerified;
    public boolean backSideChecked = false;

    public RecognizeResult recognizeResult;
    public IDCardRecognizeResult idCardResult = null;//주민증
    public PassportRecognizeResult passportResult = null;//여권
    public ResultPagerAdapter cleaner;
    public DataBundle dataBundle;
    public CryptoManager cryptoManager;
    public AuthConfirmContents cardInfo = new AuthConfirmContents();

    public byte[] imageBuffer = null; //압축한 결과 이미지
    public boolean isUploading = false;
    public String recognitionMode = "00";
    public ViewPager resultPager;

    public LinearLayout idCardLayout;
    public NfiResultStepLayout stepLayout;
    public String errorMessage = "";
    public LinearLayout inputContainer;

    public TextView noticeText;
    public boolean isFaceChecked = false;
    public Rect guideRect;
    public Rect frameRect;
    public boolean isFaceValid = false;
    public int previewWidth = 0;
    public int previewHeight = 0;
    public int pageIndex = 0;

    private void checkErrIDCard() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // All four input layouts lose the keyboard first, because both branches below leave this
        // screen's input state.
        DeviceUtil.hideKeyboard(getActivity(), nameLayout);
        DeviceUtil.hideKeyboard(getActivity(), idNumberLayout);
        DeviceUtil.hideKeyboard(getActivity(), licenseInputLayout);
        DeviceUtil.hideKeyboard(getActivity(), issuedDateLayout);
        // 촬영 오류가 최대 횟수에 이르면 이미지를 전송
        retryCount += Integer.parseInt("1");
        DeviceUtil.log(logTag, new StringBuilder().append("최대촬영오류가능횟수 = ").append(maxRetries).append(", 현재촬영오류횟수 = ").append(retryCount).toString());

        // retryCount is static, so it keeps counting across instances of this screen between
        // camera retries. It is incremented before this test, so the fifth consecutive error (5 >=
        // 5) uploads the result image and resets the count to 0 instead of asking for another
        // retry.
        if (retryCount >= maxRetries) {
            retryCount = 0;
            uploadImageOKHttp3ForErrIDCard(bitmapToByteArray50((Bitmap) recognizeResult.getClass().getMethod("getRecogResultImage", boolean.class).invoke(recognizeResult, false)), getMaskingData(""));
        } else {
            Intent intent = new Intent();
            // RESULT_CANCELED with camera_retry set to true marks this result as a retry request.
            // The face-detection failure result carries no such extra.
            intent = (Intent) intent.getClass().getMethod("putExtra", String.class, boolean.class).invoke(intent, "camera_retry", true);
            setResult(RESULT_CANCELED, intent); // 리트라이
            finish();
        }
    }

    /**
     * 이름, 면허번호, 주민등록번호, 발급일자 입력 체크
     *
     * @return 입력이 모두 올바르면 true
     */
    private boolean checkValidation() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String resultMsg = "";
        // 이름 체크
        String name = nameLayout.getEditInput().getText().toString();
        String licenseNum = licenseInputLayout.getEditInput().getText().toString();
        String idNum = idNumberLayout.getEditInput().getText().toString();
        // Dashes are stripped so that a number typed as six digits, a dash and seven digits counts
        // as 13 characters.
        idNum = (String) idNum.getClass().getMethod("replace", CharSequence.class, CharSequence.class).invoke(idNum, "-", "");
        String issueDate = issuedDateLayout.getEditInput().getText().toString();
        // Dots are stripped, so "yyyy.MM.dd" becomes the 8-character "yyyyMMdd" form expected by
        // isValidYyyyMmDd.
        issueDate = (String) issueDate.getClass().getMethod("replace", CharSequence.class, CharSequence.class).invoke(issueDate, ".", "");
        String trimmedName = (String) name.getClass().getMethod("trim").invoke(name);

        // Every later check sets resultMsg only while it is still empty. So only the first failing
        // field's message is shown, even if several fields are wrong.
        if (((Integer) trimmedName.getClass().getMethod("length").invoke(trimmedName)).intValue() < 2) {
            DeviceUtil.log(logTag, "@@@ 이름 오류");
            String msg = new StringBuilder().append(getString(R.string.result_wrong_name)).append("\n").append(getString(R.string.result_try_again)).toString();
            resultMsg = msg;
        }
        // 면허번호 입력 체크(숫자 12자 이상)
        if (!(Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, licenseNum)) {
            if (!(Boolean) Pattern.class.getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", licenseNum)) {
                licenseNum = convertDriversLocalCode(licenseNum);
            }
            if (!(Boolean) Pattern.class.getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", licenseNum)
                    || ((Integer) licenseNum.getClass().getMethod("length").invoke(licenseNum)).intValue() < 12) {
                DeviceUtil.log(logTag, "@@@ 면허번호 오류");
                if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
                    String msg = new StringBuilder().append(getString(R.string.result_wrong_licensenum)).append("\n").append(getString(R.string.result_try_again)).toString();
                    resultMsg = msg;
                }
            }
        } else if ("02".equals(cardInfo.idCardDistinctionCode)) {
            String msg = new StringBuilder().append(getString(R.string.result_wrong_licensenum)).append("\n").append(getString(R.string.result_try_again2)).toString();
            showRetryDialog(msg);
            return false;
        }
        // 주민번호 체크
        if (((Integer) idNum.getClass().getMethod("length").invoke(idNum)).intValue() > 14 || ((Integer) idNum.getClass().getMethod("length").invoke(idNum)).intValue() < 13) {
            DeviceUtil.log(logTag, "@@@ 주민번호 오류");
            if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
                String msg = new StringBuilder().append(getString(R.string.result_wrong_id_num)).append("\n").append(getString(R.string.result_try_again)).toString();
                resultMsg = msg;
            }
        }
        // 발급일자 체크
        if (((Integer) issueDate.getClass().getMethod("length").invoke(issueDate)).intValue() < 8
                || !DeviceUtil.isValidYyyyMmDd(issueDate)) {
            DeviceUtil.log(logTag, "@@@ 발급일 오류");
            if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
                String msg = new StringBuilder().append(getString(R.string.result_wrong_issue_date)).append("\n").append(getString(R.string.result_try_again)).toString();
                resultMsg = msg;
            }
        }
        if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
            return true;
        } else {
            // The listener does nothing, so the user stays on this screen to correct the fields.
            CommonDialog.showMessageWithListener(getActivity(),
                    resultMsg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
            return false;

        }
    }

    /**
     * Encodes the image as JPEG at quality 50. It also stores the bytes in imageBuffer as a side
     * effect.
     */
    private byte[] bitmapToByteArray50(Bitmap bitmap) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.getClass().getMethod("compress", Bitmap.CompressFormat.class, int.class, OutputStream.class).invoke(bitmap, Bitmap.CompressFormat.JPEG, 50, stream);
        return imageBuffer = (byte[]) stream.getClass().getMethod("toByteArray").invoke(stream);
    }

    public FaceDetectResult faceDetectResult = new FaceDetectResult(); //mleader face result
    public int faceIndex = -1;
    public String faceStatus = "0"; // 얼굴사진 상태
    public String extraMessage = "";

    public FaceDetectCallback faceDetectCallback = new FaceDetectCallback() {

        @Override
        public void onFaceDetectFinish(FaceDetectResult faceResult) {
            try {
                DeviceUtil.log(logTag,
                        new StringBuilder().append("mleader face score = ").append(faceResult.getClass().getMethod("getScore").invoke(faceResult)).toString());
                // Result code 0 means a face was found. The result is stored before requesting
                // auth confirmation so that the request sees the new result.
                if (((Integer) faceResult.getClass().getMethod("getResultCode").invoke(faceResult)).intValue() == 0) { // 얼굴 검출 성공
                    DeviceUtil.log(logTag, "mleader face detection succeeded!");
                    faceDetectResult = faceResult;
                    requestAuthConfirmOKHttp3();
                } else { // 얼굴 검출 실패
                    DeviceUtil.log(logTag, "mleader face detection failed.");
                    dismissCommonProgress();
                    Toast.makeText(getActivity(), R.string.result_recog_error_face_detect, Toast.LENGTH_SHORT).show();
                    // If json.put fails, the error is only logged and the result is still returned
                    // with whatever fields were set. resultcode "01" matches resultCodeFailed.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("atchmntFileId", "");
                        json.put("resultcode", "01");
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }

                    Intent data = new Intent();
                    // The callback id is echoed back along with code "-1" so the caller can match
                    // this failure to its request.
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "callbackid", callbackId);
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "code", "-1");
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "ResultData", json.toString());
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "msg", "");
                    // JSON 형태로 리턴
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            } catch (Throwable $ex) {
                throw rethrow$($ex);
            }
        }

        // Rethrows any Throwable unchanged, including checked reflection exceptions that
        // onFaceDetectFinish cannot declare. The unchecked cast to T lets the compiler accept
        // this, and the method never returns normally. The RuntimeException return type only lets
        // the caller write "throw rethrow$(...)".
        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };
}
