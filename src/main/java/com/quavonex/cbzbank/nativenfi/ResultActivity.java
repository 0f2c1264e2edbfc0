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
import android.text.Editable;
import android.util.Base64;
import org.json.JSONArray;
import unnamed.AppToast;
import unnamed.TransferRequest;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.JsonUtil;
import unnamed.AppConfig2;
import unnamed.ApiClient3;
import java.nio.charset.StandardCharsets;
import bio.face.FaceDetectTask;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import unnamed.FormData;
import unnamed.AuthResult;
import android.content.Context;
import android.view.WindowManager;
import com.quariro.mobile.data.MIDReaderProfile;
import java.util.ArrayList;
import java.security.SecureRandom;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Callback;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.quavonex.cbzbank.view.NavHeaderLayout;

// 신분증 인식 결과 화면
public class ResultActivity extends CBZActivity implements View.OnClickListener {

    /**
     * Tag passed to every DeviceUtil.log and logError call in this class, including the calls made
     * from the anonymous OkHttp callbacks and the face detection callback.
     */
    public static final String logTag = "ResultActivity";
    public static final String resultCodeFailed = "01"; //실패
    public static final String resultCodeRetry = "02";
    public static final String resultCodeSuccess = "03";
    /**
     * Static, so the count outlives each instance: a retry finishes this activity and the next
     * scan opens a new one that keeps counting. checkErrIDCard adds one per retry and resets it to
     * 0 once it reaches maxRetries.
     */
    public static int retryCount = 0; //촬영 오류 횟수
    /**
     * Checked in checkErrIDCard with >=, so with 5 the first four retries return to the camera and
     * the fifth uploads the image through the error-upload path instead.
     */
    public final int maxRetries = 5; //최대 촬영 오류 횟수
    /**
     * Caller's correlation id, read from the "callbackid" extra in onCreate and put back into each
     * result intent built here; getStringExtra gives null when that extra is absent.
     */
    public String callbackId = "";
    public int attemptLimit = 3;

    /**
     * Passed as the flag argument to getRecogResultImage and getBacksideImage when setResultData
     * builds the pager bitmaps.
     */
    public boolean isImageCaptured = false;

    public TextView nameLabel;
    public EditText nameEdit1;
    public EditText lastName;
    public EditText givenName;
    /**
     * Name input; its getEditInput text is read by every validator and copied into
     * cardInfo.idCardName by getTextFromField.
     */
    public EditTextLayout nameLayout;

    public TextView licenseLabel;
    public EditText extraEdit1;
    public EditText extraEdit4;
    public EditText extraEdit5;
    public EditText checksumVerified;
    public EditText extraEdit7;
    /**
     * License number input, shown only for recognition type 11; letters in its text are turned
     * into two-digit region codes by convertDriversLocalCode during validation.
     */
    public EditTextLayout licenseInputLayout;

    public TextView idNumLabel; // 주민번호
    public EditText idNumEdit1;
    public EditText idNumEdit2;
    /**
     * Registration number input, numeric and capped at 14 characters; the watcher added in
     * onCreate inserts a hyphen after the sixth digit.
     */
    public EditTextLayout idNumberLayout;

    public TextView issueDateLabel; // 발급일자
    public EditText issueDateEdit1;
    /**
     * Issue date input, numeric and capped at 10 characters; the watcher added in onCreate formats
     * it as YYYY.MM.DD, and the validators and getTextFromField remove the dots again where they
     * need digits.
     */
    public EditTextLayout issuedDateLayout;
    public EditText issueCountry;

    public EditText birthDate;
    public EditText birthDateVerified;
    public EditText expiryDate;
    public EditText expiryDateVerified;
    /**
     * Read from the "isBackSideChecked" extra; when true and a back image exists, setResultData
     * adds it as a second pager page.
     */
    public boolean backSideChecked = false;

    /**
     * Shared recognition result taken from RecognizeResult.getInstance in onCreate. It supplies
     * the field values, the images, the face crop and the masking rectangles, and onDestroy
     * releases it with cleanRecogData.
     */
    public RecognizeResult recognizeResult;
    /**
     * Set in setResultData only when the recog_type extra is 3; the ID and license branches of
     * setResultData and getTextFromField dereference it.
     */
    public IDCardRecognizeResult idCardResult = null;//주민증
    /**
     * Set in setResultData only when the recog_type extra is 10, and read by the type 50 branch
     * that fills the passport fields.
     */
    public PassportRecognizeResult passportResult = null;//여권
    /**
     * Pager adapter holding the result bitmaps shown in resultPager; created in onCreate before
     * setResultData hands it the bitmaps, and asked to recycle them in onDestroy.
     */
    public ResultPagerAdapter cleaner;
    public DataBundle dataBundle;
    /**
     * Encrypts text in getEncString and image bytes before each upload, and is destroyed in
     * onDestroy; onCreate only logs a failure to create it.
     */
    public CryptoManager cryptoManager;
    /**
     * Request payload built up in steps: setRecogIdDataField sets the fixed codes and the card
     * code, getTextFromField copies the edited fields and modify flags, and
     * requestAuthConfirmOKHttp3 adds the face data and score before sending.
     */
    public AuthConfirmContents cardInfo = new AuthConfirmContents();

    /**
     * Last JPEG produced by bitmapToByteArray50, kept so onDestroy can overwrite its bytes with
     * zeros before dropping the reference.
     */
    public byte[] imageBuffer = null; //압축한 결과 이미지
    public boolean isUploading = false;
    /**
     * Copied from authInfo.octonary in onCreate; stays "00" when reading authInfo fails before
     * that assignment.
     */
    public String recognitionMode = "00";
    public ViewPager resultPager;

    /**
     * Container of the ID card and license fields, made visible for recognition types 10 and 11
     * and hidden for type 50.
     */
    public LinearLayout idCardLayout;
    public NfiResultStepLayout stepLayout;
    /**
     * checkValidationId stores the license number text here, converted by convertDriversLocalCode
     * when it holds non-digits; the converted value is not written back to the input field.
     */
    public String errorMessage = "";
    /**
     * Container of the passport fields, made visible only for recognition type 50.
     */
    public LinearLayout inputContainer;

    /**
     * Inline notice filled by checkValidationDefault; onCreate clears and hides it until that
     * first check runs.
     */
    public TextView noticeText;
    public boolean isFaceChecked = false;
    public Rect guideRect;
    public Rect frameRect;
    public boolean isFaceValid = false;
    public int previewWidth = 0;
    public int previewHeight = 0;
    public int pageIndex = 0;

    /**
     * Handles a camera retry: hides the keyboard on each input, counts the retry, and either
     * cancels back to the camera or, at the limit, uploads the current image through
     * uploadImageOKHttp3ForErrIDCard. Reached from the retry button and, through onBackPressed,
     * from back presses and from failures inside setResultData.
     */
    private void checkErrIDCard() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.hideKeyboard(getActivity(), nameLayout);
        DeviceUtil.hideKeyboard(getActivity(), idNumberLayout);
        DeviceUtil.hideKeyboard(getActivity(), licenseInputLayout);
        DeviceUtil.hideKeyboard(getActivity(), issuedDateLayout);
        // 촬영 오류가 최대 횟수에 이르면 이미지를 전송
        retryCount += Integer.parseInt("1");
        DeviceUtil.log(logTag, new StringBuilder().append("최대촬영오류가능횟수 = ").append(maxRetries).append(", 현재촬영오류횟수 = ").append(retryCount).toString());

