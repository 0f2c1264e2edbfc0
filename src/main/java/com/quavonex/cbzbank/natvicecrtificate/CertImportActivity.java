/*
 * Imports the certificate data passed in the pkcs12data extra, taking its password through a
 * single secure-keypad field and reporting the outcome to the caller with setResult. onCreate
 * reads the intent extras, initUI wires the field's views and then initializes and opens the
 * keypad, and the keypad's done callback encrypts the entered password and passes it to
 * actCertSave. actCertSave imports the certificate and then posts the import status with the
 * caller's auth code to the server. processCertSave turns the shared resultCode and mErrorMsg
 * fields into either a finish or an error dialog. Every exit uses result code 130 with callbackid,
 * code and msg extras.
 */
package com.quavonex.cbzbank.natvicecrtificate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.AppConfig2;
import unnamed.ApiClient2;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.TransKeyLauncher;

/**
 * One instance is the touch and click listener for the password views and the keypad's listener,
 * so every input path ends in methods of this class.
 */
public class CertImportActivity extends CBZActivity implements View.OnClickListener, View.OnTouchListener, ITransKeyActionListener, ITransKeyActionListenerEx{
    public final String Tag = CertImportActivity.class.getSimpleName();
    /**
     * Outcome shared between actCertSave, its network callback and processCertSave: 0 means
     * imported, -1 sends processCertSave to the wrong-password branch, and -2 covers every other
     * failure and is also the starting value.
     */
    public int resultCode = -2;
    /**
     * Survives across retries within this activity instance and is only reset when the fifth
     * wrong-password dialog is confirmed.
     */
    public int wrongPasswordCount = 0;

    /**
     * Dialog text for the generic failure branch of processCertSave, filled from the import
     * exception, the server response or a caught exception.
     */
    public String mErrorMsg;
    public String mAuthCode="";
    public String mPkcs12Data="";
    /**
     * Written by actCertSave before the network request, and read again inside the asynchronous
     * callback to decide the final resultCode.
     */
    public boolean isSucc;
    public CertificateWrapper certManager = null;

    // - 인증서 import
    public static final int[] keyPadLayoutIds = {R.id.security_keypad_inputlayout01};
    /**
     * Sizes all four per-keypad arrays; initUI indexes keyPadLayoutIds with the same loop counter,
     * so both counts must match.
     */
    public final int keypadCount = 1;
    /**
     * Added to the keypad index to form each view's tag, so the views of keypad 0 carry tag 10.
     */
    public final int tagBase = 10;

    // TransKey 관련
    //------------------------------------------------------------------------------------------------------------
    /**
     * resources are fetched once
     */
    public Resources resources = null;

    /**
     * Transkey Manager
     */
    public TransKeyCtrl[] keypadControls = new TransKeyCtrl[keypadCount];

    /**
     * input field for password
     */
    public EditText[] inputFields = new EditText[keypadCount];

    /**
     * keyscroll view
     */
    public HorizontalScrollView[] keyScrollViews = new HorizontalScrollView[keypadCount];

    /**
     * key layout
     */
    public LinearLayout[] keyLayouts = new LinearLayout[keypadCount];

    // 보안키패드 초기화 정보
    public String webSecureKey = "";
    /**
     * Raw output of the keypad read in done(Intent); encPWD is the value derived from it and
     * passed on as the import password.
     */
    public String mCipherData = "";
    public String encPWD = "";
    public byte[] mSecureKey = null;
    //------------------------------------------------------------------------------------------------------------

