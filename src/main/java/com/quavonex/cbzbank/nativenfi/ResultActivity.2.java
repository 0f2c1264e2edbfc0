package com.quavonex.cbzbank.nativenfi;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import java.lang.reflect.InvocationTargetException;
import unnamed.AuthConfirmContents;
import unnamed.DeviceUtil;

/**
 * Checks the fields of a captured card result and stops at the first failing check, which shows
 * its own message.
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {
    public static final String logTag = ResultActivity.class.getSimpleName();

    public String errorMessage;
    public TextView noticeText;
    public EditTextLayout nameLayout;
    public EditTextLayout idNumberLayout;
    public EditTextLayout issuedDateLayout;
    public EditTextLayout licenseInputLayout;

    public AuthConfirmContents def_cardInfo;

    /**
     * Checks only the name and the ID number and reports through the inline notice instead of a
     * dialog. It returns true and hides the notice only when both pass.
     */
    private boolean checkValidationDefault() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String inputName = nameLayout.getEditInput().getText().toString();
        String inputIdNumber = idNumberLayout.getEditInput().getText().toString();

        String noticeMessage;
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
                // When both checks fail, one combined message replaces the name message.
                noticeMessage = getString(R.string.result_wrong_both) + "\n"
                        + getString(R.string.result_try_again);
            }
        }

        // The content description is kept equal to the text so accessibility services read the
        // same message. Both are cleared on success.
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
     * Runs every ID check first, then requires def_cardInfo.driversLicenseNo to have at least 12
     * characters. Both def_cardInfo and that number must be non-null here.
     */
    private boolean checkValidationDrivingLc() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (checkValidationId()) {
            String mLicenseNum = def_cardInfo.driversLicenseNo;
            DeviceUtil.log(logTag, "mleader licenseNum = " + mLicenseNum);
            // This is mLicenseNum.length() < 12, so an 11-character number fails.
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
     * Checks run in this order: license digits, ID length, name, issued date. An empty license
     * field skips the license checks. errorMessage is left holding the license text, converted if
     * it had non-digits.
     */
    private boolean checkValidationId() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        errorMessage = licenseInputLayout.getEditInput().getText().toString();
        // True when the field is not empty, since the compared value is TRUE (1 > 0).
        if((Boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, errorMessage) != Boolean.valueOf(Integer.parseInt("1")>0)){

                // a license number with letters carries a local code that is converted to digits
                if ((Boolean) Class.forName("java.util.regex.Pattern").getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", errorMessage) != Boolean.valueOf(Integer.parseInt("1")>0)) {
                    errorMessage = convertDriversLocalCode(errorMessage);
                }

                // This re-checks the text after conversion and rejects anything still holding a
                // non-digit.
                if((Boolean) Class.forName("java.util.regex.Pattern").getMethod("matches", String.class, CharSequence.class).invoke(null, "^[0-9]*$", errorMessage) != Boolean.valueOf(Integer.parseInt("1")>0)) {
                    showRetryDialog(getString(R.string.result_wrong_licensenum) + "\n"
                            + getString(R.string.result_try_again2));

                    return false;
                }
        }
        getTextFromField();

            DeviceUtil.log(logTag, "@@@@ edit_name.getEditInput().getText().toString(): "
                    + nameLayout.getEditInput().getText().toString());
            DeviceUtil.log(logTag, "@@@@ edit_name.getEditInput().getText().toString().length: "
                    + nameLayout.getEditInput().getText().toString().length());
            DeviceUtil.log(logTag, "@@@@ edit_name.getEditInput().getText().toString().trim().length: "
                    + nameLayout.getEditInput().getText().toString().trim().length());

            Editable idNumber = idNumberLayout.getEditInput().getText();

            // Only lengths 13 and 14 pass, the same rule as in checkValidationDefault.
            if (((Integer) Class.forName("android.text.Editable").getMethod("length").invoke(idNumber)).intValue() > 14
                    || ((Integer) Class.forName("android.text.Editable").getMethod("length").invoke(idNumber)).intValue() < 13) {

                DeviceUtil.log(logTag, "@@@ 주민번호 오류 1mleader id compare failed");
                showRetryDialog(getString(R.string.result_wrong_id_num) + "\n"
                        + getString(R.string.result_try_again));
                return false;
            } else {
                // The length is counted after trimming, so " A " counts as 1 and fails.
                if(((Integer) Class.forName("java.lang.String").getMethod("length").invoke(nameLayout.getEditInput().getText().toString().trim())).intValue() < 2) {
                    DeviceUtil.log(logTag, "@@@@ 촬영 결과 이름 처리 하는 곳 1 길이");
                    showRetryDialog(getString(R.string.result_wrong_name) + "\n"
                            + getString(R.string.result_try_again));
                    return false;
                }
                // An issued date shorter than 8 characters fails.
                if(((Integer) Class.forName("android.text.Editable").getMethod("length").invoke(issuedDateLayout.getEditInput().getText())).intValue() < 8) {
                    showRetryDialog(getString(R.string.result_wrong_date) + "\n"
                            + getString(R.string.result_try_again));
                    return false;
                }
            }

        return true;
    }
}