        // Example: with maxRetries 5 and a count of 4, this retry makes the count 5, so it is
        // reset to 0 before the upload and the next session starts again from zero.
        if (retryCount >= maxRetries) {
            retryCount = 0;
            // The result image is fetched with flag false, compressed to JPEG at quality 50 and
            // sent with masking data whose confirmation sequence is empty; that upload finishes
            // the activity with resultcode "05" whether it succeeds or fails.
            uploadImageOKHttp3ForErrIDCard(bitmapToByteArray50((Bitmap) recognizeResult.getClass().getMethod("getRecogResultImage", boolean.class).invoke(recognizeResult, false)), getMaskingData(""));
        } else {
            // Below the limit the activity cancels with only the boolean extra camera_retry set to
            // true, so the caller can tell a retry apart from the JSON results of the other paths.
            Intent intent = new Intent();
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
        // Each check below sets resultMsg only while it is still empty, so the dialog shows the
        // first failing check in the order name, license, registration number, issue date. The one
        // exception is a license card with no license number, which returns at once with its own
        // dialog.
        String resultMsg = "";
        // 이름 체크
        String name = nameLayout.getEditInput().getText().toString();
        String licenseNum = licenseInputLayout.getEditInput().getText().toString();
        String idNum = idNumberLayout.getEditInput().getText().toString();
        // Hyphens are removed before the length check, so the formatted "900101-1234567" counts as
        // 13 characters.
        idNum = (String) idNum.getClass().getMethod("replace", CharSequence.class, CharSequence.class).invoke(idNum, "-", "");
        String issueDate = issuedDateLayout.getEditInput().getText().toString();
        // Dots are removed so "2020.01.02" becomes "20200102" for the eight-character test and
        // DeviceUtil.isValidYyyyMmDd.
        issueDate = (String) issueDate.getClass().getMethod("replace", CharSequence.class, CharSequence.class).invoke(issueDate, ".", "");
        String trimmedName = (String) name.getClass().getMethod("trim").invoke(name);

        // The trimmed name needs at least two characters, so a name of spaces only fails.
        if (((Integer) trimmedName.getClass().getMethod("length").invoke(trimmedName)).intValue() < 2) {
            DeviceUtil.log(logTag, "@@@ 이름 오류");
            String msg = new StringBuilder().append(getString(R.string.result_wrong_name)).append("\n").append(getString(R.string.result_try_again)).toString();
            resultMsg = msg;
        }
        // 면허번호 입력 체크(숫자 12자 이상)
        if (!(Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, licenseNum)) {
            // A value that is not all digits carries a region name, which convertDriversLocalCode
            // turns into its two-digit code before the digit test below.
            if (!(Boolean) Pattern.class.getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", licenseNum)) {
                licenseNum = convertDriversLocalCode(licenseNum);
            }
            // After conversion the number must be all digits and at least 12 long. The pattern
            // would also match an empty string, but an empty field never reaches this block.
            if (!(Boolean) Pattern.class.getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", licenseNum)
                    || ((Integer) licenseNum.getClass().getMethod("length").invoke(licenseNum)).intValue() < 12) {
                DeviceUtil.log(logTag, "@@@ 면허번호 오류");
                if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
                    String msg = new StringBuilder().append(getString(R.string.result_wrong_licensenum)).append("\n").append(getString(R.string.result_try_again)).toString();
                    resultMsg = msg;
                }
            }
        } else if ("02".equals(cardInfo.idCardDistinctionCode)) {
            // An empty license field passes for resident cards but not when the card code is "02";
            // then the retry dialog is shown and the later checks are skipped.
            String msg = new StringBuilder().append(getString(R.string.result_wrong_licensenum)).append("\n").append(getString(R.string.result_try_again2)).toString();
            showRetryDialog(msg);
            return false;
        }
        // 주민번호 체크
        if (((Integer) idNum.getClass().getMethod("length").invoke(idNum)).intValue() > 14 || ((Integer) idNum.getClass().getMethod("length").invoke(idNum)).intValue() < 13) {
            // Only lengths 13 and 14 pass after the hyphen is removed, so twelve digits fail and
            // so do fifteen.
            DeviceUtil.log(logTag, "@@@ 주민번호 오류");
            if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
                String msg = new StringBuilder().append(getString(R.string.result_wrong_id_num)).append("\n").append(getString(R.string.result_try_again)).toString();
                resultMsg = msg;
            }
        }
        // 발급일자 체크
        if (((Integer) issueDate.getClass().getMethod("length").invoke(issueDate)).intValue() < 8
                || !DeviceUtil.isValidYyyyMmDd(issueDate)) {
            // The date needs at least eight characters and must pass DeviceUtil.isValidYyyyMmDd,
            // so an invalid month such as "20201301" fails the second test.
            DeviceUtil.log(logTag, "@@@ 발급일 오류");
            if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
                String msg = new StringBuilder().append(getString(R.string.result_wrong_issue_date)).append("\n").append(getString(R.string.result_try_again)).toString();
                resultMsg = msg;
            }
        }
        if ((Boolean) TextUtils.class.getMethod("isEmpty", CharSequence.class).invoke(null, resultMsg)) {
            return true;
        } else {
            // The listener does nothing, so the user stays on this screen to correct the fields
            // and the caller receives false.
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
     * Compresses the bitmap to JPEG at quality 50, stores the bytes in imageBuffer and returns the
     * same array, so onDestroy can wipe the last image produced.
     */
    private byte[] bitmapToByteArray50(Bitmap bitmap) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.getClass().getMethod("compress", Bitmap.CompressFormat.class, int.class, OutputStream.class).invoke(bitmap, Bitmap.CompressFormat.JPEG, 50, stream);
        return imageBuffer = (byte[]) stream.getClass().getMethod("toByteArray").invoke(stream);
    }

    /**
     * Replaced by the result of a successful face detection; requestAuthConfirmOKHttp3 reads its
     * face data and score from this field.
     */
    public FaceDetectResult faceDetectResult = new FaceDetectResult(); //mleader face result
    public int faceIndex = -1;
    /**
     * Set to "0" when the priority request starts and to the server's priority value once its
     * reply has been dispatched.
     */
    public String faceStatus = "0"; // 얼굴사진 상태
    public String extraMessage = "";

    /**
     * Receives the FaceDetectTask result started in requestFaceDetect. A result code of 0 stores
     * the result and continues with the authenticity confirmation; any other code ends the flow
     * with a cancelled result.
     */
    public FaceDetectCallback faceDetectCallback = new FaceDetectCallback() {

        @Override
        public void onFaceDetectFinish(FaceDetectResult faceResult) {
            try {
                DeviceUtil.log(logTag,
                        new StringBuilder().append("mleader face score = ").append(faceResult.getClass().getMethod("getScore").invoke(faceResult)).toString());
                if (((Integer) faceResult.getClass().getMethod("getResultCode").invoke(faceResult)).intValue() == 0) { // 얼굴 검출 성공
                    DeviceUtil.log(logTag, "mleader face detection succeeded!");
                    faceDetectResult = faceResult;
                    // faceDetectResult is assigned first because requestAuthConfirmOKHttp3 reads
                    // getFaceDetectData from the field, not from the callback argument.
                    requestAuthConfirmOKHttp3();
                } else { // 얼굴 검출 실패
                    DeviceUtil.log(logTag, "mleader face detection failed.");
                    // On failure the progress is dismissed, a toast is shown and the activity
                    // cancels with code "-1" and resultcode "01" in ResultData, the same result
                    // requestAuthConfirmOKHttp3 gives when face data is missing.
                    dismissCommonProgress();
                    Toast.makeText(getActivity(), R.string.result_recog_error_face_detect, Toast.LENGTH_SHORT).show();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("atchmntFileId", "");
                        json.put("resultcode", "01");
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }

                    Intent data = new Intent();
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "callbackid", callbackId);
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "code", "-1");
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "ResultData", json.toString());
                    data = (Intent) data.getClass().getMethod("putExtra", String.class, String.class).invoke(data, "msg", "");
                    // JSON 형태로 리턴
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            } catch (Throwable $ex) {
                // The reflective calls throw checked exceptions this callback cannot declare, so
                // they are rethrown unchanged through rethrow$.
                throw rethrow$($ex);
            }
        }

        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable escapes unwrapped while the compiler sees a RuntimeException being
        // thrown.
        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };


    /**
     * Runs once at the end of onCreate and reports through the inline notice instead of a dialog.
     * Unlike checkValidation it keeps hyphens, so the formatted "900101-1234567" has 14 characters
     * and still passes.
     */
    private boolean checkValidationDefault() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String inputName = nameLayout.getEditInput().getText().toString();
        String inputIdNumber = idNumberLayout.getEditInput().getText().toString();

        String noticeMessage;
        // A name shorter than two characters after trimming sets the name notice, which the
        // registration check below may replace with the combined message.
        if (inputName.trim().length() < 2) {
            DeviceUtil.log(logTag, "@@@ 성명 오류");
            noticeMessage = getString(R.string.confirm_idcard_notice_03) + "\n"
                    + getString(R.string.confirm_idcard_notice_04);
        } else {
            noticeMessage = "";
        }

        if (inputIdNumber.length() > 14 || inputIdNumber.length() < 13) {
            DeviceUtil.log(logTag, "@@@ 주민등록번호 오류");
            // both the name and the ID number are wrong when a name message is already set
            if (TextUtils.isEmpty(noticeMessage)) {
                noticeMessage = getString(R.string.result_wrong_id_num) + "\n"
                        + getString(R.string.result_try_again);
            } else {
                noticeMessage = getString(R.string.result_wrong_both) + "\n"
                        + getString(R.string.result_try_again);
            }
        }

        // With no message the notice is cleared and hidden and true is returned; otherwise it is
        // shown with the same text as its content description for screen readers.
        if (TextUtils.isEmpty(noticeMessage)) {
            noticeText.setText("");
            noticeText.setContentDescription("");
            noticeText.setVisibility(View.GONE);
            return true;
        }
        noticeText.setText(noticeMessage);
        noticeText.setContentDescription(noticeMessage);
        noticeText.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Runs every ID check first, then requires cardInfo.driversLicenseNo to have at least 12
     * characters. Both cardInfo and that number must be non-null here.
     */
    private boolean checkValidationDrivingLc() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // checkValidationId calls getTextFromField before returning true, so
        // cardInfo.driversLicenseNo read below holds the current field text without hyphens and
        // space separators.
        if (checkValidationId()) {
            String mLicenseNum = cardInfo.driversLicenseNo;
            DeviceUtil.log(logTag, "mleader licenseNum = " + mLicenseNum);
            // Example: "11-12-345678-90" is stored as "111234567890", 12 characters, and passes; a
            // ten-digit number fails with the retry dialog and false.
            if(((Integer) Class.forName("java.lang.String").getMethod("length").invoke(mLicenseNum)).intValue() < Integer.parseInt("12")) {
                showRetryDialog(getString(R.string.result_wrong_licensenum) + "\n"
                        + getString(R.string.result_try_again2));
                DeviceUtil.log(logTag, "@@@@ 운전면허 길이 오류!!! getLicenseNumberLength : " );
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Checks the license text, fills cardInfo through getTextFromField, then checks registration
     * number length, name length and issue date length, showing a retry dialog for the first
     * failure. The registration and date fields are measured as typed, with hyphens and dots
     * included.
     */
    private boolean checkValidationId() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // The license text is only checked for digits here; its length is checked later, in
        // checkValidationDrivingLc, for license cards.
        errorMessage = licenseInputLayout.getEditInput().getText().toString();
        // Comparing with (1 > 0) is comparing with true, so this block runs only when the license
        // field is not empty.
        if((Boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, errorMessage) != (Integer.parseInt("1")>0)){

                // a license number with letters carries a local code that is converted to digits
                if ((Boolean) Class.forName("java.util.regex.Pattern").getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", errorMessage) != (Integer.parseInt("1")>0)) {
                    errorMessage = convertDriversLocalCode(errorMessage);
                }

                // A value still holding non-digits after conversion fails at once with the license
                // retry dialog.
                if((Boolean) Class.forName("java.util.regex.Pattern").getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", errorMessage) != (Integer.parseInt("1")>0)) {
                    showRetryDialog(getString(R.string.result_wrong_licensenum) + "\n"
                            + getString(R.string.result_try_again2));

                    return false;
                }
        }
        // Runs before the remaining checks, so cardInfo is updated even when one of them then
        // fails.
        getTextFromField();

            DeviceUtil.log(logTag, "@@@@ edit_name.getEditInput().getText().toString(): "
                    + nameLayout.getEditInput().getText().toString());
            DeviceUtil.log(logTag, "@@@@ edit_name.getEditInput().getText().toString().length: "
                    + nameLayout.getEditInput().getText().toString().length());
            DeviceUtil.log(logTag, "@@@@ edit_name.getEditInput().getText().toString().trim().length: "
                    + nameLayout.getEditInput().getText().toString().trim().length());

            Editable idNumber = idNumberLayout.getEditInput().getText();

            // The Editable is measured as shown, so "900101-1234567" has 14 characters and passes,
            // while twelve digits with no hyphen fail.
            if (((Integer) Class.forName("android.text.Editable").getMethod("length").invoke(idNumber)).intValue() > 14
                    || ((Integer) Class.forName("android.text.Editable").getMethod("length").invoke(idNumber)).intValue() < 13) {

                DeviceUtil.log(logTag, "@@@ 주민번호 오류 1mleader id compare failed");
                showRetryDialog(getString(R.string.result_wrong_id_num) + "\n"
                        + getString(R.string.result_try_again));
                return false;
            } else {
                // The name must keep at least two characters after trimming.
                if(((Integer) Class.forName("java.lang.String").getMethod("length").invoke(nameLayout.getEditInput().getText().toString().trim())).intValue() < 2) {
                    DeviceUtil.log(logTag, "@@@@ 촬영 결과 이름 처리 하는 곳 1 길이");
                    showRetryDialog(getString(R.string.result_wrong_name) + "\n"
                            + getString(R.string.result_try_again));
                    return false;
                }
                // Only the date length is checked here: the formatted "2020.01.02" has 10
                // characters and passes, while "2020.01" has 7 and fails.
                if(((Integer) Class.forName("android.text.Editable").getMethod("length").invoke(issuedDateLayout.getEditInput().getText())).intValue() < 8) {
                    showRetryDialog(getString(R.string.result_wrong_date) + "\n"
                            + getString(R.string.result_try_again));
                    return false;
                }
            }

        return true;
    }
    /**
     * Bundle from the "nftf_contents" extra. Its tertiary and quaternary values are sent as custId
     * and nftfAuthId, quinary as the goal code, senary is matched against the IPIN connecting
     * info, octonary becomes recognitionMode and extra "A01" selects step type 4097.
     */
    public DataBundle authInfo;

    /**
     * Replaces each localized region name, taken from the result_recog_driverslocalcode_11 to _26
     * string resources, with its two-digit code, one replace per code from 11 to 26. Example: a
     * license text that starts with the region name for code 11 followed by ten digits comes back
     * as twelve digits starting with "11".
     */
    private String convertDriversLocalCode(String str) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        // The ternary compares two fixed values and the first is larger, so the string replaced by
        // "11" is result_recog_driverslocalcode_11.
        String returnStr = str.replace(getString(Integer.parseInt("2131624369") > Integer.parseInt("2131624368") ? R.string.result_recog_driverslocalcode_11 : R.string.result_position), "11");

        // Here the first fixed value is smaller, so the ternary picks
        // result_recog_driverslocalcode_12 and that region name becomes "12".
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
        // The ternaries evaluate to 0, so this first test is an empty-string test; an empty input
        // returns "" and is never encrypted.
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
        // A null from getEncryptMem also yields "", so callers cannot tell a failed encryption
        // from an empty input.
        if (null == (encryptedMsg = mCryptoManager.getEncryptMem(plainMsg))) {
            return "";
        }

        // 암호화된 메시지를 Base64로 변환
        String encodedMessage = Base64.encodeToString(encryptedMsg, Base64.NO_WRAP);

        // Base64 with NO_WRAP keeps the encrypted text on one line so it can sit inside a JSON
        // value.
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

        // Builds the uploadInfo JSON sent with the image: encryptionCode "11", the confirmation
        // sequence passed in (empty from the scraping and error paths), the customer and
        // authentication ids from authInfo, and metaData, a JSON string of rectangles for the
        // registration number and, on licenses, the license number.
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

                // A missing rectangle, or one narrower than 50 pixels, gets fixed coordinates: one
                // set for license type 11 and another for every other type.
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
            // Only the right half of the number area is kept. Example with the non-license
            // default: width 613 - 378 = 235, half is 117, so the rectangle becomes left 495, top
            // 340, right 613, bottom 382.
            Rect rect = new Rect(idRect.left + idRect.width()/(Integer.parseInt("2") > Integer.parseInt("1") ? 2 : 1), idRect.top, idRect.right, idRect.bottom);

            JSONObject obj = new JSONObject();
            obj.put("left", rect.left);
            obj.put("top", rect.top);
            obj.put("right", rect.right);
            obj.put("bottom", rect.bottom);
            idNumRectArray.put(obj);

            // idNumRectArray holds exactly one rectangle, built just above.
            metaObject.put("idNumRectArray", idNumRectArray);

            // License cards (type 11) also get a rectangle for the license number.
            if (recognizeResult.getRecogType() == 11){

                JSONArray licenseNumRectArray = new JSONArray();
                Rect licenseRect = recognizeResult.getIDCardRecognizeResult().getLicenseNumberRect();
                // 인식 영역이 없거나 너무 좁으면 기본 영역 사용
                if(licenseRect == null || (licenseRect.right - licenseRect.left) < Integer.parseInt("50")){
                    if (licenseRect == null) {
                        licenseRect = new Rect();
                    }
                    // Default license-number area used when recognition gave no rectangle or one
                    // narrower than 50 pixels.
                    licenseRect.set(884, 140, 1131, 209);
                }else {
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.left);
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.top);
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.right);
                    DeviceUtil.log(logTag," licenseRect = " + licenseRect.bottom);
                }
                // The left edge moves by three fifths of the width, keeping the last two fifths.
                // Example with the default: width 1131 - 884 = 247, 247 / 5 = 49 by integer
                // division, times 3 is 147, so left becomes 1031.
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

            // metaData is put as a string value, so the server receives the rectangles as JSON
            // text nested inside the outer JSON object.
            String metaData = metaObject.toString();
            // 마스킹 영역
            if (TextUtils.isEmpty(metaData)) {
                dismissCommonProgress();
                AppToast.makeText(getActivity(), "metaData is empty", Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0).show();
                showDefaultErrorDialog();

                return "";
            }

            mainDataObject.put("metaData", metaData);

        } catch (Exception e) {
            // Errors are logged and the partly filled object is still returned and uploaded.
            DeviceUtil.logError(logTag, "", e);
        }
        return mainDataObject.toString();
    }
    /**
     * EditText에 입력된 값을 가져옴.
     */
    private void getTextFromField() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // Copies the edited fields into cardInfo in server form and records for name, number and
        // date whether the user changed them: "N" when the normalized field equals the recognized
        // value, "Y" otherwise. Hyphens and then every Unicode space separator (\p{Z}) are removed
        // here, so "11-12 345678-90" becomes "111234567890".
        String driverLicenseNumFiltered = licenseInputLayout.getEditInput().getText().toString().replace("-", "");
        cardInfo.driversLicenseNo = driverLicenseNumFiltered.replaceAll("\\p{Z}", "");
        cardInfo.idCardName = nameLayout.getEditInput().getText().toString();
        cardInfo.idCardNo = idNumberLayout.getEditInput().getText().toString().replace("-", "");
        cardInfo.idCardIssuedDate = issuedDateLayout.getEditInput().getText().toString().replace(".", "");
        // The recognized values come from the getEnc accessors called with this activity, and
        // equals is exact, so any edit, even an added trailing space in the name, gives "Y".
        // idCardResult must be set, so this only works for ID and license results.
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
        // processCode arrives in bankCode because the response handlers use TransferRequest as a
        // carrier for the confirmation reply.
        DeviceUtil.log(logTag, "processAuthConfirmResult processCode = " + data.bankCode);
        // "00" uploads the result image, "01" shows the error dialog, and any other value, null
        // included, clicks the retry button, which counts a retry in checkErrIDCard.
        if("00".equals(data.bankCode)){
            DeviceUtil.log(logTag, "~~~~~~~~~~~ 이미지 결과 처리 5");
            // Uses the result image with flag false, JPEG quality 50, and masking data carrying
            // the server's confirmation sequence, which the handlers store in accountNo.
            uploadImageOKHttp3(bitmapToByteArray50((Bitmap)recognizeResult.getRecogResultImage(false)), getMaskingData(data.accountNo));
        } else if ("01".equals(data.bankCode)) {
            dismissCommonProgress();
            showDefaultErrorDialog();
        } else {
            DeviceUtil.log(logTag, "재촬영");
            findViewById(R.id.text_camera_retry).performClick();
        }
    }

    /**
     * Number of async-result polls sent by this instance; only incremented, in
     * requestAsyncResultOKHttp3, and compared with 40 there.
     */
    public int asyncRequestCount;

    /**
     * Picks the scraping check by card code: "01" goes to the resident card check and any other
     * value, null included, to the license check. Both run their own validation again before
     * sending.
     */
    private void processScrapping() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "mleader processScrapping()");
        String idDistinctionCode = cardInfo.idCardDistinctionCode;
        if ((Boolean) "01".getClass().getMethod("equals", Object.class).invoke("01", idDistinctionCode)) {
            DeviceUtil.log(logTag, "mleader ID!!");
            requestScrappingForIdOKHttp3();
        } else {
            DeviceUtil.log(logTag, "mleader DRIVING!!");
            requestScrappingForDrivingLcOKHttp3();
        }
    }

    /**
     * Ends the flow with RESULT_CANCELED, code "-1" and resultcode "02". Used for unknown
     * priorities, invalid scraping results, non-P000 IPIN replies and async polling that runs out.
     */
    private void processWebRetry() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("atchmntFileId", "");
            jsonObject.put("resultcode", "02");
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
        String ResultData = (String) jsonObject.getClass().getMethod("toString").invoke(jsonObject);
        Intent intent = new Intent();
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "callbackid", callbackId);
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "code", "-1");
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "ResultData", ResultData);
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "msg", "");
        setResult(RESULT_CANCELED, intent);
        finish();

    }


    /**
     * Polls the async confirmation result. Each call waits one second on the calling thread, which
     * is an OkHttp callback thread, then posts the sequence, trace number and running count; a
     * reply whose last flag is not set starts the next poll from inside this callback.
     */
    private void requestAsyncResultOKHttp3(String authenticityConfirmSequence, String telegramTraceNo) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "mleader requestAsync!!");
        // Incremented before sending, so the first poll carries count 1. Trace: the poll with
        // count 40 that still gets last false fails 40 < 40 and calls processWebRetry, so at most
        // 40 polls are sent.
        asyncRequestCount += 1;
        try {
            // An interrupt during the wait is only logged, and the request is still sent.
            Thread.sleep(1000); /* 재전송을 위한 Delay */
        } catch (InterruptedException e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        StringBuilder countBuilder = new StringBuilder();
        countBuilder = (StringBuilder) countBuilder.getClass().getMethod("append", String.class).invoke(countBuilder, "mleader requestAsyncResult mRequestAsyncCnt=");
        countBuilder = (StringBuilder) countBuilder.getClass().getMethod("append", int.class).invoke(countBuilder, asyncRequestCount);
        DeviceUtil.log(logTag, (String) countBuilder.getClass().getMethod("toString").invoke(countBuilder));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authenticityConfirmSequence",authenticityConfirmSequence);
            jsonObject.put("telegramTraceNo", telegramTraceNo);
            jsonObject.put("count", asyncRequestCount);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }


        MediaType JSON = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class).invoke(null, "application/json;charset=utf-8");
        String strJson = (String) jsonObject.getClass().getMethod("toString").invoke(jsonObject);
        RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody").getMethod("create", MediaType.class, String.class).invoke(null, JSON, strJson);

        Request.Builder builder5 = ApiClient3.newJsonRequestBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder = (StringBuilder) urlBuilder.getClass().getMethod("append", String.class).invoke(urlBuilder, (String) AppConfig2.nfiApiUrl);
        urlBuilder = (StringBuilder) urlBuilder.getClass().getMethod("append", String.class).invoke(urlBuilder, "/idcard/authenticity/confirm/async/result");
        String urlStr = (String) urlBuilder.getClass().getMethod("toString").invoke(urlBuilder);
        builder5 = (Request.Builder) builder5.getClass().getMethod("url", String.class).invoke(builder5, urlStr);
        builder5 = (Request.Builder) builder5.getClass().getMethod("post", RequestBody.class).invoke(builder5, requestBody);


        try {
            okhttp3.OkHttpClient client = DeviceUtil.createDefaultHttpClient();

            Call call = client.newCall(builder5.build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A failed poll dismisses the progress and shows the error dialog on the UI
                    // thread; polling stops there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCommonProgress();
                            showDefaultErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {

                        // Progress is dismissed on every reply and is not shown again for later
                        // polls.
                        dismissCommonProgress();

                        StringBuilder codeBuilder = new StringBuilder();
                        codeBuilder = (StringBuilder) codeBuilder.getClass().getMethod("append", String.class).invoke(codeBuilder, "resCode : ");
                        int resCode = (Integer) response.getClass().getMethod("code").invoke(response);
                        codeBuilder = (StringBuilder) codeBuilder.getClass().getMethod("append", int.class).invoke(codeBuilder, resCode);
                        DeviceUtil.log(logTag, (String) codeBuilder.getClass().getMethod("toString").invoke(codeBuilder));

                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder = (StringBuilder) messageBuilder.getClass().getMethod("append", String.class).invoke(messageBuilder, "message : ");
                        String message = (String) response.getClass().getMethod("message").invoke(response);
                        messageBuilder = (StringBuilder) messageBuilder.getClass().getMethod("append", String.class).invoke(messageBuilder, message);
                        DeviceUtil.log(logTag, (String) messageBuilder.getClass().getMethod("toString").invoke(messageBuilder));

                        ResponseBody responseBody = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        // string() reads and closes the body, so it is read once here and the
                        // saved text is used for logging and parsing.
                        String strResponseBody = (String) responseBody.getClass().getMethod("string").invoke(responseBody);
                        StringBuilder bodyBuilder = new StringBuilder();
                        bodyBuilder = (StringBuilder) bodyBuilder.getClass().getMethod("append", String.class).invoke(bodyBuilder, "response.body() : ");
                        bodyBuilder = (StringBuilder) bodyBuilder.getClass().getMethod("append", String.class).invoke(bodyBuilder, strResponseBody);
                        DeviceUtil.log(logTag, (String) bodyBuilder.getClass().getMethod("toString").invoke(bodyBuilder));

                        try {

                            // Only HTTP 200 is parsed; any other status shows the error dialog and
                            // ends polling.
                            if (200 == response.code()) {
                                String authenticityConfirmSequence = JsonUtil.getString(strResponseBody, "authenticityConfirmSequence");
                                String responseCode = JsonUtil.getString(strResponseBody, "responseCode");
                                String responseDistinctionCode = JsonUtil.getString(strResponseBody, "responseDistinctionCode");
                                String processCode = JsonUtil.getString(strResponseBody, "processCode");
                                String responseMessage = JsonUtil.getString(strResponseBody, "responseMessage");
                                String detailMessage = JsonUtil.getString(strResponseBody, "detailMessage");
                                String originalImage = JsonUtil.getString(strResponseBody, "originalImage");
                                String telegramTraceNo = JsonUtil.getString(strResponseBody, "telegramTraceNo");
                                String last = JsonUtil.getString(strResponseBody, "last");

                                // TransferRequest is used as a carrier: accountNo holds the
                                // confirmation sequence, amount the responseCode, receiverName the
                                // distinction code, bankCode the processCode read by
                                // processAuthConfirmResult, password the response message, memo
                                // the detail, requestDate the original image and transactionId the
                                // trace number.
                                TransferRequest info = new TransferRequest();
                                info.statusCode = response.code();
                                info.statusMessage = response.message();
                                info.accountNo = authenticityConfirmSequence;
                                info.amount = responseCode;
                                info.receiverName = responseDistinctionCode;
                                info.bankCode = processCode;
                                info.password = responseMessage;
                                info.memo = detailMessage;
                                info.requestDate = originalImage;
                                info.transactionId = telegramTraceNo;
                                // last counts as set for "true" or "T" in any letter case;
                                // anything else, a missing value included, means keep polling.
                                info.confirmed = ("true".equalsIgnoreCase(last) || "T".equalsIgnoreCase(last));

                                DeviceUtil.log(logTag, "mleader responseCode = " + responseCode + ", last = " + last);

                                DeviceUtil.log(logTag, "~~~~~~~~~ REQUEST_ID_ASYNC_RESULT");
                                if (("true".equalsIgnoreCase(last) || "T".equalsIgnoreCase(last))) {
                                    processAuthConfirmResult(info);
                                } else {
                                    // Poll again until the server marks the result as last, at most 40 requests
                                    if(asyncRequestCount < 40) {
                                        // The next poll uses the sequence and trace number from
                                        // this reply rather than the ones first passed in.
                                        requestAsyncResultOKHttp3(authenticityConfirmSequence, telegramTraceNo);
                                    } else {
                                        processWebRetry();
                                    }
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                    }
                }

                // Rethrows checked reflection exceptions without declaring them
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }
	/**
	 * Sends the authenticity confirmation after a successful face detection. It adds the face data
	 * and score to cardInfo, encrypts the registration, license and veterans numbers, and posts to
	 * the async or sync endpoint chosen by ApiClient3.pendingCount; the reply either starts
	 * polling or goes to processAuthConfirmResult.
	 */
	private void requestAuthConfirmOKHttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		DeviceUtil.log(logTag, "requestAuthConfirm!!");
		showCommonProgress();
		String base64 = "";
		// Without face data the flow ends with code "-1" and resultcode "01", the same result a
		// failed face detection gives.
		if (faceDetectResult.getFaceDetectData() == null) {
			dismissCommonProgress();
            Toast.makeText(ResultActivity.this, R.string.result_recog_error_face_detect, Toast.LENGTH_SHORT).show();

			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("atchmntFileId", "");
				resultObj.put("resultcode", "01");
			}
			catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}

			String ResultData = resultObj.toString();
			Intent intent = new Intent();
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("code", "-1");
			intent.putExtra("ResultData", ResultData);
			intent.putExtra("msg", "");
			setResult(RESULT_CANCELED, intent);
			finish();
			return;
		} else {
			try {
				// The face bytes are decoded as UTF-8 text and sent as they are; photoInfoSize is
				// the character count of that text. Example: 2048 ASCII bytes give photoInfoSize
				// "2048".
				base64 = new String(faceDetectResult.getFaceDetectData(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
		}
		cardInfo.photoInfoSize = String.valueOf(base64.length());
		cardInfo.photoInfo = base64;
		cardInfo.imageCharacteristicsScore = String.valueOf(faceDetectResult.getScore());

		DeviceUtil.log(logTag, "AuthConfirmContents === " + cardInfo.toString());

		final String finalIdCardNo = cardInfo.idCardNo;
		final String finalDrvrLicnsNo = cardInfo.driversLicenseNo;
		final String finalVetansLicnsNo = cardInfo.veteransAffairsNo;
		final String finalIdCardName = cardInfo.idCardName;
		final String finalIdCardDate = cardInfo.idCardIssuedDate;

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("encryptionCode", "11");
			jsonData.put("custId", cardInfo.custId);
			jsonData.put("idCardDistinctionCode", cardInfo.idCardDistinctionCode);
			// Numbers go through getEncString, so an empty number is sent as an empty string,
			// while name and issue date are sent as plain text. If any put throws, the error is
			// logged and the request goes out with the fields put so far.
			jsonData.put("idCardNo", getEncString(finalIdCardNo, cryptoManager));
			jsonData.put("idCardName", finalIdCardName);
			jsonData.put("idCardIssuedDate", finalIdCardDate);
			jsonData.put("driversLicenseNo", getEncString(finalDrvrLicnsNo, cryptoManager));
			jsonData.put("veteransAffairsNo", getEncString(finalVetansLicnsNo, cryptoManager));
			jsonData.put("branchCode", cardInfo.branchCode);
			jsonData.put("employeeNo", cardInfo.employeeNo);
			jsonData.put("fingerInfoSize", cardInfo.fingerInfoSize);
			jsonData.put("fingerInfo", cardInfo.fingerInfo);
			jsonData.put("photoInfoSize", cardInfo.photoInfoSize);
			jsonData.put("photoInfo", cardInfo.photoInfo);
			jsonData.put("idCardNoModifyYn", cardInfo.idCardNoModifyYn);
			jsonData.put("idCardNameModifyYn", cardInfo.idCardNameModifyYn);
			jsonData.put("idCardIssuedDateModifyYn", cardInfo.idCardIssuedDateModifyYn);
			jsonData.put("imageCharacteristicsScore", cardInfo.imageCharacteristicsScore);
			jsonData.put("noneFaceToFaceCode", cardInfo.noneFaceToFaceCode);
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
		DeviceUtil.log(logTag, "JSONObject === " + jsonData.toString());
		final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
		RequestBody requestBody = RequestBody.create(JSON, jsonData.toString());
		okhttp3.Request.Builder builder = ApiClient3.newJsonRequestBuilder();
		// Mode 0 uses the asynchronous confirmation endpoint
        if(0 == ApiClient3.pendingCount) {
			builder.url(AppConfig2.nfiApiUrl + "/idcard/authenticity/confirm/async");
		} else {
			builder.url(AppConfig2.nfiApiUrl + "/idcard/authenticity/confirm");
		}
		builder.post(requestBody);

		try {
			DeviceUtil.createDefaultHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					dismissCommonProgress();
					showDefaultErrorDialog();
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					dismissCommonProgress();
					DeviceUtil.log(logTag, "resCode : " + response.code());
					DeviceUtil.log(logTag, "message : " + response.message());
					String responseBodyString = response.body().string();
					DeviceUtil.log(logTag, "response.body() : " + responseBodyString);
					try {
						if(200 == response.code()) {
							String authenticityConfirmSequence = JsonUtil.getString(responseBodyString, "authenticityConfirmSequence");
							String responseCode = JsonUtil.getString(responseBodyString, "responseCode");
							String responseDistinctionCode = JsonUtil.getString(responseBodyString, "responseDistinctionCode");
							String processCode = JsonUtil.getString(responseBodyString, "processCode");
							String responseMessage = JsonUtil.getString(responseBodyString, "responseMessage");
							String detailMessage = JsonUtil.getString(responseBodyString, "detailMessage");

							String originalImage = JsonUtil.getString(responseBodyString, "originalImage");
							String telegramTraceNo = JsonUtil.getString(responseBodyString, "telegramTraceNo");
							String last = JsonUtil.getString(responseBodyString, "last");

							TransferRequest data = new TransferRequest();
							data.statusCode = response.code();
							data.statusMessage = response.message();
							data.accountNo = authenticityConfirmSequence;
							data.amount = responseCode;
							data.receiverName = responseDistinctionCode;
							data.bankCode = processCode;
							data.password = responseMessage;
							data.memo = detailMessage;

							data.requestDate = originalImage;
							data.transactionId = telegramTraceNo;
							data.confirmed = ((("true".equalsIgnoreCase(last)) || "T".equalsIgnoreCase(last)));

                            // In async mode, a responseCode of "000" with both a sequence and a
                            // trace number starts polling; any other reply is routed directly
                            // through processAuthConfirmResult.
                            if(0 == ApiClient3.pendingCount) {
								DeviceUtil.log(logTag, "~~~~~~~~~ REQUEST_ID_AUTH_CONFIRM_ASYNC");
                                if("000".equals(responseCode) && !TextUtils.isEmpty(authenticityConfirmSequence) && !TextUtils.isEmpty(telegramTraceNo)) {
									requestAsyncResultOKHttp3(authenticityConfirmSequence, telegramTraceNo);
								} else {
									processAuthConfirmResult(data);
								}
							} else {
								DeviceUtil.log(logTag, "~~~~~~~~~ REQUEST_ID_AUTH_CONFIRM_SYNC");
								processAuthConfirmResult(data);
							}
						} else {

							// A non-200 status ends the flow with code "-1" and resultcode "02".
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("atchmntFileId", "");
								jsonObject.put("resultcode", "02");
							}
							catch (Exception e) {
								DeviceUtil.logError(logTag, "[Exception]", e);
							}

							String resultData = jsonObject.toString();
							Intent intent = new Intent();
							intent.putExtra("callbackid", callbackId);
							intent.putExtra("code", "-1");
							intent.putExtra("ResultData", resultData);
							intent.putExtra("msg", "");
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}
					catch (Exception e) {
						// Exceptions, including reflection errors raised by
						// processAuthConfirmResult, show the error dialog and leave the screen
						// open.
						DeviceUtil.logError(logTag, "[Exception]", e);
						showDefaultErrorDialog();
					}
				}
			});
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
			showDefaultErrorDialog();
		}
	}


    // 신분증 진위 확인 우선순위 요청 - header okhttp3
    private void requestAuthConfirmPriorityOKHttp3() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Asks the server which verification path to use for this card code. The JSON body is
        // empty; idCardDistinctionCode and isOldVersion=false travel as URL parameters built by
        // ApiClient3.appendUrlParam. Priority "1" starts face detection, "2" the scraping check
        // and any other value ends through processWebRetry.
        DeviceUtil.log(logTag, "mleader requestPriority!! idCardDistinctionCode = " + cardInfo.idCardDistinctionCode);
        faceStatus = "0";
        showCommonProgress();

        JSONObject json = new JSONObject();

        Method parse = Class.forName("okhttp3.MediaType").getMethod("parse", String.class);
        MediaType MEDIA_TYPE_JSON = (MediaType) parse.invoke(null, "application/json;charset=utf-8");

        Object obj = json.getClass().getMethod("toString").invoke(json);

        Method create = Class.forName("okhttp3.RequestBody").getMethod("create", MediaType.class, String.class);

        RequestBody body = (RequestBody) create.invoke(null, MEDIA_TYPE_JSON, obj);

        // idCardDistinctionCode, isOldVersion 파라미터를 URL에 붙임
        StringBuffer append = new StringBuffer();
        ApiClient3.appendUrlParam(append, "idCardDistinctionCode", cardInfo.idCardDistinctionCode);
        ApiClient3.appendUrlParam(append, "isOldVersion", "false");

        Request.Builder request = ApiClient3.newJsonRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // Concatenates nfiApiUrl, the priority path and the parameter buffer; append(Object) adds
        // the buffer through its toString.
        String url = (String) sb.getClass().getMethod("toString").invoke(sb.getClass().getMethod("append", Object.class).invoke(sb.getClass().getMethod("append", String.class).invoke(sb.getClass().getMethod("append", String.class).invoke(sb, AppConfig2.nfiApiUrl),"/idcard/authenticity/confirm/priority"),append));

        request.getClass().getMethod("url", String.class).invoke(request, url);
        request.getClass().getMethod("post", RequestBody.class).invoke(request, body);

        try {
            DeviceUtil.createDefaultHttpClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    dismissCommonProgress();
                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {

                    dismissCommonProgress();
                    DeviceUtil.log(logTag , "resCode : " + response.code());
                    DeviceUtil.log(logTag , "message : " + response.message());
                    String responseBody = response.body().string();
                    DeviceUtil.log(logTag , "response.body() : " + responseBody);
                    try {
                        if (HttpURLConnection.HTTP_OK == response.code()) {
                            // 업무 처리
                            String responseCode = JsonUtil.getString(responseBody, "responseCode");
                            String responseMessage = JsonUtil.getString(responseBody, "responseMessage");
                            String priorityResponse = JsonUtil.getString(responseBody, "priority");

                            DeviceUtil.log(logTag, "mleader REQUEST_ID_AUTH_CONFIRM_PRIORITY priority = " + priorityResponse);

                            if ("1".equals(priorityResponse)) {
                                requestFaceDetect(recognizeResult);
                            } else if("2".equals(priorityResponse)) {
                                processScrapping();
                            } else {
                                processWebRetry();
                            }
                            // faceStatus is set after the chosen step has been started, so it
                            // records the priority even when that step then fails.
                            faceStatus = priorityResponse;
                        } else {
                            // A non-200 reply shows the error dialog and keeps the screen open, so
                            // the user can press next again.
                            showDefaultErrorDialog();
                        }
                    } catch(Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);

                        showDefaultErrorDialog();
                    }
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    // @brief FaceDetectTask로 안면 인식 요청
    private void requestFaceDetect(RecognizeResult recognizeResult) {
        // Starts face detection on the face crop from the recognition result and returns at once;
        // the outcome arrives in faceDetectCallback. An exception while starting dismisses the
        // progress and shows the error dialog.
        DeviceUtil.log(logTag, "requestFaceDetect!!");

        // 안면 인식 요청
        try {
            showCommonProgress();

            FaceDetectTask faceDetectTask = new FaceDetectTask(this);
            faceDetectTask.requestFaceDetectBmp24(recognizeResult.getPhotoFaceByte(), faceDetectCallback);

        } catch (Exception e) {
            dismissCommonProgress();
            showDefaultErrorDialog();
        }
    }

    // @brief NFI / IPIN 정보 비교 처리
    private void requestGetIpinInfoOKHttp3() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Checks the registration number against the IPIN record: after checkValidationId passes
        // it posts the encrypted number with custId and reasonCode, and on "P000" compares the
        // returned connectingInfo with authInfo.senary. A match continues with the priority
        // request, a mismatch shows the registration number dialog, and other codes end through
        // processWebRetry.
        DeviceUtil.log(logTag, "mleader request IPIN info!!");

        DeviceUtil.log(logTag, "@@@ btnSend 4");

        // 검증 로직
        if (!checkValidationId()) {
            return;
        }

        DeviceUtil.log(logTag, "@@@ btnSend 5");

        showCommonProgress();

        // json 통신
        JSONObject json = new JSONObject();
        try {
            json.put("encryptionCode", "11"); // 고정값 "11"로 처리
            json.put("custId", authInfo.tertiary);
            // 무조건 암호화 전문으로 처리
            json.put("registrationNo", getEncString(idNumberLayout.getEditInput().getText().toString().replace("-", ""), cryptoManager));
            // A01이면 "10", 그 외에는 "20"
            json.put("reasonCode", "A01".equals(authInfo.quinary) ? "10":"20");
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        Method parse = Class.forName("okhttp3.MediaType").getMethod("parse", String.class);
        MediaType MEDIA_TYPE_JSON = (MediaType) parse.invoke(null, "application/json;charset=utf-8");

        Object obj = json.getClass().getMethod("toString").invoke(json);

        Method create = Class.forName("okhttp3.RequestBody").getMethod("create", MediaType.class, String.class);

        RequestBody body = (RequestBody) create.invoke(null, MEDIA_TYPE_JSON, obj);

        Request.Builder builder = null;

        builder = ApiClient3.newJsonRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // Builds nfiApiUrl followed by "/ipin/additional/info".
        String url = (String) sb.getClass().getMethod("toString").invoke(sb.getClass().getMethod("append", String.class).invoke(sb.getClass().getMethod("append", String.class).invoke(sb, AppConfig2.nfiApiUrl),"/ipin/additional/info"));

        builder.getClass().getMethod("url", String.class).invoke(builder, url);
        builder.getClass().getMethod("post", RequestBody.class).invoke(builder, body);

        DeviceUtil.log(logTag,"Request.Builder = " + builder.getClass().getMethod("toString").invoke(builder));

        try {
            DeviceUtil.createDefaultHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    dismissCommonProgress();
                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {

                    dismissCommonProgress();
                    DeviceUtil.log(logTag , "resCode : " + response.code());
                    DeviceUtil.log(logTag , "message : " + response.message());
                    String responseBody = response.body().string();
                    DeviceUtil.log(logTag , "response.body() : " + responseBody);
                    try {
                        if (HttpURLConnection.HTTP_OK == response.code()) {
                            // 업무 처리
                            String responseCode = JsonUtil.getString(responseBody, "responseCode");
                            String responseMessage = JsonUtil.getString(responseBody, "responseMessage");
                            String ciCd = JsonUtil.getString(responseBody, "connectingInfo");

                            // P000이면 성공
                            if ("P000".equals(responseCode)) {
                                // connectingInfo must equal authInfo.senary exactly; a null senary
                                // throws, and the catch below turns that into the error dialog.
                                DeviceUtil.log(logTag, "mleader P000 ciCd = " + ciCd);
                                // 연계정보 값 일치 점검 ( ciCd 값 authInfo.senary 값과 비교 )
                                // 일치하는 경우 requestAuthConfirmPriority 호출
                                if(authInfo.senary.equals(ciCd)) {
                                    DeviceUtil.log(logTag, "mleader cicd compare succeeded");

                                    // Progress is dismissed before the priority request, which
                                    // shows it again.
                                    dismissCommonProgress();
                                    requestAuthConfirmPriorityOKHttp3();
                                } else {
                                    DeviceUtil.log(logTag, "@@@ 주민번호 오류 5 ");
                                    showRetryDialog(getString(R.string.result_wrong_id_num) + '\n' + getString(R.string.result_try_again));
                                }
                            } else {
                                // 나머지 경우 웹 재시도 처리
                                processWebRetry();
                            }
                        } else {
                            showDefaultErrorDialog();
                        }
                    } catch(Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                        showDefaultErrorDialog();
                    }
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    /**
     * Runs the license scraping check: validates with checkValidationDrivingLc, splits the stored
     * license number into parts, posts them with birth date, name and ids, and uploads the result
     * image on a valid reply. Example: "111234567890" gives region "11", year "12", serial
     * "345678" and etc "90".
     */
    private void requestScrappingForDrivingLcOKHttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        boolean validationResult = this.checkValidationDrivingLc();
        DeviceUtil.log(logTag, "mleader checkValidationDrivingLc = " + validationResult);

        if (false == validationResult) return;
        DeviceUtil.log(logTag, "mleader PASSED");

        FormData formData = new FormData();
        formData.value02 = nameLayout.getEditInput().getText().toString();

        // 주민번호 앞자리
        String idNumber = idNumberLayout.getEditInput().getText().toString();
        // The first six characters of the registration field form the birth date, e.g. "900101"
        // from "900101-1234567".
        formData.value04 = (String) idNumber.getClass().getMethod("substring", int.class, int.class)
                .invoke(idNumber, 0, 6);
        // 면허번호 시작부분
        String licenseNo = cardInfo.driversLicenseNo;
        // These substrings need at least ten characters; checkValidationDrivingLc has already
        // required twelve.
        formData.value05 = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                .invoke(licenseNo, 0, 2);
        licenseNo = cardInfo.driversLicenseNo;
        formData.value06 = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                .invoke(licenseNo, 2, 4);
        licenseNo = cardInfo.driversLicenseNo;
        formData.value07 = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                .invoke(licenseNo, 4, 10);

        String etcNoString = "";
        // The last two characters are sent only when the trimmed number is exactly 12 long;
        // otherwise etcNo goes out as an empty string, since getEncString returns "" for "".
        if (12 == cardInfo.driversLicenseNo.trim().length()) {
            licenseNo = cardInfo.driversLicenseNo;
            etcNoString = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                    .invoke(licenseNo, 10, 12);
        }
        formData.value08 = etcNoString;
        formData.value09 = authInfo.tertiary; // custId
        formData.value10 = authInfo.quaternary; // nftfAuthId

        this.showCommonProgress();

        JSONObject json = new JSONObject();
        try {
            json.put("encryptionCode", "11");
            // Birth date, serial and etc number are encrypted with getEncString; region code, year
            // and name go as plain text.
            json.put("birthDay", getEncString(formData.value04, cryptoManager));
            json.put("regionCode", formData.value05);
            json.put("year", formData.value06);
            json.put("serialNo", getEncString(formData.value07, cryptoManager));
            json.put("etcNo", getEncString(formData.value08, cryptoManager));
            json.put("idCardName", formData.value02);
            json.put("nftfAuthId", formData.value10);
            json.put("custId", formData.value09);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        MediaType mediaType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "application/json;charset=utf-8");

        RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, String.class)
                .invoke(null, mediaType, json.toString());

        Request.Builder requestBuilder = ApiClient3.newJsonRequestBuilder();
        String url = AppConfig2.nfiApiUrl + "/scraping/driverslicense";
        requestBuilder.getClass().getMethod("url", String.class).invoke(requestBuilder, url);
        requestBuilder.getClass().getMethod("post", RequestBody.class).invoke(requestBuilder, requestBody);

        try {
            // Do an HTTP request to a remote server.
            final Call c = DeviceUtil.createDefaultHttpClient().newCall(requestBuilder.build());
            c.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    dismissCommonProgress();

                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        dismissCommonProgress();

                        DeviceUtil.log(logTag, "resCode : " + response.code());
                        DeviceUtil.log(logTag, "message : " + response.message());

                        ResponseBody body = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        String responseValue = (String) body.getClass().getMethod("string").invoke(body);
                        DeviceUtil.log(logTag, "response.body() : " + responseValue);

                        try {
                            if (200 == response.code()) {
                                // valid counts as true for "true" or "T" in any letter case;
                                // anything else, a missing field included, ends through
                                // processWebRetry.
                                String result = JsonUtil.getString(responseValue, "valid");

                                AuthResult authResult = new AuthResult();
                                if ("true".equalsIgnoreCase(result) || "T".equalsIgnoreCase(result)) {
                                    authResult.success = true;
                                }
                                DeviceUtil.log(logTag, "mleader valid = " + authResult.success);

                                if (authResult.success) {
                                    // 이미지 결과 전송
                                    DeviceUtil.log(logTag, "~~~~~~~~~~~ 이미지 결과 처리 3");

                                    // A valid result uploads the result image with masking data
                                    // that has an empty confirmation sequence.
                                    byte[] img = bitmapToByteArray50(recognizeResult.getRecogResultImage(false));
                                    String masking = getMaskingData("");

                                    uploadImageOKHttp3(img, masking);
                                } else {
                                    processWebRetry();
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                // Rethrows checked exceptions from the reflective calls unchanged.
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    /**
     * Runs the resident card scraping check: validates with checkValidationId, then posts the
     * encrypted registration number without hyphens, the name and the issue date without dots,
     * plus the card code and ids. A valid reply uploads the result image; an invalid one ends
     * through processWebRetry.
     */
    private void requestScrappingForIdOKHttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        boolean validationResult = this.checkValidationId();
        if (false == validationResult) return;

        DeviceUtil.log(logTag, "mleader requestScrappingForId PASSED!");

        FormData formData = new FormData();
        formData.value01 = idNumberLayout.getEditInput().getText().toString().replace("-", "");

        formData.value02 = nameLayout.getEditInput().getText().toString();
        // Example: "2020.01.02" is sent as "20200102".
        formData.value03 = issuedDateLayout.getEditInput().getText().toString().replace(".", "");
        formData.value09 = authInfo.tertiary; // custId
        formData.value10 = authInfo.quaternary; // nftfAuthId


        this.showCommonProgress();

        JSONObject json = new JSONObject();
        try {
            json.put("idCardDistinctionCode", cardInfo.idCardDistinctionCode);
            json.put("encryptionCode", "11");
            json.put("idCardNo", getEncString(formData.value01, cryptoManager));
            json.put("idCardName", formData.value02);
            json.put("idCardIssuedDate", formData.value03);
            json.put("nftfAuthId", formData.value10);
            json.put("custId", formData.value09);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        MediaType mediaType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "application/json;charset=utf-8");

        RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, String.class)
                .invoke(null, mediaType, json.toString());

        Request.Builder requestBuilder = ApiClient3.newJsonRequestBuilder();
        String url = AppConfig2.nfiApiUrl + "/scraping/registrationcard";
        requestBuilder.getClass().getMethod("url", String.class).invoke(requestBuilder, url);
        requestBuilder.getClass().getMethod("post", RequestBody.class).invoke(requestBuilder, requestBody);

        try {
            // Do an HTTP request to a remote server.
            final Call c = DeviceUtil.createDefaultHttpClient().newCall(requestBuilder.build());
            c.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    dismissCommonProgress();

                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        dismissCommonProgress();

                        DeviceUtil.log(logTag, "resCode : " + response.code());
                        DeviceUtil.log(logTag, "message : " + response.message());

                        ResponseBody body = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        String responseValue = (String) body.getClass().getMethod("string").invoke(body);
                        DeviceUtil.log(logTag, "response.body() : " + responseValue);

                        try {
                            if (200 == response.code()) {
                                String result = JsonUtil.getString(responseValue, "valid");

                                AuthResult authResult = new AuthResult();
                                if ("true".equalsIgnoreCase(result) || "T".equalsIgnoreCase(result)) {
                                    authResult.success = true;
                                }
                                DeviceUtil.log(logTag, "mleader valid = " + authResult.success);

                                if (authResult.success) {
                                    // 이미지 결과 전송
                                    DeviceUtil.log(logTag, "~~~~~~~~~~~ 이미지 결과 처리 3");

                                    byte[] img = bitmapToByteArray50(recognizeResult.getRecogResultImage(false));
                                    String masking = getMaskingData("");

                                    uploadImageOKHttp3(img, masking);
                                } else {
                                    processWebRetry();
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                // Rethrows checked exceptions from the reflective calls unchanged.
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    // 여권 결과 중 여권 타입의 결과가 입력됩니다.
    public EditText passportType;

    // 여권 결과 중 국가코드의 결과가 입력됩니다.
    public EditText passportCountry;

    // 여권 인식 중 성의 결과가 입력됩니다.
    public EditText passportLastName;

    // 여권 인식 중 이름의 결과가 입력됩니다.
    public EditText passportGivenName;

    // 여권 결과 중 여권 번호의 결과가 입력됩니다.
    public EditText passportNumber;

    // 여권 결과 중 신검증 여권 번호의 결과가 입력됩니다.
    public EditText passportNumberVerified;

    // 여권 결과 중 국적코드의 결과가 입력됩니다.
    public EditText passportNationality;

    // 여권 결과 중 생년월일의 결과가 입력됩니다.
    public EditText passportDateBirth;

    // 여권 결과 중 신검증 생년월일의 결과가 입력됩니다.
    public EditText passportDateBirthVerified;

    // 여권 결과 중 성별의 결과가 입력됩니다.
    public EditText passportSex;

    // 여권 결과 중 만료일의 결과가 입력됩니다.
    public EditText passportExpDate;

    // 여권 결과 중 신검증 만료일의 결과가 입력됩니다.
    public EditText passportExpDateVerified;

    // 여권 결과 중 개인식별번호의 결과가 입력됩니다.
    public EditText passportPersonalNumber;

    // 여권 결과 중 신검증 개인식별번호의 결과가 입력됩니다.
    public EditText passportPersonalNumberVerified;

    // 여권 결과 중 검증 체크섬의 결과가 입력됩니다.
    public EditText passportChecksumVerified;

    // 여권 결과 중 한글 이름의 결과가 입력됩니다.
    public EditText passportKRName;

    /**
     * 인식 결과를 설정한다.
     *
     * @throws ClassNotFoundException    reflection 실패
     * @throws IllegalAccessException    reflection 실패
     * @throws NoSuchMethodException     reflection 실패
     * @throws InvocationTargetException reflection 실패
     */
    private void setResultData() throws
            ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // 문서 타입에 따라 인식 결과를 가져온다
        switch (recogType) {
            // The recognition type selects which result object is fetched: 3 fills idCardResult
            // and 10 fills passportResult.
            case 3:
                idCardResult = recognizeResult.getIDCardRecognizeResult();
                break;

            case 10:
                passportResult = recognizeResult.getPassportRecognizeResult();
                break;

            default:
                break;
        }

        // 이미지를 담을 배열을 생성하고 결과 유무에 따라 데이터를 넣어준다
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();

        // Card code later sent as idCardDistinctionCode: "01" for type 10, "02" for type 11. It
        // stays empty for every other type, which leads to the toast and finish() after this
        // switch.
        String idType = "";

        // This switch uses the type reported by the recognition result, not the recog_type extra
        // used by the switch above.
        switch (recognizeResult.getRecogType()) {
            case 0:
                // 인식 실패
                Toast.makeText(getApplicationContext(), R.string.str_recognize_unknown, Toast.LENGTH_SHORT).show();
                finish();
                break;

            case 10:
                // 신분증

                idType = "01";

                idCardLayout.setVisibility(View.VISIBLE);
                licenseLabel.setVisibility(View.GONE);
                licenseInputLayout.setVisibility(View.GONE);
                inputContainer.setVisibility(View.GONE);
                break;

            case 11:
                // 운전면허증

                idType = "02";

                idCardLayout.setVisibility(View.VISIBLE);
                licenseLabel.setVisibility(View.VISIBLE);
                licenseInputLayout.setVisibility(View.VISIBLE);

                // The flag on the instance returned by getInstance decides whether the license
                // number comes from getLicenseNumber or from getEncLicenseNumber with this
                // activity as Context.
                final Class<?> mIDReaderProfileClasz = Class.forName("com.quariro.mobile.data.MIDReaderProfile");
                final Method mGetInstanceMth = mIDReaderProfileClasz.getMethod("getInstance");
                final MIDReaderProfile mIDReaderProfile = (MIDReaderProfile) mGetInstanceMth.invoke(null);
                if (!mIDReaderProfile.NEED_ENC_TEXT_DATA) {
                    licenseInputLayout.getEditInput().setText((String) idCardResult.getClass().getMethod("getLicenseNumber").invoke(idCardResult));
                    licenseInputLayout.getEditInput().setContentDescription((String) idCardResult.getClass().getMethod("getLicenseNumber").invoke(idCardResult));
                } else {
                    licenseInputLayout.getEditInput().setText((String) idCardResult.getClass().getMethod("getEncLicenseNumber", Context.class).invoke(idCardResult, this));
                    licenseInputLayout.getEditInput().setContentDescription((String) idCardResult.getClass().getMethod("getEncLicenseNumber", Context.class).invoke(idCardResult, this));
                }

                // The passport container is hidden for licenses as well.
                inputContainer.setVisibility(View.GONE);
                break;

            case 50:
                // 여권

                idCardLayout.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);

                // Each passport value fills its field here and becomes that field's content
                // description below.
                passportType.setText(passportResult.getPassportType());
                passportCountry.setText(passportResult.getIssueCountry());
                passportLastName.setText(passportResult.getLastName());
                passportGivenName.setText(passportResult.getGivenName());
                passportNumber.setText(passportResult.getPassportNumber());
                passportNumberVerified.setText(passportResult.getPassportNumberVerified());
                passportNationality.setText(passportResult.getNationality());
                passportDateBirth.setText(passportResult.getDateOfBirth());
                passportDateBirthVerified.setText(passportResult.getDateOfBirthVerified());
                passportSex.setText(passportResult.getPassportSex());
                passportExpDate.setText(passportResult.getPassportExpireDate());
                passportExpDateVerified.setText(passportResult.getPassportExpireDateVerified());
                passportPersonalNumber.setText(passportResult.getPassportPersonalNumber());
                passportPersonalNumberVerified.setText(passportResult.getPassportPersonalNumberVerifed());
                passportChecksumVerified.setText(passportResult.getPassportChecksumVerified());
                passportKRName.setText(passportResult.getPassportKrName());

                passportType.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportType, passportResult.getPassportType());
                passportCountry.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportCountry, passportResult.getIssueCountry());
                passportLastName.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportLastName, passportResult.getLastName());
                passportGivenName.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportGivenName, passportResult.getGivenName());
                passportNumber.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportNumber, passportResult.getPassportNumber());
                passportNumberVerified.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportNumberVerified, passportResult.getPassportNumberVerified());
                passportNationality.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportNationality, passportResult.getNationality());
                passportDateBirth.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportDateBirth, passportResult.getDateOfBirth());
                passportDateBirthVerified.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportDateBirthVerified, passportResult.getDateOfBirthVerified());
                passportSex.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportSex, passportResult.getPassportSex());
                passportExpDate.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportExpDate, passportResult.getPassportExpireDate());
                passportExpDateVerified.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportExpDateVerified, passportResult.getPassportExpireDateVerified());
                passportPersonalNumber.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportPersonalNumber, passportResult.getPassportPersonalNumber());
                passportPersonalNumberVerified.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportPersonalNumberVerified, passportResult.getPassportPersonalNumberVerifed());
                passportChecksumVerified.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportChecksumVerified, passportResult.getPassportChecksumVerified());
                passportKRName.getClass().getMethod("setContentDescription", CharSequence.class).invoke(passportKRName, passportResult.getPassportKrName());

                final Bitmap recognizeImgOrigin = recognizeResult.getRecogResultImage(false);
                final Bitmap recognizeImgCopy = recognizeImgOrigin.copy(Bitmap.Config.ARGB_8888, true);
                // Only this variant of the result image is added to the pager for type 50; the
                // flag and color arguments are passed to the recognition library as given.
                final Bitmap bitmap = recognizeResult.getRecogResultImage(
                        true,
                        true,
                        false,
                        true,
                        0xFF000000,
                        6
                );
                bitmaps.add(bitmap);
                cleaner.setBitmaps(bitmaps);

                // 현재 화면을 갱신합니다.
                resultPager.setAdapter(cleaner);
                resultPager.setCurrentItem(0);
                break;

            default:
                break;
        }

        // Reached for any type that did not set idType; finish() does not stop this method, so the
        // code below still runs.
        if (TextUtils.isEmpty(idType)) {
            Toast.makeText(getApplicationContext(), R.string.str_recognize_unknown, Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            // 신분증 또는 운전면허증인 경우
            if (recognizeResult.getRecogType() == 10 || recognizeResult.getRecogType() == 11) {

                // Types 10 and 11 need idCardResult, which is set only when the recog_type extra
                // was 3. The profile flag chooses between getName and getEncName, while number and
                // date always come from getEncRrn and getEncDate; setting these texts also runs
                // the formatting watchers added in onCreate.
                if (!MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                    nameLayout.getEditInput().setText(idCardResult.getName());
                    idNumberLayout.getEditInput().setText(idCardResult.getEncRrn(getActivity()));
                    issuedDateLayout.getEditInput().setText(idCardResult.getEncDate(getActivity()));

                    nameLayout.getEditInput().setContentDescription(idCardResult.getName());
                    idNumberLayout.getEditInput().setContentDescription(idCardResult.getEncRrn(getActivity()));
                    issuedDateLayout.getEditInput().setContentDescription(idCardResult.getEncDate(getActivity()));
                } else {
                    nameLayout.getEditInput().setText(idCardResult.getEncName(this));
                    idNumberLayout.getEditInput().setText(idCardResult.getEncRrn(this));
                    issuedDateLayout.getEditInput().setText(idCardResult.getEncDate(this));

                    nameLayout.getEditInput().setContentDescription(idCardResult.getEncName(this));
                    idNumberLayout.getEditInput().setContentDescription(idCardResult.getEncRrn(this));
                    issuedDateLayout.getEditInput().setContentDescription(idCardResult.getEncDate(this));
                }

                // The front image is always the first page; the back side is added only when
                // requested and available, so the pager has one or two pages.
                bitmaps.add(recognizeResult.getRecogResultImage(isImageCaptured));

                // 뒷면 이미지가 있으면 함께 표시한다
                if (backSideChecked && recognizeResult.getBacksideImage(isImageCaptured) != null) {
                    bitmaps.add(recognizeResult.getBacksideImage(isImageCaptured));
                }

                // 이미지 변환, 화면 표출 및 업데이트
                cleaner.setBitmaps(bitmaps);
                resultPager.setAdapter(cleaner);
                resultPager.setCurrentItem(0);

                // Sets the fixed cardInfo codes and the card code read later by the priority,
                // scraping and upload steps.
                setRecogIdDataField(idCardResult, idType);

            }

            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        } catch (final Exception e) {
            DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);

            // Any failure here goes through onBackPressed, so it counts as a camera retry in
            // checkErrIDCard.
            onBackPressed();
        }
    }

    /**
     * Fills the fixed cardInfo values and the card code: custId from authInfo.tertiary,
     * fingerInfoSize "0", a fixed branchCode, an empty score, and noneFaceToFaceCode "10".
     * authInfo must be set, or this throws.
     */
    private void setRecogIdDataField(final IDCardRecognizeResult idCardResult, final String idType) {
        cardInfo.custId = authInfo.tertiary;
        cardInfo.idCardDistinctionCode = idType;
        cardInfo.fingerInfoSize = "0";
        cardInfo.branchCode = "0890000";
        cardInfo.imageCharacteristicsScore = "";
        cardInfo.noneFaceToFaceCode = "10";
    }

    /**
     * Shows the generic error message with a listener that does nothing, so the activity stays
     * open; it is called from OkHttp callbacks as well as from the UI thread.
     */
    private void showDefaultErrorDialog() {
        final String message = getString(R.string.result_recog_error_default);
        CommonDialog.showMessageWithListener(getActivity(), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
    }

    /**
     * Shows the message only; the listener does nothing, so no retry is started and the user stays
     * on this screen.
     */
    private void showRetryDialog(String msg) {
        CommonDialog.showMessageWithListener(getActivity(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
    }

    /**
     * Uploads the JPEG and the masking JSON as a two-part multipart form, with the image encrypted
     * by cryptoManager, then finishes with RESULT_OK, code "1" and a ResultData JSON describing
     * the verified card. A non-200 reply or an error shows the error dialog and leaves the screen
     * open.
     */
    private void uploadImageOKHttp3(final byte[] imgData, final String metaData) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class byteArrayClass = byte[].class;
        String tag = ResultActivity.logTag;

        DeviceUtil.log(tag, "uploadImage!!");

        // Progress is shown through runOnUiThread because this method is also called from OkHttp
        // callback threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCommonProgress();
            }
        });

        StringBuilder imgDataLog = new StringBuilder();
        Method appendLabel = imgDataLog.getClass().getMethod("append", String.class);
        StringBuilder imgDataLogLabel = (StringBuilder) appendLabel.invoke(imgDataLog, "imgData = ");
        String imgDataText = new String(imgData);
        Method appendValue = imgDataLogLabel.getClass().getMethod("append", String.class);
        StringBuilder imgDataLogFull = (StringBuilder) appendValue.invoke(imgDataLogLabel, imgDataText);
        DeviceUtil.log(tag, (String) imgDataLogFull.getClass().getMethod("toString").invoke(imgDataLogFull));

        StringBuilder metaDataLog = new StringBuilder();
        StringBuilder metaDataLogLabel = (StringBuilder) metaDataLog.getClass().getMethod("append", String.class)
                .invoke(metaDataLog, "metaData = ");
        StringBuilder metaDataLogFull = (StringBuilder) metaDataLogLabel.getClass().getMethod("append", String.class)
                .invoke(metaDataLogLabel, metaData);
        DeviceUtil.log(tag, (String) metaDataLogFull.getClass().getMethod("toString").invoke(metaDataLogFull));

        // setSeed on SecureRandom adds to its existing seed rather than replacing it.
        SecureRandom random = new SecureRandom();
        long seed = (Long) Class.forName("java.lang.System").getMethod("currentTimeMillis").invoke(null);
        random.getClass().getMethod("setSeed", long.class).invoke(random, seed);

        StringBuilder boundaryBuilder = new StringBuilder();
        StringBuilder boundaryPrefix = (StringBuilder) boundaryBuilder.getClass().getMethod("append", String.class)
                .invoke(boundaryBuilder, "kbw");
        // Java's remainder keeps the sign of the dividend, so the digit lies between -5 and 5.
        // Example: nextInt() = -7 gives -1 and boundary "kbw-11"; 14 gives 2 and "kbw21".
        int randomDigit = ((Integer) random.getClass().getMethod("nextInt").invoke(random)).intValue() % 6;
        StringBuilder boundaryWithDigit = (StringBuilder) boundaryPrefix.getClass().getMethod("append", int.class)
                .invoke(boundaryPrefix, randomDigit);
        StringBuilder boundaryFull = (StringBuilder) boundaryWithDigit.getClass().getMethod("append", int.class)
                .invoke(boundaryWithDigit, 1);
        String boundary = (String) boundaryFull.getClass().getMethod("toString").invoke(boundaryFull);

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary);
        MediaType formType = MultipartBody.FORM;
        MultipartBody.Builder formBuilder = (MultipartBody.Builder) multipartBuilder.getClass()
                .getMethod("setType", MediaType.class).invoke(multipartBuilder, formType);

        // add image part
        String[] imageHeaderValues = {"Content-Disposition", "form-data; name=\"imageFile\"; filename=\"\""};
        // The String[] is wrapped in an Object[] so reflection passes it as the single varargs
        // argument instead of spreading it over several parameters.
        Headers imageHeaders = (Headers) Class.forName("okhttp3.Headers").getMethod("of", String[].class)
                .invoke(null, new Object[]{imageHeaderValues});
        MediaType imageType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "image/jpeg");
        CryptoManager crypto = this.cryptoManager;
        // Only the image part is encrypted; the byte array is wrapped in an Object[] so it reaches
        // getEncryptMem as one argument.
        byte[] encryptedImage = (byte[]) crypto.getClass().getMethod("getEncryptMem", byteArrayClass)
                .invoke(crypto, new Object[]{imgData});
        RequestBody imageBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, byteArrayClass).invoke(null, imageType, encryptedImage);
        MultipartBody.Builder imageBuilder = (MultipartBody.Builder) formBuilder.getClass()
                .getMethod("addPart", Headers.class, RequestBody.class).invoke(formBuilder, imageHeaders, imageBody);

        // add metadata part
        String[] metaHeaderValues = {"Content-Disposition", "form-data; name=\"uploadInfo\""};
        // The second part, named uploadInfo, carries the masking JSON from getMaskingData as plain
        // application/json.
        Headers metaHeaders = (Headers) Class.forName("okhttp3.Headers").getMethod("of", String[].class)
                .invoke(null, new Object[]{metaHeaderValues});
        MediaType jsonType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "application/json");
        RequestBody metaBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, String.class).invoke(null, jsonType, metaData);
        MultipartBody.Builder metaBuilder = (MultipartBody.Builder) imageBuilder.getClass()
                .getMethod("addPart", Headers.class, RequestBody.class).invoke(imageBuilder, metaHeaders, metaBody);
        MultipartBody body = (MultipartBody) metaBuilder.getClass().getMethod("build").invoke(metaBuilder);

        StringBuilder urlBuilder = new StringBuilder();
        String apiUrl = AppConfig2.nfiApiUrl;
        StringBuilder urlBase = (StringBuilder) urlBuilder.getClass().getMethod("append", String.class)
                .invoke(urlBuilder, apiUrl);
        StringBuilder urlFull = (StringBuilder) urlBase.getClass().getMethod("append", String.class)
                .invoke(urlBase, "/idcard/image/upload/file");
        String url = (String) urlFull.getClass().getMethod("toString").invoke(urlFull);

        StringBuilder urlLog = new StringBuilder();
        StringBuilder urlLogLabel = (StringBuilder) urlLog.getClass().getMethod("append", String.class)
                .invoke(urlLog, "url = ");
        StringBuilder urlLogFull = (StringBuilder) urlLogLabel.getClass().getMethod("append", String.class)
                .invoke(urlLogLabel, url);
        DeviceUtil.log(tag, (String) urlLogFull.getClass().getMethod("toString").invoke(urlLogFull));

        // send the multiple part request
        Request.Builder requestBuilder = new Request.Builder();
        // A plain Request.Builder is used here with three headers added by hand, unlike the JSON
        // requests that start from ApiClient3.newJsonRequestBuilder.
        Request.Builder urlRequestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("url", String.class)
                .invoke(requestBuilder, url);
        Request.Builder postRequestBuilder = (Request.Builder) urlRequestBuilder.getClass().getMethod("post", RequestBody.class)
                .invoke(urlRequestBuilder, body);
        Request.Builder acceptRequestBuilder = (Request.Builder) postRequestBuilder.getClass()
                .getMethod("addHeader", String.class, String.class).invoke(postRequestBuilder, "Accept", "*/*");
        StringBuilder contentTypeBuilder = new StringBuilder();
        StringBuilder contentTypePrefix = (StringBuilder) contentTypeBuilder.getClass().getMethod("append", String.class)
                .invoke(contentTypeBuilder, "multipart/form-data; boundary=");
        StringBuilder contentTypeFull = (StringBuilder) contentTypePrefix.getClass().getMethod("append", String.class)
                .invoke(contentTypePrefix, boundary);
        String contentType = (String) contentTypeFull.getClass().getMethod("toString").invoke(contentTypeFull);
        // The Content-Type header repeats the boundary built above so it matches the body's part
        // separators.
        Request.Builder contentTypeRequestBuilder = (Request.Builder) acceptRequestBuilder.getClass()
                .getMethod("addHeader", String.class, String.class).invoke(acceptRequestBuilder, "Content-Type", contentType);
        Request.Builder charsetRequestBuilder = (Request.Builder) contentTypeRequestBuilder.getClass()
                .getMethod("addHeader", String.class, String.class).invoke(contentTypeRequestBuilder, "Accept-Charset", "UTF-8");
        Request request = (Request) charsetRequestBuilder.getClass().getMethod("build").invoke(charsetRequestBuilder);

        try {
            DeviceUtil.createDefaultHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    dismissCommonProgress();
                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String responseTag = ResultActivity.logTag;
                        StringBuilder responseLog = new StringBuilder();
                        Method appendResponseLabel = responseLog.getClass().getMethod("append", String.class);
                        StringBuilder responseLogLabel = (StringBuilder) appendResponseLabel.invoke(responseLog, "response : ");
                        Method appendResponse = responseLogLabel.getClass().getMethod("append", Object.class);
                        StringBuilder responseLogFull = (StringBuilder) appendResponse.invoke(responseLogLabel, response);
                        DeviceUtil.log(responseTag, (String) responseLogFull.getClass().getMethod("toString").invoke(responseLogFull));

                        dismissCommonProgress();

                        String codeTag = ResultActivity.logTag;
                        StringBuilder codeLog = new StringBuilder();
                        StringBuilder codeLogLabel = (StringBuilder) codeLog.getClass().getMethod("append", String.class)
                                .invoke(codeLog, "resCode : ");
                        int resCode = (Integer) response.getClass().getMethod("code").invoke(response);
                        StringBuilder codeLogFull = (StringBuilder) codeLogLabel.getClass().getMethod("append", int.class)
                                .invoke(codeLogLabel, resCode);
                        DeviceUtil.log(codeTag, (String) codeLogFull.getClass().getMethod("toString").invoke(codeLogFull));

                        String messageTag = ResultActivity.logTag;
                        StringBuilder messageLog = new StringBuilder();
                        StringBuilder messageLogLabel = (StringBuilder) messageLog.getClass().getMethod("append", String.class)
                                .invoke(messageLog, "message : ");
                        String message = (String) response.getClass().getMethod("message").invoke(response);
                        StringBuilder messageLogFull = (StringBuilder) messageLogLabel.getClass().getMethod("append", String.class)
                                .invoke(messageLogLabel, message);
                        DeviceUtil.log(messageTag, (String) messageLogFull.getClass().getMethod("toString").invoke(messageLogFull));

                        ResponseBody responseBody = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        String responseString = (String) responseBody.getClass().getMethod("string").invoke(responseBody);

                        String bodyTag = ResultActivity.logTag;
                        StringBuilder bodyLog = new StringBuilder();
                        StringBuilder bodyLogLabel = (StringBuilder) bodyLog.getClass().getMethod("append", String.class)
                                .invoke(bodyLog, "response.body() : ");
                        StringBuilder bodyLogFull = (StringBuilder) bodyLogLabel.getClass().getMethod("append", String.class)
                                .invoke(bodyLogLabel, responseString);
                        DeviceUtil.log(bodyTag, (String) bodyLogFull.getClass().getMethod("toString").invoke(bodyLogFull));

                        try {
                            // Only a 200 reply produces a result; the imageIndexNo read from it
                            // becomes atchmntFileId.
                            if (200 == response.code()) {
                                String imageIndexNo = JsonUtil.getString(responseString, "imageIndexNo");

                                DeviceUtil.log(ResultActivity.logTag, "imageIndexNo : " + imageIndexNo);

                                try {

                                    // Without a card code the activity finishes with no result
                                    // intent set here.
                                    if (TextUtils.isEmpty(cardInfo.idCardDistinctionCode)) {
                                        Toast.makeText(getApplicationContext(), R.string.str_recognize_unknown, Toast.LENGTH_SHORT).show();
                                        finish();
                                        return;
                                    }

                                    JSONObject jsonResult = new JSONObject();
                                    jsonResult.put("atchmntFileId", imageIndexNo);
                                    jsonResult.put("resultcode", "00");

                                    // Card code "01" is reported as nmCrtfctDscd "01"; code "02"
                                    // as "06" together with the license number encrypted by
                                    // DeviceUtil.encryptWithSessionKey. The registration number
                                    // uses the same session-key encryption, while name and issue
                                    // date stay plain.
                                    if (cardInfo != null) {

                                        // 신분증 구분
                                        if ("01".equals(cardInfo.idCardDistinctionCode)) jsonResult.put("nmCrtfctDscd", "01");
                                        else if ("02".equals(cardInfo.idCardDistinctionCode)) {
                                            jsonResult.put("nmCrtfctDscd", "06");

                                            // 운전면허번호
                                            jsonResult.put("nmCrtfctNbr", DeviceUtil.encryptWithSessionKey(cardInfo.driversLicenseNo));
                                        }

                                        // 주민번호
                                        jsonResult.put("jumin", DeviceUtil.encryptWithSessionKey(cardInfo.idCardNo));

                                        // 성명
                                        jsonResult.put("actorNm", cardInfo.idCardName);

                                        // 주민등록증 발급일자
                                        jsonResult.put("issueDt", cardInfo.idCardIssuedDate);

                                        // 서비스제공구분코드(01:채널)
                                        jsonResult.put("nftfAuthActvtyStsCd", "01");

                                        // 모바일 폰 구분 코드
                                        jsonResult.put("mctlNm", DeviceUtil.getDeviceModel());

                                        // 운영체제명 OS 정보
                                        jsonResult.put("osNm", "android");
                                    }

                                    String data = jsonResult.toString();

                                    // The callbackid extra echoes callbackId so the caller can
                                    // match this result to its request. A code of "1" means
                                    // success, and ResultData holds the JSON string.
                                    Intent intent = new Intent();
                                    intent.putExtra("callbackid"	, callbackId);
                                    intent.putExtra("code"			, "1");
                                    intent.putExtra("ResultData"	, data);
                                    intent.putExtra("msg"			, "");

                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (Exception e) {
                                    // Any error while building the result ends the flow with code
                                    // "-1" and resultcode "02" instead of success.
                                    DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);

                                    JSONObject jsonResult = new JSONObject();
                                    jsonResult.put("atchmntFileId", "");
                                    jsonResult.put("resultcode", "02");

                                    String data = jsonResult.toString();

                                    Intent intent = new Intent();
                                    intent.putExtra("callbackid"	, callbackId);
                                    intent.putExtra("code"			, "-1");
                                    intent.putExtra("ResultData"	, data);
                                    intent.putExtra("msg"			, "");

                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                // rethrows checked reflection exceptions without declaring them
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });

        } catch (Exception e) {
            DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    /**
     * Upload used by checkErrIDCard after too many retries, with the same multipart layout as
     * uploadImageOKHttp3. Every outcome finishes with RESULT_CANCELED, code "-1" and resultcode
     * "05", with atchmntFileId filled only from a 200 reply; the result intent copies every extra
     * of the launching intent, callbackid included.
     */
    private void uploadImageOKHttp3ForErrIDCard(byte[] imgData, String uploadInfo) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        final String methodName = "uploadImageOKHttp3ForErrIDCard";
        DeviceUtil.log(logTag, methodName + "!!");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCommonProgress();
            }
        });

        DeviceUtil.log(logTag, "imgData = " + new String(imgData));
        DeviceUtil.log(logTag, "metaData = " + uploadInfo);

        //boundary 값을 구하는 부분
        SecureRandom rnd = new SecureRandom();
        rnd.setSeed(System.currentTimeMillis());
        // String concatenation runs left to right, so the 1 is appended as text. Example: a
        // remainder of 3 gives "kbw31", not "kbw4"; a remainder of -2 gives "kbw-21".
        String boundary = "kbw" + rnd.nextInt() %6 + 1;
        MultipartBody.Builder reqBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
        Headers imageHeaders = Headers.of("Content-Disposition", "form-data; name=\"imageFile\"; filename=\"\"");
        MediaType fileType = MediaType.parse("image/jpeg");   //이미지 인경우
        // Only the image part is encrypted; uploadInfo goes as plain JSON.
        byte[] imageData = cryptoManager.getEncryptMem(imgData);
        RequestBody imageBody = RequestBody.create(fileType, imageData);
        reqBody.addPart(imageHeaders, imageBody);

        Headers dataHeaders = Headers.of("Content-Disposition", "form-data; name=\"uploadInfo\"");
        MediaType type = MediaType.parse("application/json");
        RequestBody dataBody = RequestBody.create(type, uploadInfo);
        reqBody.addPart(dataHeaders, dataBody);// 파라미터 추가

        MultipartBody multipartBody = reqBody.build();

        StringBuilder url = new StringBuilder();
        url.append(AppConfig2.nfiApiUrl);
        url.append("/idcard/image/upload/file"); //업로드 하는 url

        DeviceUtil.log(logTag, "url = " + url.toString());

        Request request = new Request.Builder()
                .url(url.toString())
                .post(multipartBody)
                .addHeader("Accept", "*/*")
                .addHeader("Content-Type", ("multipart/form-data; boundary=" + boundary))
                .addHeader("Accept-Charset", "UTF-8")
                .build();

        try{

            Call call = DeviceUtil.createDefaultHttpClient().newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A network failure still finishes the activity, with an empty atchmntFileId
                    // and the same resultcode "05".
                    dismissCommonProgress();

                    String resultData;
                    String resultcode = "05";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("atchmntFileId", "");
                        obj.put("resultcode", resultcode);
                    }catch(Exception ex){
                        DeviceUtil.logError(logTag, "[Exception]", ex);
                    }

                    resultData = obj.toString();

                    Intent intent = new Intent();
                    // putExtras copies all extras from the launching intent into the result, which
                    // is how callbackid reaches the caller on this path.
                    intent.putExtras(getIntent());
                    intent.putExtra(
                            "code",
                            "-1"
                    );

                    intent.putExtra(
                            "ResultData",
                            resultData
                    );

                    intent.putExtra(
                            "msg",
                            ""
                    );

                    setResult(RESULT_CANCELED, intent);
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    DeviceUtil.log(logTag, "response : " + response);

                    dismissCommonProgress();

                    DeviceUtil.log(logTag, "resCode : " + response.code());
                    DeviceUtil.log(logTag, "message : " + response.message());

                    String responseBodyStr = response.body().string();
                    DeviceUtil.log(logTag, "response.body() : " + responseBodyStr);

                    String imageIndexNo = "";
                    try{
                        if (200 == response.code()) {
                            imageIndexNo = JsonUtil.getString(responseBodyStr, "imageIndexNo");
                        }
                    }catch(Exception e){
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }finally{
                        // TextUtils.isEmpty treats null as empty, so a missing imageIndexNo
                        // becomes "" before it goes into the JSON.
                        imageIndexNo = TextUtils.isEmpty(imageIndexNo) ? "" : imageIndexNo;
                        DeviceUtil.log(logTag, "imageIndexNo : " + imageIndexNo);
                    }

                    String resultData;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("atchmntFileId", imageIndexNo);
                        // resultcode is "05" whatever the upload outcome; only atchmntFileId
                        // differs.
                        obj.put("resultcode", "05");
                    }catch(Exception ex){
                        DeviceUtil.logError(logTag, "[Exception]", ex);
                    }

                    resultData = obj.toString();

                    Intent intent = new Intent();
                    intent.putExtras(getIntent());
                    intent.putExtra(
                            "code",
                            "-1"
                    );

                    intent.putExtra(
                            "ResultData",
                            resultData
                    );

                    intent.putExtra(
                            "msg",
                            ""
                    );

                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            });
        }catch(Exception e){

            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    /**
     * Back never closes the screen directly; it clicks the retry button, so each press counts
     * toward maxRetries in checkErrIDCard.
     */
    @Override
    public void onBackPressed(){
        findViewById(R.id.text_camera_retry).performClick();
    }

    /**
     * The retry button goes to checkErrIDCard. Next hides the keyboard, rejects recognition type
     * 12 with a dialog, and otherwise validates, copies the fields into cardInfo and starts the
     * priority request; other registered buttons reach the default case.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.text_camera_retry:
                    checkErrIDCard();
                    break;
                case R.id.text_next:
                    DeviceUtil.hideKeyboard(getActivity(), nameLayout);
                    DeviceUtil.hideKeyboard(getActivity(), idNumberLayout);
                    DeviceUtil.hideKeyboard(getActivity(), licenseInputLayout);
                    DeviceUtil.hideKeyboard(getActivity(), issuedDateLayout);

                    // 12: overseas recognition type
                    if (recognizeResult.getRecogType() == 12) {
                        showRetryDialog(getString(R.string.result_recog_error_result_oversea));
                    } else if (checkValidation()) {

                        // getTextFromField must run before the priority request, because the later
                        // confirmation and upload steps read cardInfo rather than the fields.
                        getTextFromField();
                        requestAuthConfirmPriorityOKHttp3();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            // Reflection exceptions from the handlers are rethrown unchecked, since onClick cannot
            // declare them.
            throw rethrowUnchecked(thrown);
        }
    }
    public Rect frameROI;
    public Rect screenROI;
    public boolean isMaskingChecked;
    /**
     * From the "recog_type" extra, 3 when missing; setResultData uses it to pick idCardResult (3)
     * or passportResult (10).
     */
    public int recogType;

    /**
     * Sets up the screen: blocks screen capture, creates the crypto manager, locks the drawer,
     * binds the views and input formatters, then reads the intent, checks the recognition return
     * value and fills the fields through setResultData. Checked exceptions from the reflective
     * calls are rethrown unchecked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_nfi_result);
            DeviceUtil.log(logTag, "캡쳐방지기능 동작");
            // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
            getActivity().getWindow().getClass().getMethod("addFlags", int.class).invoke(getActivity().getWindow(),
                    WindowManager.LayoutParams.FLAG_SECURE);
            DeviceUtil.log(logTag, "비대면 6 ResultActivity create 이동 ");
            // If CryptoManager creation fails, the error is only logged and the screen still
            // opens, so cryptoManager can stay null.
            try {
                cryptoManager = CryptoManager.newInstance(getActivity());
            } catch (Exception e) {
                DeviceUtil.logError(logTag, "[Exception]", e);
            }
            final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The drawer is locked closed so it cannot be swiped open; the menu button below opens
            // it at the end edge instead.
            if (drawerLayout != null) {
                drawerLayout.getClass().getMethod("setDrawerLockMode", int.class).invoke(drawerLayout,
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
            navHeaderLayout.setHeaderType(0);
            navHeaderLayout.setTextTitle(getString(R.string.result_title));
            navHeaderLayout.getButtonBack().getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(navHeaderLayout.getButtonBack(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The header back button uses the same path as the system back key, so
                            // it also counts a retry.
                            onBackPressed();
                        }
                    });
            navHeaderLayout.getButtonMenu().getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(navHeaderLayout.getButtonMenu(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DeviceUtil.hideKeyboard(getActivity(), v);
                                if (drawerLayout != null) {
                                    int gravity = GravityCompat.END;

                                    // Opens the drawer only when it is not already open.
                                    if (!(boolean) drawerLayout.getClass().getMethod("isDrawerOpen", int.class).invoke(drawerLayout, gravity)) {
                                        drawerLayout.getClass().getMethod("openDrawer", int.class).invoke(drawerLayout, gravity);
                                    }
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        }

                        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                            throw (T) thrown;
                        }
                    });
            // step 세팅 type
            stepLayout = (NfiResultStepLayout) findViewById(R.id.layout_none_ftf_result_step);
            // Default step type; onCreate changes it to 4097 when authInfo.extra is "A01".
            stepLayout.setStepType(4098);

            noticeText = (TextView) findViewById(R.id.text_notice);
            // The notice starts empty and hidden; checkValidationDefault at the end of setup
            // decides whether to show it.
            noticeText.getClass().getMethod("setText", CharSequence.class).invoke(noticeText, "");
            noticeText.getClass().getMethod("setContentDescription", CharSequence.class).invoke(noticeText, "");
            noticeText.getClass().getMethod("setVisibility", int.class).invoke(noticeText, View.GONE);

            resultPager = (ViewPager) findViewById(R.id.viewPager);

            //////////////////////////////////////////////////////////////////////////
            // id 카드
            //////////////////////////////////////////////////////////////////////////
            idCardLayout = (LinearLayout) findViewById(R.id.ll_idcard);
            nameLabel = (TextView) findViewById(R.id.text_name);
            nameLayout = (EditTextLayout) findViewById(R.id.edit_name);
            licenseLabel = (TextView) findViewById(R.id.text_driver_license_no);
            licenseInputLayout = (EditTextLayout) findViewById(R.id.edit_driver_license_no);
            idNumLabel = (TextView) findViewById(R.id.text_ssn);
            idNumberLayout = (EditTextLayout) findViewById(R.id.edit_ssn);
            issueDateLabel = (TextView) findViewById(R.id.text_issue_date);
            issuedDateLayout = (EditTextLayout) findViewById(R.id.edit_issue_date);

            // Both fields use the number keyboard; their watchers add the hyphen and the dots.
            idNumberLayout.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            issuedDateLayout.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);

            // 14 fits 13 digits plus the hyphen, and 10 fits eight digits plus two dots.
            idNumberLayout.getEditInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            issuedDateLayout.getEditInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            idNumberLayout.getEditInput().addTextChangedListener(new TextWatcher() {
                // Guards against re-entry: setText inside afterTextChanged fires this watcher
                // again, and the flag makes that nested call return without reformatting.
                public boolean isEditing = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isEditing) {
                        isEditing = true;

                        // The text is rebuilt from its digits each time. Example: "9001011234567"
                        // becomes "900101-1234567"; with six characters or fewer the field is left
                        // untouched.
                        String str = s.toString().replace("-", "").trim();

                        DeviceUtil.log(logTag, "idNumberLayout 포맷팅전 = " + str);
                        if (str.length() > 6) {
                            String front = str.substring(0, 6);
                            String back = str.substring(6);
                            str = new StringBuilder().append(front).append("-").append(back).toString();
                            idNumberLayout.getEditInput().setText(str);
                            idNumberLayout.getEditInput().setSelection(str.length());  // size 보다 큰경우 cursor 가 속성 예외 발생.
                        }
                        DeviceUtil.log(logTag, "idNumberLayout 포맷팅후 = " + idNumberLayout.getEditInput().getText().toString());
                        isEditing = false;
                    }
                }
            });

            //발급일자 '.' 입력
            issuedDateLayout.getEditInput().addTextChangedListener(new TextWatcher() {
                // Same re-entry guard as the registration number watcher.
                public boolean isEditing = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!isEditing) {
                        isEditing = true;

                        // Example: "20200102" becomes "2020.01.02" and "202001" becomes "2020.01";
                        // seven digits give "2020.010", and fewer than six are left as typed.
                        String str = s.toString().replace(".", "").trim();
                        DeviceUtil.log(logTag, "issuedDateLayout 포맷팅전 = " + str);

                        if (str.length() >= 8) {//00000000일경우

                            String text1 = str.substring(0, 4);
                            String text2 = str.substring(4, 6);
                            String text3 = str.substring(6);

                            str = new StringBuilder().append(text1).append(".").append(text2).append(".").append(text3).toString();

                            issuedDateLayout.getEditInput().setText(str);
                            issuedDateLayout.getEditInput().setContentDescription(str);
                            // Moving the cursor to the end after setText keeps typing at the end
                            // of the formatted text.
                            issuedDateLayout.getEditInput().setSelection(str.length());
                        } else if (str.length() >= 6) {//000000일경우

                            String text1 = str.substring(0, 4);
                            String text2 = str.substring(4);

                            str = new StringBuilder().append(text1).append(".").append(text2).toString();

                            issuedDateLayout.getEditInput().setText(str);
                            issuedDateLayout.getEditInput().setContentDescription(str);
                            issuedDateLayout.getEditInput().setSelection(str.length());
                        }

                        DeviceUtil.log(logTag, "issuedDateLayout 포맷팅후 = " + issuedDateLayout.getEditInput().getText().toString());

                        isEditing = false;
                    }
                }
            });


            //////////////////////////////////////////////////////////////////////////
            // 여권
            //////////////////////////////////////////////////////////////////////////
            inputContainer = (LinearLayout) findViewById(R.id.ll_passport);
            passportType = (EditText) findViewById(R.id.et_passport_type);//    타입
            passportCountry = (EditText) findViewById(R.id.et_passport_issue_country);//    발급국가
            passportLastName = (EditText) findViewById(R.id.et_passport_last_name);//    성
            passportGivenName = (EditText) findViewById(R.id.et_passport_given_name);//    이름
            passportNumber = (EditText) findViewById(R.id.et_passport_number);//    여권번호
            passportNumberVerified = (EditText) findViewById(R.id.et_passport_number_verified);//    여권번호_검증
            passportNationality = (EditText) findViewById(R.id.et_passport_nationality);//    국적
            passportDateBirth = (EditText) findViewById(R.id.et_passport_birth);//    생일
            passportDateBirthVerified = (EditText) findViewById(R.id.et_passport_birth_verified);//    생일_검증
            passportSex = (EditText) findViewById(R.id.et_passport_gender);//    성별
            passportExpDate = (EditText) findViewById(R.id.et_passport_expire_date);//    만료일
            passportExpDateVerified = (EditText) findViewById(R.id.et_passport_expire_date_verified);//    만료일_검증
            passportPersonalNumber = (EditText) findViewById(R.id.et_passport_personal_num);//    개인번호
            passportPersonalNumberVerified = (EditText) findViewById(R.id.et_passport_personal_num_verified);//    개인번호_검증
            passportChecksumVerified = (EditText) findViewById(R.id.et_passport_check_sum_verified);//    체크섬번호_검증
            passportKRName = (EditText) findViewById(R.id.et_passport_kor_name);//    한국이름

            // Created before setResultData, which hands it the bitmaps.
            cleaner = new ResultPagerAdapter(getApplicationContext());

            Intent intent = getIntent();

            if (intent != null) {
                // getStringExtra gives null when the extra is absent, so callbackId can become
                // null here.
                callbackId = (String) intent.getClass().getMethod("getStringExtra", String.class).invoke(intent, "callbackid");
                recognizeResult = (RecognizeResult) Class.forName("com.quariro.mobile.data.RecognizeResult").getMethod("getInstance").invoke(null);

                // The recognition return value must equal one fixed value; any other value shows
                // the str_recognize_failed toast and finishes, and the return skips the rest of
                // setup, listener registration included.
                if ((int) recognizeResult.getClass().getMethod("getRetValue").invoke(recognizeResult) != 353637664) {

                    DeviceUtil.log(logTag, "비대면 7 ResultActivity ERR_CODE_RECOGNITION_SUCCESS 이동 ");

                    Toast toast = (Toast) Class.forName("android.widget.Toast").getMethod("makeText", Context.class, int.class, int.class).invoke(null, this, R.string.str_recognize_failed, Toast.LENGTH_SHORT);
                    toast.getClass().getMethod("show").invoke(toast);
                    finish();
                    return;
                }
                DeviceUtil.log(logTag, "비대면 7 ResultActivity SUCCESS 이동 ");
                // Flags and type chosen by the launching screen; recog_type defaults to 3.
                isMaskingChecked = intent.getBooleanExtra("isMaskingChecked", false);
                backSideChecked = intent.getBooleanExtra("isBackSideChecked", false);
                recogType = intent.getIntExtra("recog_type", 3);


                // Guide and screen regions passed by the launching screen, kept in fields.
                frameROI = intent.getParcelableExtra("guide_roi");
                screenROI = intent.getParcelableExtra("screen_roi");

                Point[] mLeadrPoint = (Point[]) recognizeResult.getClass().getMethod("getCroppedPoints").invoke(recognizeResult);

                Log.d(logTag, "mleader croppedPoints = " + mLeadrPoint);

                try {
                    // If "nftf_contents" is missing or of another type, the exception is caught
                    // and logged. authInfo or recognitionMode can then stay null, the step
                    // type stays 4098, and setup continues.
                    authInfo = (DataBundle) intent.getClass().getMethod("getSerializableExtra", String.class).invoke(intent, "nftf_contents");

                    // equalsIgnoreCase is called on the literal, so a null extra simply keeps step
                    // type 4098.
                    if ("A01".equalsIgnoreCase(authInfo.extra)) {
                        stepLayout.setStepType(4097);
                    }
                    recognitionMode = authInfo.octonary;

                    DeviceUtil.log(logTag, "비대면 8 ResultActivity 여기서 모드값 사용한다 mRecognitionMode:" + recognitionMode);
                    DeviceUtil.log(logTag, "mleader authInfo nftfAuthWayCd= " + authInfo.septenary);
                    DeviceUtil.log(logTag, "mleader authInfo nftfAuthId= " + authInfo.quaternary);
                    DeviceUtil.log(logTag, "mleader authInfo custId= " + authInfo.tertiary);
                    DeviceUtil.log(logTag, "mleader authInfo mRecognitionMode type= " + recognitionMode);
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }

                // setResultData runs first because checkValidationDefault reads the fields it
                // fills; both are skipped when the activity has no intent.
                setResultData();
                checkValidationDefault();
            }

            ((TextView) findViewById(R.id.btn_convert_image)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((TextView) findViewById(R.id.btn_convert_image)), this);

            ((TextView) findViewById(R.id.btn_encrypt)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((TextView) findViewById(R.id.btn_encrypt)), this);

            ((View) findViewById(R.id.text_camera_retry)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((View) findViewById(R.id.text_camera_retry)), this);

            ((View) findViewById(R.id.text_next)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((View) findViewById(R.id.text_next)), this);
        } catch (Throwable undeclared$) {
            throw rethrowUnchecked(undeclared$);
        }
    }

    // Releases the recognition data, wipes the image bytes, frees the adapter's resources
    // and destroys the crypto manager; any failure is rethrown unchanged.
    @Override
    public void onDestroy() {
        try {
            Method method;
            RecognizeResult recognizeResult = this.recognizeResult;
            int i = 0;
            if (recognizeResult != null) {
                // The zero-length arrays make this reflective call target the no-argument
                // cleanRecogData.
                method = recognizeResult.getClass().getMethod("cleanRecogData",
                        new Class[Integer.parseInt("0") != 0 ? 1 : 0]);
                method.invoke(recognizeResult, new Object[Integer.parseInt("0") != 0 ? 1 : 0]);
            }
            if (this.imageBuffer != null) {
                int i2;
                if (Integer.parseInt("0") != 0) {
                    i2 = 1;
                } else {
                    i2 = 0;
                }
                // Overwrites every byte of the last compressed image with 0 before dropping the
                // reference, so the image does not stay in this array.
                while (true) {
                    byte[] imageBuffer = this.imageBuffer;
                    if (i2 >= imageBuffer.length) {
                        break;
                    }
                    imageBuffer[i2] = Integer.parseInt("0") != 0 ? (byte) 1 : (byte) 0;
                    i2++;
                }
                this.imageBuffer = null;
            }
            // Unlike recognizeResult, cleaner and cryptoManager are used without null checks,
            // so both must be set by now.
            cleaner.recycleBitmaps();
            CryptoManager cryptoManager = this.cryptoManager;
            // destroy is looked up and called with no arguments, the same way cleanRecogData is
            // above.
            method = cryptoManager.getClass().getMethod("destroy",
                    new Class[Integer.parseInt("0") != 0 ? 1 : 0]);
            method.invoke(cryptoManager, new Object[Integer.parseInt("0") != 0 ? 1 : i]);
            // super.onDestroy runs last, after the recognition data, image bytes, bitmaps and
            // crypto manager have been released.
            super.onDestroy();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime; callers write
        // throw rethrowUnchecked(x) so the compiler sees a statement that ends the method.
        throw (T) thrown;
    }
}
