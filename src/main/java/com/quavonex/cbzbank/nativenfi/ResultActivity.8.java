package com.quavonex.cbzbank.nativenfi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.PassportRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import unnamed.DeviceUtil;
import unnamed.CommonDialog;
import unnamed.ResultPagerAdapter;
import unnamed.DataBundle;
import unnamed.AuthConfirmContents;

/**
 * 신분증, 운전면허증, 여권 인식 결과를 화면에 표시한다.
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {
    /**
     * Tag passed to DeviceUtil.logError when setResultData fails.
     */
    public static final String logTag;

    /**
     * 인식 결과
     */
    public RecognizeResult recognizeResult;

    public DataBundle authInfo;

    /**
     * ID카드 결과 설정
     */
    public IDCardRecognizeResult idCardResult;

    /**
     * 여권 결과 설정
     */
    public PassportRecognizeResult passportResult;

    /**
     * 이미지 표시하기 위한 VIew
     */
    public ViewPager resultPager;
    /**
     * Adapter that turns the bitmap list into ViewPager pages. setBitmaps must be called before it
     * is set on resultPager.
     */
    public ResultPagerAdapter cleaner;

    /**
     * Used only as the document-type selector in setResultData (3 or 10), not as a count.
     */
    public int attemptLimit;
    public AuthConfirmContents cardInfo;
    /**
     * When true, the back-side image is shown as a second page if one exists.
     */
    public boolean backSideChecked;
    /**
     * Passed to getRecogResultImage and getBacksideImage for the ID-card images.
     */
    public boolean isImageCaptured;

    /**
     * 면허증 인식 결과
     */
    public TextView licenseLabel;
    public EditTextLayout licenseInputLayout;
    public LinearLayout idCardLayout;
    public LinearLayout inputContainer;

    /**
     *  주민번호 인식 결과
     */
    public EditTextLayout idNumberLayout;
    public EditTextLayout nameLayout;
    public EditTextLayout issuedDateLayout;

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
        switch (attemptLimit) {
            // attemptLimit selects which result object is fetched: 3 fills idCardResult and 10
            // fills passportResult. The second switch reads idCardResult for recognition types 10
            // and 11 and passportResult for type 50, so attemptLimit has to match the recognised
            // document or that field stays null when it is dereferenced.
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

        String idType = "";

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

                // The profile singleton is obtained through reflection here. Lookup or invoke
                // failures are not caught in this method and reach the caller as the declared
                // checked exceptions.
                final Class<?> mIDReaderProfileClasz = Class.forName("com.quariro.mobile.data.MIDReaderProfile");
                final Method mGetInstanceMth = mIDReaderProfileClasz.getMethod("getInstance");
                final MIDReaderProfile mIDReaderProfile = (MIDReaderProfile) mGetInstanceMth.invoke(null);
                // NEED_ENC_TEXT_DATA picks between the plain license number and the encrypted one,
                // which needs this activity as its Context.
                if (!mIDReaderProfile.NEED_ENC_TEXT_DATA) {
                    licenseInputLayout.getEditInput().setText((String) idCardResult.getClass().getMethod("getLicenseNumber").invoke(idCardResult));
                    // The content description repeats the field value so that a screen reader
                    // announces the recognised text.
                    licenseInputLayout.getEditInput().setContentDescription((String) idCardResult.getClass().getMethod("getLicenseNumber").invoke(idCardResult));
                } else {
                    licenseInputLayout.getEditInput().setText((String) idCardResult.getClass().getMethod("getEncLicenseNumber", Context.class).invoke(idCardResult, this));
                    licenseInputLayout.getEditInput().setContentDescription((String) idCardResult.getClass().getMethod("getEncLicenseNumber", Context.class).invoke(idCardResult, this));
                }

                inputContainer.setVisibility(View.GONE);
                break;

            case 50:
                // 여권

                idCardLayout.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);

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

                // Each passport field gets the same value as its content description, set through
                // reflection on the view class. A lookup failure throws out of this method,
                // because this code runs before the try block.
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
                // Only this rendered image goes to the pager. 0xFF000000 is opaque black in ARGB.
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

        if (TextUtils.isEmpty(idType)) {
            Toast.makeText(getApplicationContext(), R.string.str_recognize_unknown, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Any exception while filling the ID-card fields is logged and the screen is closed
        // through onBackPressed. Exceptions thrown before this block propagate to the caller
        // instead.
        try {
            // 신분증 또는 운전면허증인 경우
            if (recognizeResult.getRecogType() == 10 || recognizeResult.getRecogType() == 11) {

                // The name is plain in this branch, but RRN and issue date use the encrypted
                // getters in both branches. Only the Context argument differs between them.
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

                // The front image is added first, so page 0 is always the front side.
                // isImageCaptured is passed through to the recognizer unchanged.
                bitmaps.add(recognizeResult.getRecogResultImage(isImageCaptured));

                // 뒷면 이미지가 있으면 함께 표시한다
                if (backSideChecked && recognizeResult.getBacksideImage(isImageCaptured) != null) {
                    // The back side is added only when backSideChecked is true and the recognizer
                    // returns a non-null image. It then becomes page 1.
                    bitmaps.add(recognizeResult.getBacksideImage(isImageCaptured));
                }

                // 이미지 변환, 화면 표출 및 업데이트
                cleaner.setBitmaps(bitmaps);
                resultPager.setAdapter(cleaner);
                resultPager.setCurrentItem(0);

                // This runs only for types 10 and 11, so cardInfo is filled only for ID cards and
                // driver's licenses.
                setRecogIdDataField(idCardResult, idType);

            }

            // This keeps the soft keyboard hidden when the filled EditTexts are shown. It is
            // skipped if the try block throws.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        } catch (final Exception e) {
            DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);

            onBackPressed();
        }
    }

    /**
     * This fills cardInfo for the ID-card and driver's-license paths. idType is "01" for an ID
     * card and "02" for a driver's license. All other fields are fixed values, and the customer ID
     * comes from authInfo.tertiary. The idCardResult parameter is not read here.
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
     * This shows the default recognition error message. Its click listener does nothing, so the
     * dialog only closes.
     */
    private void showDefaultErrorDialog() {
        final String message = getString(R.string.result_recog_error_default);
        CommonDialog.showAlert(getActivity(), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
    }

    /**
     * This shows the given message in an alert whose click listener does nothing. Closing it takes
     * no further action.
     */
    private void showRetryDialog(String msg) {
        CommonDialog.showAlert(getActivity(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
    }

}
