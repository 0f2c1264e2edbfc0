package com.quavonex.cbzbank;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import org.json.JSONObject;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.FingerprintHelper;
import unnamed.TransKeyLauncher;

public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {

    public static final String TAG;

    public static final int[] viewIds;

    public WebView webView;
    public ViewGroup bottomContainer;
    public String callbackId;
    public TransKeyCtrl[] transKeyControls;
    public int currentIndex;
    public String[] passwords;
    public int selectedCertIndex;

    public NavHeaderLayout getLayoutNavHeader() {
        return navHeaderLayout;
    }

    /**
     * Used as a probe: authentication is started and cancelled at once, so the callbacks only
     * defer to the base class. True means authenticate threw none of the listed checked
     * exceptions; unchecked exceptions still propagate.
     */
    public boolean initFingerPrint() {
        FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance(getActivity());
        DeviceUtil.log(TAG, "keyExist = " + fingerprintHelper.hasKey());

        try {
            fingerprintHelper.authenticate(
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                        }
                    });
            fingerprintHelper.cancelAuthentication();
            return true;
        } catch (UnrecoverableKeyException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "UnrecoverableKeyException = " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "NoSuchAlgorithmException = " + e.getMessage());
        } catch (KeyStoreException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "KeyStoreException = " + e.getMessage());
        } catch (InvalidKeyException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "InvalidKeyException = " + e.getMessage());
        } catch (IOException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "IOException = " + e.getMessage());
        } catch (CertificateException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "CertificateException = " + e.getMessage());
        }
        // Cancelled on the failure path as well, so a partly started session is not left running.
        fingerprintHelper.cancelAuthentication();

        return false;
    }

    /**
     * 커스텀키패드 활성 호출전 키패드활성화 필요한 설정 및 작업
     */
    public void initTransKeyPad(boolean isCertPw, String filename, int index, int inputtype, int textfieldView, String title, String description, int maxLengthFlag, String maxLengthMessage, int minLengthFlag, String minLengthMessage, int popupTop, boolean isUseAniamtion, FrameLayout transkeyPanel, EditText hideTextView, HorizontalScrollView scrollView, LinearLayout starsTextView, ImageButton deleteBtn, RelativeLayout popupPanel, ImageView posImage, boolean bUseAtmMode, boolean useParamCustomDummyString) {

        // Any exception, including an index outside transKeyControls, is only logged, leaving that
        // slot without a listener.
        try {
            // 키패드 선언
            if (transKeyControls[index] == null)
                transKeyControls[index] = new TransKeyCtrl(getActivity());

            Intent transkeyParam;
            // An empty filename selects the builders that take no key, for both the certificate
            // and the general purpose.
            if (isCertPw) {
                DeviceUtil.log(TAG, "인증서목적 파라미터 셋팅 webkey = " + filename);
                if (!TextUtils.isEmpty(filename)) transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildPbkdfIntentWithKey(filename, inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode);
                else transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildPbkdfIntent(inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode);

            } else {
                DeviceUtil.log(TAG, "일반목적 파라미터 셋팅 webkey = " + filename);
                if (!TextUtils.isEmpty(filename)) transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildSecureIntent(filename, inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode, useParamCustomDummyString);
                else transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildIntentWithDummyString(inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode, useParamCustomDummyString);
            }
            transKeyControls[index].init(transkeyParam, transkeyPanel, hideTextView, scrollView, starsTextView, deleteBtn, popupPanel, posImage);
            // The listeners are set on every call, so this activity always receives done, input
            // and cancel for every slot.
            transKeyControls[index].setReArrangeKeapad(isUseAniamtion);
            transKeyControls[index].setTransKeyListener(this);
            transKeyControls[index].setTransKeyListenerEx(this);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    @Override
    public void done(Intent intent) {
        DeviceUtil.log(TAG, "캡쳐방지기능 해제");
        try {
            // Capture blocking is lifted and the keypad views hidden before any result is built,
            // so the screen is restored even when encryption or the callback below fails; any
            // throwable from this block is rethrown through rethrow$.
            getActivity().getWindow().getClass().getMethod("clearFlags", new Class[]{int.class}).invoke(getActivity().getWindow(), new Object[]{WindowManager.LayoutParams.FLAG_SECURE});
            findViewById(viewIds[0]).getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(findViewById(viewIds[0]), new Object[]{View.GONE});
            bottomContainer.getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(bottomContainer, View.GONE);

            JSONObject json = new JSONObject();
            Class.forName("com.lordara.xsafe.util.MTransKeyXSafeRandomKey").getMethod("setSecureRandomKey", String.class).invoke(null, DeviceUtil.randomHex);
            DeviceUtil.log(TAG, "secureRandomkey =========>>>>> set");
            String securekey = "";
            try {
                securekey = intent.getStringExtra("mTK_cipherData");
                DeviceUtil.log(TAG, "securekey =========>>>>> received");
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
            try {
                String cipherData = intent.getStringExtra("mTK_cipherData");
                byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");

                //앱 부대기능 암호화 API
                TransKeyCipher cipher = new TransKeyCipher("SEED");
                cipher.setSecureKey(secureKey);

                // On failure the slot at currentIndex keeps its previous value, and the password
                // check below then runs against that older entry.
                passwords[currentIndex] = cipher.getPBKDF2DataEncryptCipherData(cipherData);
                DeviceUtil.log(TAG, "priKeyPasswd =========>>>>> encrypted");
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }

            // 길이
            int length = ((Integer) intent.getClass().getMethod("getIntExtra", new Class[]{String.class, int.class}).invoke(intent, new Object[]{"mTK_dataLength", Integer.valueOf(0)})).intValue();

            String returnCode = "0";  // 0 : 빈문자열, 1: 성공
            boolean isEmpty = ((Boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, callbackId)).booleanValue();
            boolean contains = !isEmpty && ((Boolean) callbackId.getClass().getMethod("contains", CharSequence.class).invoke(callbackId, new Object[]{"callsecurekeycertificate"})).booleanValue();

            // 패스워드 검증
            if (!isEmpty && contains) {

                try {
                    if (checkPassword(passwords[currentIndex])) {

                        // 비밀번호 변경에 의한 로직 실패로 인한 예외처리
                        if (currentIndex == 1) {  // 비밀번호 변경 페이지인 경우
                            CertificateWrapper cert = new CertificateWrapper(getActivity());
                            if (!cert.checkPassword(selectedCertIndex, passwords[1], 3)) {
                                DeviceUtil.log(TAG, "비밀번호 오류");
                                CommonDialog.showMessageWithListener(getActivity(), getString(R.string.transkey_input_current_pw_error), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        WebviewCallJavascript("0", "", new JSONObject(), callbackId);
                                    }
                                });
                                // Returning here keeps the final WebviewCallJavascript from also
                                // firing while the dialog is still open.
                                return;
                            }
                        }

                        returnCode = length == 0 ? "0" : "1";
                        try {
                            json.put("securekey", securekey);
                            json.put("mlength", length);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    } else
                        DeviceUtil.log(TAG, "패스워드 입력오류 감지");
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            } else {
                returnCode = length == 0 ? "0" : "1";
                try {
                    json.put("securekey", securekey);
                    json.put("mlength", length);
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }
            WebviewCallJavascript(returnCode, "", json, callbackId);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void input(int length) {

    }

    /**
     * Cancel always answers the page with "0" and an empty object, after undoing the same screen
     * state as done.
     */
    @Override
    public void cancel(Intent intent) {
        try {
            DeviceUtil.log(TAG, "캡쳐방지기능 해제");
            getActivity().getWindow().getClass().getMethod("clearFlags", new Class[]{int.class}).invoke(getActivity().getWindow(), new Object[]{WindowManager.LayoutParams.FLAG_SECURE});
            findViewById(viewIds[0]).getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(findViewById(viewIds[0]), new Object[]{View.GONE});
            bottomContainer.getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(bottomContainer, View.GONE);
            WebviewCallJavascript("0", "", new JSONObject(), callbackId);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void loadWebViewUrl(String url) {
        loadWebViewUrl(webView, url);
    }
}