    // web interface 처리
    public String callbackId = "";
    /**
     * Filled from the intent in onCreate; initUI replaces a null title, min length, max length or
     * hint with string resources.
     */
    public String certType = "";
    public String minLengthText = "";
    public String maxLengthText = "";
    public String colName = "";
    public String titleText = "";
    public String holderText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cert_import);

        // 캡쳐방지
        DeviceUtil.log(Tag, "캡쳐방지기능 동작");
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while the
        // password is typed.
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        // 레이아웃 지정
        //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        // Handle Toolbar
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawerLayout != null){
            // Locked closed only blocks the swipe gesture; the menu button below still opens the
            // drawer through openDrawer.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
        navHeaderLayout.setHeaderType(0);
        navHeaderLayout.setTextTitle(getString(R.string.cert_import_export_title));
        navHeaderLayout.getButtonBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navHeaderLayout.getButtonMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                if(drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        // Takes the activity as its argument, so it is created per screen and used only by
        // actCertSave.
        certManager = new CertificateWrapper(getActivity());
        resources = getResources();

        Intent intent = getIntent();
        if(intent != null) {
            try {
                callbackId = intent.getStringExtra("callbackid");
                mAuthCode = intent.getStringExtra("importcode");
                // If pkcs12data is absent, the length() call below throws, and the catch skips
                // every later read, leaving those fields at their declared defaults.
                mPkcs12Data = intent.getStringExtra("pkcs12data");

                DeviceUtil.log(Tag, "mCallbackid = " + callbackId);
                // Secret values are logged only as a mask, or as null when the extra is missing.
                DeviceUtil.log(Tag, "mAuthCode = " + (mAuthCode != null ? "****" : null));
                DeviceUtil.log(Tag, "mPkcs12Data.length() = " + mPkcs12Data.length());

                certType = intent.getStringExtra("type");
                minLengthText = intent.getStringExtra("minlength");
                maxLengthText = intent.getStringExtra("maxlength");
                colName = intent.getStringExtra("colname");
                titleText = intent.getStringExtra("title");
                holderText = intent.getStringExtra("holdertext");
                webSecureKey = intent.getStringExtra("webkey");

                DeviceUtil.log(Tag, "mWebSecureKey = " + (webSecureKey != null ? "****" : null));
            } catch (Exception ex){
                DeviceUtil.logError(Tag, "[Exception]", ex);
            }
        }
        // Runs after the extras are read because initUI and keyPadSet depend on the title and
        // length texts.
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initUI() {
        try {
            // keyscroll view 생성
            for (int i = 0; i < inputFields.length; i++){
                // Each view is looked up inside the included keypad layout, so the same child ids
                // can repeat for each entry of keyPadLayoutIds.
                inputFields[i] = ((EditText)getActivity().findViewById(keyPadLayoutIds[i]).findViewById(R.id.edit_transkey));
                inputFields[i].setOnTouchListener(CertImportActivity.this);
                inputFields[i].setOnClickListener(CertImportActivity.this);
                inputFields[i].setTag(i + tagBase);

                keyScrollViews[i] = ((HorizontalScrollView)getActivity().findViewById(keyPadLayoutIds[i]).findViewById(R.id.keyscroll));
                keyScrollViews[i].setOnClickListener(CertImportActivity.this);
                keyScrollViews[i].setTag(i + tagBase);

                keyLayouts[i] = ((LinearLayout)getActivity().findViewById(keyPadLayoutIds[i]).findViewById(R.id.keylayout));
                keyLayouts[i].setOnTouchListener(CertImportActivity.this);
                keyLayouts[i].setTag(i + tagBase);
            }

            // A caller-supplied title replaces the default that onCreate already set on the
            // header.
            if(titleText != null) {
                // 타이틀이 있는 경우
                navHeaderLayout.setTextTitle(titleText);
            } else {
                navHeaderLayout.setTextTitle(getString(R.string.cert_import_export_title));
            }

            // The length texts must stay numeric, because keyPadSet parses them with
            // Integer.parseInt.
            if (minLengthText == null) {
                minLengthText = this.getString(R.string.cert_import_export_minlength);
            }

            // 사용시 null 갖고있으면 config 값으로 처리
            if (maxLengthText == null) {
                maxLengthText = this.getString(R.string.cert_import_export_maxlength);
            }

            // password hint
            if (holderText == null) {
                holderText = getString(R.string.cert_import_export_holdertext);
            }

            // keyPadSet creates keypadControls[0]; it has to run before showTransKeyPad, whose
            // catch would otherwise only log the failure.
            this.keyPadSet();
            inputFields[0].requestFocus();
            // Opens the keypad immediately, using the same keypad type (5) that keyPadSet
            // configured, and highlights the field's underline.
            this.showTransKeyPad(0, 5);
            setPwdLayoutLine(true);

            getActivity().findViewById(R.id.text_confirm).setOnClickListener(this);
            getActivity().findViewById(R.id.text_cancel).setOnClickListener(this);
        } catch (Exception ex){
            DeviceUtil.logError(Tag, "[Exception]", ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible keypad; only when no keypad is shown does it report a "-2"
        // cancel to the caller and close the screen.
        if (keypadControls != null &&
                keypadControls[0] != null &&
                keypadControls[0].isShown()) {
            keypadControls[0].cancel();
        } else {
            Intent intent = new Intent();
            intent.putExtra("callbackid", callbackId);
            intent.putExtra("code", "-2");
            intent.putExtra("msg", "");

            setResult(130, intent);
            finish();

            super.onBackPressed();
        }
    }

    /**
     * Any failure, including a control that was never initialized, is logged and the keypad simply
     * stays hidden.
     */
    public void showTransKeyPad(int index, int keyPadType)
    {
        try {
            keypadControls[index].showKeypad(keyPadType);
        } catch (Exception e) {
            DeviceUtil.logError(Tag, "[Exception]", e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        try {
            // Only ACTION_DOWN on one of the three password views is handled; every other action
            // and view falls through to return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    switch (viewId) {
                        case R.id.edit_transkey :
                        case R.id.keylayout :
                        case R.id.keyscroll :
                            inputFields[0].requestFocus();
                            DeviceUtil.log(Tag, "ontouch keylayout ");
                            showTransKeyPad(0, 5);
                            setPwdLayoutLine(true);
                            // Consuming the event stops the EditText from reacting to the touch
                            // itself, so the secure keypad is the only input path.
                            return true;
                    }
            }
        } catch (Exception ex){
            DeviceUtil.logError(Tag, "[Exception]", ex);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            // The three password views repeat the onTouch behaviour for click events, so the
            // keypad also opens through accessibility or keyboard clicks.
            switch (v.getId()) {
                case R.id.edit_transkey :
                case R.id.keyscroll :
                case R.id.keylayout :
                    inputFields[0].requestFocus();
                    DeviceUtil.log(Tag, "onClick keylayout ");
                    showTransKeyPad(0, 5);
                    setPwdLayoutLine(true);
                    break;
                // Confirm does not read the password here; the encrypted input is processed in
                // done(Intent), the listener this control was given in initTransKeyPad.
                case R.id.text_confirm :
                    if (keypadControls != null &&
                            keypadControls[0] != null){
                        keypadControls[0].done();
                    }
                    break;
                // Cancel reports "-2" with the same extras as the back button, then closes a
                // keypad that is still visible.
                case R.id.text_cancel :
                    DeviceUtil.log(Tag, "취소");
                    Intent intent = new Intent();
                    intent.putExtra("callbackid", callbackId);
                    intent.putExtra("code", "-2");
                    intent.putExtra("msg", "");

                    setResult(130, intent);
                    finish();

                    if (keypadControls != null &&
                            keypadControls[0] != null &&
                            keypadControls[0].isShown()) {
                        keypadControls[0].cancel();
                    }
                    break;
            }
        } catch (Exception ex){
            DeviceUtil.logError(Tag, "[Exception]", ex);
        }
    }

    private void keyPadSet() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            int marginLayoutIndex = 0;
            int honeycombDefaultKeyboard = 5;
            // Both numbers are passed to the keypad library unchanged; the keypad type matches the
            // value used by every showTransKeyPad call.
            int textType = 2;

            // initialize transkey
            this.initTransKeyPad(
                    0,                                          // index
                    honeycombDefaultKeyboard,                   // keypad type
                    textType,                                   // text type
                    "",                                         // label
                    getString(R.string.login_cert_edit_hint_cert),        // hint
                    Integer.parseInt(maxLengthText),            // maximum input length
                    getString(R.string.transkey_input_max_1, maxLengthText),
                    Integer.parseInt(minLengthText),            // minimum input length
                    getString(R.string.transkey_input_min_1, minLengthText),
                    marginLayoutIndex,                          // line3 padding
                    true,                                       // rearrange keypad
                    (FrameLayout) getActivity().findViewById(R.id.security_keypad_keypadContainer), // keyboard overlay parent
                    inputFields[0],                          // input field
                    keyScrollViews[0],                       // key scroll
                    keyLayouts[0],                           // key layout
                    (ImageButton) getActivity().findViewById(R.id.button_clear),               // clear button
                    (RelativeLayout)getActivity().findViewById(R.id.security_keypad_keypadBallon),           // ballon view
                    null,                                                                          // last input view
                    false);                                                                        // ATM mode

        } catch (Exception e) {
            DeviceUtil.log(Tag, "Exception e:"+e.toString());
        }

        int paddingLeft = inputFields[0].getCompoundPaddingLeft();

        DeviceUtil.log(Tag, "leftpadding:"+paddingLeft);

        // The hint colour is applied even when initialization failed, because it sits outside the
        // try.
        inputFields[0].setHintTextColor(getActivity().getResources().getColor(R.color.custom_edit_hint));
    }

    /**
     * Builds the keypad's configuration intent from webSecureKey and the given limits, binds it to
     * the supplied views, and registers this activity for both listener interfaces.
     */
    public void initTransKeyPad(final int index, final int keyPadType, int textType, final String label, final String hint, final int maxLength, final String maxLengthMessage, final int minLength, final String minLengthMessage, final int line3Padding, final boolean bReArrange,
                                final FrameLayout keyPadView, final EditText editView, final HorizontalScrollView scrollView, final LinearLayout inputView, final ImageButton clearView, final RelativeLayout ballonView, final ImageView lastInput, final boolean bUseAtmMode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            final int textStyle = 40;

            // The control is created only for an empty slot, so calling this method again
            // re-initializes the existing control instead of replacing it.
            if (keypadControls[index] == null) {
                keypadControls[index] = new TransKeyCtrl(this);
                DeviceUtil.log(Tag, "m_tkMngr[index] = " + " null");
            }

            // The configuration carries webSecureKey, so the keypad output read later in
            // done(Intent) comes back already protected with that key.
            final Intent intent = TransKeyLauncher.getInstance(getActivity()).buildPbkdfIntentWithKey(webSecureKey, keyPadType, textType, label ,hint, maxLength, maxLengthMessage, minLength, minLengthMessage,
                    line3Padding, textStyle, bUseAtmMode);

            keypadControls[index].init(intent, keyPadView, editView, scrollView, inputView, clearView, ballonView, lastInput);
            keypadControls[index].setReArrangeKeapad(bReArrange);

            // Registering both listeners is what routes the keypad's completion to done(Intent)
            // and its cancellation to cancel(Intent).
            keypadControls[index].setTransKeyListener(this);
            keypadControls[index].setTransKeyListenerEx(this);
        } catch (final Exception ex) {
            DeviceUtil.logError(Tag, "[Exception]", ex);
        }

        inputFields[0].setHintTextColor(getActivity().getResources().getColor(R.color.custom_edit_hint));
    }

    @Override
    public void done(final Intent data) {
        showCommonProgress();
        setPwdLayoutLine(false);
        DeviceUtil.log(Tag, "done");

        try {
            // Both extras come from the keypad result; the secure key must be set on the cipher
            // before getPBKDF2DataEncryptCipherData can convert the cipher data.
            mCipherData = data.getStringExtra("mTK_cipherData");
            mSecureKey = data.getByteArrayExtra("mTK_secureKey");
            TransKeyCipher transKeyCipher = new TransKeyCipher("SEED");
            transKeyCipher.setSecureKey(mSecureKey);
            DeviceUtil.log(Tag, "secureKey_pbk =" + mSecureKey);
            encPWD = transKeyCipher.getPBKDF2DataEncryptCipherData(mCipherData);

            // The import runs on the calling thread; only the server status report afterwards is
            // asynchronous.
            actCertSave(encPWD, mAuthCode);
        } catch (final Throwable thrown) {
            // rethrow lets checked exceptions from the cipher leave a method whose signature
            // declares none; the throw keyword only satisfies flow analysis, since rethrow never
            // returns.
            throw rethrow(thrown);
        }
    }

    @Override
    public void cancel(final Intent intent) {
        setPwdLayoutLine(false);
    }

    @Override
    public void input(final int i) {
    }

    /**
     * true shows the input colour while the keypad is open; false restores the default after done
     * or cancel.
     */
    private void setPwdLayoutLine(boolean isInput) {
        if (!isInput) {
            getActivity().findViewById(R.id.layout_transkey).setBackgroundColor(getResources().getColor(R.color.custom_edit_line_default));
        } else {
            getActivity().findViewById(R.id.layout_transkey).setBackgroundColor(getResources().getColor(R.color.custom_edit_line_input));
        }
    }

    /**
     * Import failures end here without contacting the server; a completed import (true or false)
     * is reported to the server with the auth code before processCertSave runs.
     */
    private void actCertSave(String passwd, String authCode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            isSucc = this.certManager.importCert(mPkcs12Data, passwd, 3);
        } catch (INIXSAFEException exception) {
            // Error code "4000" is the only one mapped to -1, which processCertSave counts toward
            // the five-attempt limit; every other code maps to -2.
            if ("4000".equals(exception.getErrorCode())) {
                this.mErrorMsg = exception.getErrorMessage();
                this.resultCode = -1;
            } else {
                // A non-empty error code means the exception's own message is shown; a null or
                // empty code falls back to the resource text.
                if (exception.getErrorCode() != null
                        && exception.getErrorCode().length() != 0) {
                    this.mErrorMsg = exception.getErrorMessage();
                } else {
                    this.mErrorMsg = this.resources.getString(R.string.error_fail_to_save_imported_cert);
                }
                this.resultCode = -2;
            }
            DeviceUtil.logError(this.Tag, "[Exception]", exception);
            isSucc = false;
            // The return skips the server report, so a failed import only shows the dialog chosen
            // from resultCode.
            processCertSave(this.resultCode, this.mErrorMsg);
            return;
        }
        try {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            formBodyBuilder.add("SVer", "1.2");
            formBodyBuilder.add("Action", "SET_STATUS");
            // The status sent follows isSucc, so a false result from importCert is reported as
            // CANCEL.
            formBodyBuilder.add("Status", isSucc ? "COMPLETE" : "CANCEL");
            formBodyBuilder.add("AuthNum", authCode);

            // The response arrives on a callback thread, which is why the result is handed to
            // processCertSave through runOnUiThread.
            ApiClient2.getInstance(this.getActivity()).postForm(AppConfig2.sbizBaseUrl + AppConfig2.certificatePagePath, formBodyBuilder, new ResultCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // Records the transport error in the shared result fields.
                    CertImportActivity.this.mErrorMsg = e.toString();
                    CertImportActivity.this.resultCode = -2;
                }

                @Override
                public void onSuccess(Call call, String result) {

                }

                @Override
                public void onResult(Call call, ResponseResult result) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    // A failed server response only replaces mErrorMsg; the code chosen below
                    // depends only on isSucc, so an import that succeeded still finishes with
                    // resultCode 0 even when the server reports failure.
                    if (result.isSuccess()) {
                        if (!CertImportActivity.this.isSucc) {
                            CertImportActivity.this.resultCode = -2;
                        }
                    } else {
                        CertImportActivity.this.mErrorMsg = result.getFullResMessage();
                        CertImportActivity.this.resultCode = -2;
                    }
                    DeviceUtil.log(CertImportActivity.this.Tag, "@@@@ doneSave2 =" + CertImportActivity.this.isSucc);
                    // This assignment overrides anything set above, for example isSucc true with a
                    // server error gives 0, while isSucc false always gives -2.
                    if (CertImportActivity.this.isSucc) {
                        CertImportActivity.this.resultCode = 0;
                    } else {
                        CertImportActivity.this.resultCode = -2;
                    }
                    runOnUiThread(() -> CertImportActivity.this.processCertSave(CertImportActivity.this.resultCode, CertImportActivity.this.mErrorMsg));
                }
            });
        } catch (Exception ex) {
            DeviceUtil.logError(this.Tag, "[Exception]", ex);
            CertImportActivity.this.mErrorMsg = ex.toString();
            CertImportActivity.this.resultCode = -2;

            CertImportActivity.this.processCertSave(CertImportActivity.this.resultCode, CertImportActivity.this.mErrorMsg);
        }
    }

    /**
     * Clears the keypad, hides the progress indicator, then picks one of three outcomes from
     * resCode: finish with "1", the wrong-password dialog, or a failure dialog that finishes with
     * "-2".
     */
    private void processCertSave(final int resCode, final String res) {
        // The network callback hands its result over on the UI thread. The keypad is emptied
        // after every outcome, so a retry starts with an
        // empty field.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keypadControls != null &&
                            keypadControls[0] != null) {
                        keypadControls[0].clearAllData();
                    }
                } catch (Exception ex){
                    DeviceUtil.logError(Tag, "[Exception]", ex);

                }

            }
        });
        // Called outside the posted Runnable, so it runs on whatever thread invoked
        // processCertSave.
        this.dismissCommonProgress();

        // Success finishes at once with code "1" and no dialog.
        if(resCode == 0) {
            DeviceUtil.log(Tag, "@@@@ SUCCESS");

            Intent intent = new Intent();
            intent.putExtra("callbackid", callbackId);
            intent.putExtra("code", "1");
            intent.putExtra("msg", "");

            setResult(130, intent);
            finish();
        } else if (resCode == -1) {
            // 5회 이상 비밀번호 오류일때 메세지 별도로 출력
            String alertText = this.getString(++wrongPasswordCount >= 5 ? R.string.alert_msg_err_password_5_checker : R.string.alert_msg_err_password);

            CommonDialog.showMessageWithListener(this.getActivity(), alertText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 5회 이상인 경우 Exit
                    if(wrongPasswordCount >= 5) {
                        wrongPasswordCount = 0;

                        Intent intent = new Intent();
                        intent.putExtra("callbackid", callbackId);
                        intent.putExtra("code", "-1");
                        intent.putExtra("msg", "");

                        setResult(130, intent);
                        finish();
                    }
                }
            });
        } else {
            // Any resCode other than 0 or -1 lands here; res is shown as the dialog text, and
            // closing the dialog always finishes with "-2".
            DeviceUtil.log(Tag, "fail = "+res);

            CommonDialog.showMessageWithListener(this.getActivity(), res, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.putExtra("callbackid", callbackId);
                    intent.putExtra("code", "-2");
                    intent.putExtra("msg", "");

                    setResult(130, intent);
                    finish();
                }
            });
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged while
        // the caller sees only an unchecked RuntimeException return type.
        throw (T) thrown;
    }
}
