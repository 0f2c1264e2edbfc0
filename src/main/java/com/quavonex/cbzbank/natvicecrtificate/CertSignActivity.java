package com.quavonex.cbzbank.natvicecrtificate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordara.xsafe.cert.XSafeSign;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.TransKeyLauncher;

/**
 * Signs "signmsg" (empty when not given) at the server time with the certificate at list position
 * "cert_index", after its keypad password. Result: callbackid, code "1" and ResultData {index,
 * pkcs7signeddata}; anything else RESULT_CANCELED with code "-1" (after back also onBackPressed; after
 * five wrong passwords or a failed signature).
 */
public class CertSignActivity extends CBZActivity implements View.OnClickListener, View.OnTouchListener,
        ITransKeyActionListener, ITransKeyActionListenerEx, ResultCallback {
    public static final String TAG = "CertSignActivity";

    public CertificateWrapper certManager;
    public TransKeyCtrl keypad;
    public int certIndex = -1;
    public int wrongPasswordCount = 0;
    public String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_import);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Intent in = getIntent();
        navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
        navHeaderLayout.setTextTitle(in.getStringExtra("title") != null ? in.getStringExtra("title") : getString(titleRes()));

        certManager = new CertificateWrapper(this);
        certIndex = certManager.getCertList2().get(in.getIntExtra("cert_index", 0)).index;

        String min = TextUtils.isEmpty(in.getStringExtra("minlength")) ? getString(R.string.cert_import_export_minlength) : in.getStringExtra("minlength");
        String max = TextUtils.isEmpty(in.getStringExtra("maxlength")) ? getString(R.string.cert_import_export_maxlength) : in.getStringExtra("maxlength");
        String hint = in.getStringExtra("holdertext") != null ? in.getStringExtra("holdertext") : getString(R.string.cert_import_export_holdertext);
        String webKey = in.getStringExtra("webkey");
        TransKeyLauncher launcher = TransKeyLauncher.getInstance(this);
        Intent keypadIntent = TextUtils.isEmpty(webKey)
                ? launcher.buildPbkdfIntent(5, 2, "", hint, Integer.parseInt(max), getString(R.string.transkey_input_max_1, max),
                        Integer.parseInt(min), getString(R.string.transkey_input_min_1, min), 0, 40, false)
                : launcher.buildPbkdfIntentWithKey(webKey, 5, 2, "", hint, Integer.parseInt(max), getString(R.string.transkey_input_max_1, max),
                        Integer.parseInt(min), getString(R.string.transkey_input_min_1, min), 0, 40, false);

        View box = findViewById(R.id.security_keypad_inputlayout01);
        EditText input = (EditText) box.findViewById(R.id.edit_transkey);
        input.setOnTouchListener(this);
        keypad = new TransKeyCtrl(this);
        keypad.init(keypadIntent, (FrameLayout) findViewById(R.id.security_keypad_keypadContainer), input,
                (HorizontalScrollView) box.findViewById(R.id.keyscroll), (LinearLayout) box.findViewById(R.id.keylayout),
                (ImageButton) findViewById(R.id.button_clear), (RelativeLayout) findViewById(R.id.security_keypad_keypadBallon));
        keypad.setReArrangeKeapad(true);
        keypad.setTransKeyListener(this);
        keypad.setTransKeyListenerEx(this);
        findViewById(R.id.text_confirm).setOnClickListener(this);
        findViewById(R.id.text_cancel).setOnClickListener(this);
        keypad.showKeypad(5);
    }

    public int titleRes() {
        return R.string.cert_sign_title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            keypad.showKeypad(5);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_confirm) {
            keypad.done();
        } else {
            finishWith("-1", null, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (keypad != null && keypad.isShown()) {
            keypad.cancel();
        } else {
            finishWith("-1", null, true);
        }
    }

    @Override
    public void done(Intent data) {
        TransKeyCipher cipher = new TransKeyCipher("SEED");
        cipher.setSecureKey(data.getByteArrayExtra("mTK_secureKey"));
        password = cipher.getPBKDF2DataEncryptCipherData(data.getStringExtra("mTK_cipherData"));
        keypad.clearAllData();
        boolean right;
        try {
            right = certManager.checkPassword(certIndex, password, 3);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            right = false;
        }
        if (!right) {
            final boolean locked = ++wrongPasswordCount >= 5;
            CommonDialog.showMessageWithListener(this, getString(locked ? R.string.alert_msg_err_password_5_checker : R.string.alert_msg_err_password),
                    (dialog, which) -> {
                        if (locked) {
                            finishWith("-1", null, false);
                        }
                    });
            return;
        }
        showCommonProgress();
        usePassword();
    }

    /** Asks the server time; the signature is made in onSuccess. */
    public void usePassword() {
        ApiClient.getInstance(this).postForm(AppConfig2.sbizBaseUrl + AppConfig2.timePagePath, new FormBody.Builder(), this);
    }

    @Override
    public void onSuccess(Call call, String time) {
        try {
            String[] keyPair = certManager.getSelectedUserKey(certIndex);
            String signMsg = getIntent().getStringExtra("signmsg");
            byte[] signed = XSafeSign.authSign(keyPair[0], keyPair[1], password, (signMsg == null ? "" : signMsg).getBytes(), time, true, 3);
            finishWith("1", new JSONObject().put("index", certIndex).put("pkcs7signeddata", new String(signed)), false);
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        DeviceUtil.logError(TAG, "[Exception]", e);
        runOnUiThread(() -> {
            dismissCommonProgress();
            CommonDialog.showMessageWithListener(this, getString(R.string.err_msg_cert_process),
                    (dialog, which) -> finishWith("-1", null, false));
        });
    }

    @Override
    public void onResult(Call call, ResponseResult result) {
    }

    /** Ends the screen with the caller's callback id, the code, the result data (and its export code). */
    public void finishWith(String code, JSONObject resultData, boolean backPressed) {
        Intent intent = new Intent();
        intent.putExtra("callbackid", getIntent().getStringExtra("callbackid"));
        intent.putExtra("code", code);
        intent.putExtra("msg", "");
        intent.putExtra("ResultData", resultData == null ? "{}" : resultData.toString());
        intent.putExtra("onBackPressed", backPressed);
        if (resultData != null) {
            intent.putExtra("exportCode", resultData.optString("exportcode"));
        }
        runOnUiThread(() -> {
            dismissCommonProgress();
            setResult("1".equals(code) ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        });
    }

    @Override
    public void cancel(Intent data) {
    }

    @Override
    public void input(int i) {
    }
}
