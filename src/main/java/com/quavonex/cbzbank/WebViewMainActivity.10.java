package com.quavonex.cbzbank;

import android.os.AsyncTask;
import com.lordara.xsafe.iniplugin.CMPResult;
import com.lordara.xsafe.iniplugin.INIPluginCertHandler;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import org.json.JSONObject;
import unnamed.AppConfig2;
import unnamed.CertificateWrapper;
import unnamed.DeviceUtil;

/**
 * Activity that drives certificate renewal and issuance for the web view and reports each result
 * back through the JavaScript callback stored in callbackId2.
 */
public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {

    public static final String logTag;

    public String callbackId2;

    /**
     * Expects strings[0] as the key password and strings[1] as a decimal certificate index.
     * Returns 0 on success and -1 on any failure.
     */
    public class UpdateCertificateTask extends AsyncTask<String, Integer, Integer> {
        public String errorMessage;

        @Override
        public Integer doInBackground(String... strings) {
            int result = -1;
            try{
                String ppwd = strings[0];
                // A missing or non-numeric index throws, which the catch below turns into -1.
                String dn = strings[Integer.parseInt("1")];
                CertificateWrapper certWrapper = new CertificateWrapper(getActivity());
                INIPluginCertHandler certHandler = new INIPluginCertHandler();
                String certPath = certWrapper.getCertPath(Integer.parseInt(dn));
                String keyPath = certWrapper.getPrivateKeyPath(Integer.parseInt(dn));

                // Renews against port 4512 with trailing arguments 1 and 3, the same values the
                // issue calls use.
                CMPResult cmpResult = certHandler.UpdateCertificate(AppConfig2.serverIp, 4512, null, null, certPath, keyPath, ppwd, Integer.parseInt("1"), Integer.parseInt("3"));

                if (cmpResult.isSuccess()) {
                    certWrapper.saveCert(cmpResult.getX509UserCert(), cmpResult.getEncPrivateKey());
                    // The second key pair is saved only when the result carries a user KM
                    // certificate.
                    if (cmpResult.getUserKmCert() != null) {
                        certWrapper.saveCert(cmpResult.getX509UserKmCert(), cmpResult.getKmEncPrivateKey());
                    }

                    // 2131624272 > 2131624273 is false, so the success message is chosen.
                    errorMessage = getString(Integer.parseInt("2131624272") > Integer.parseInt("2131624273") ? R.string.msg_cert_update_text : R.string.msg_cert_update_success);
                    DeviceUtil.log(logTag, "갱신 성공");
                    // 0 > 1 is false, so this is always 0.
                    result = Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0;
                } else {
                    errorMessage = cmpResult.getErrorMsg();
                    DeviceUtil.log(logTag, "갱신 실패");
                    // -1 > -2 is true, so this and the catch below always yield -1.
                    result = Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
                }
            } catch (Exception e){
                // errorMessage is not set on this path, so the callback gets whatever value it
                // already held.
                result = Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
            }

            return Integer.valueOf(result); // 0 success
        }

        @Override
        public void onPreExecute() {
            showCommonProgress();
        }

        @Override
        public void onPostExecute(Integer result) {
            // onPostExecute already runs on the UI thread, so this runnable runs before the
            // callback below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissCommonProgress();
                }
            });


            String message = errorMessage;
            // The web side gets "1" for success and "0" for failure, the reverse of the task's
            // 0/-1 codes.
            String code = "0";
            if ( result.intValue() == 0) {
                DeviceUtil.log(logTag, "갱신 성공");
                code = "1";
            } else {
                DeviceUtil.log(logTag, "갱신 실패");
            }
            WebviewCallJavascript(code, message, new JSONObject(), callbackId2);
        }

        // Rethrows a checked exception without declaring it.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Expects reference number, auth number and password, plus an optional issue type. Without a
     * fourth argument, "02" selects reissue.
     */
    public class IssueCertificateTask extends AsyncTask<String, Integer, Integer> {

        public String issueType = "02";

        public String errorMessage;

        private IssueCertificateTask() {}

        @Override
        public Integer doInBackground(String... strings) {

            try {
                try {
                    // Fewer than three arguments, or null, returns -1 before any network call.
                    DeviceUtil.log(logTag, "task 1");
                    // -1: 인자 틀림 또는 처리실패, 0: 성공

                    if (strings == null || strings.length < (Integer.parseInt("3") > Integer.parseInt("4") ? 4 : 3)) {
                        errorMessage = getString(Integer.parseInt("2131624265") > Integer.parseInt("2131624264") ? R.string.msg_cert_issue_fail : R.string.msg_cert_issue_cert_not_match_pw);

                        return Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
                    }


                    String refNumber = strings[Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0];
                    String authNumber = strings[Integer.parseInt("1") > Integer.parseInt("0") ? 1 : 0];
                    String issuePasswd = strings[Integer.parseInt("2") > Integer.parseInt("1") ? 2 : 1];

                    DeviceUtil.log(logTag, "refNum = " + refNumber);
                    DeviceUtil.log(logTag, "authCode = ***");
                    DeviceUtil.log(logTag, "userPassword = ***");

                    // Length above 3 means a fourth element is present.
                    if (strings != null && strings.length > (Integer.parseInt("3") > Integer.parseInt("4") ? 4 : 3)) {
                        try {
                            issueType = strings[Integer.parseInt("3") > Integer.parseInt("2") ? 3 : 2];
                            DeviceUtil.log(logTag, "issueType = " + issueType);
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                        }
                    }

                    INIPluginCertHandler certHandler = new INIPluginCertHandler();
                    CMPResult cmpResult;

                    // Case-insensitive "02" reissues. Any other value issues a new certificate.
                    if("02".equalsIgnoreCase(issueType)) {

                        DeviceUtil.log(logTag, "task 2");

                        cmpResult = certHandler.ReIssueCertificate(AppConfig2.serverIp,
                                4512,
                                refNumber,
                                authNumber,
                                issuePasswd,
                                Integer.parseInt("1") > Integer.parseInt("0") ? 1 : 0,
                                Integer.parseInt("3") > Integer.parseInt("4") ? 4 : 3);
                    } else {
                        DeviceUtil.log(logTag, "task 3");

                        cmpResult = certHandler.IssueCertificate(AppConfig2.serverIp,
                                4512,
                                refNumber,
                                authNumber,
                                issuePasswd,
                                Integer.parseInt("1"),
                                Integer.parseInt("3"));
                    }

                    if (cmpResult.isSuccess()) {

                        DeviceUtil.log(logTag, "task 4");

                        CertificateWrapper certWrapper = new CertificateWrapper(getActivity());
                        certWrapper.saveCert(cmpResult.getX509UserCert(), cmpResult.getEncPrivateKey());

                        DeviceUtil.log(logTag, "task 5");
                        if(cmpResult.getUserKmCert() != null) {
                            DeviceUtil.log(logTag, "task 6");
                            certWrapper.saveCert(cmpResult.getX509UserKmCert(), cmpResult.getKmEncPrivateKey());
                        }

                        errorMessage = getString(R.string.msg_cert_issue_success);
                        return Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0;
                    } else {
                        errorMessage = cmpResult.getErrorMsg();
                        DeviceUtil.log(logTag, "res =========> " + errorMessage);
                        return Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(logTag,"[Exception]", e);
                    // Reflective call returns the same text as e.toString().
                    errorMessage = (String) e.getClass().getMethod("toString").invoke(e);
                    // Returns -1, matching the failure code used elsewhere.
                    return (Integer) Class.forName("java.lang.Integer").getMethod("valueOf", int.class).invoke(null, -1);
                }
            } catch (Throwable undeclared) {
                // Exceptions raised inside the inner catch, such as from the reflective calls, are
                // rethrown unchanged without being declared.
                throw sneakyThrow(undeclared);
            }
        }

        @Override
        public void onPreExecute() {
            showCommonProgress();
        }

        @Override
        public void onPostExecute(Integer integer) {
            dismissCommonProgress();

            // Stored key passwords are cleared whatever the outcome. Unlike the renewal task, no
            // message reaches the web side.
            initPriKeyPasswds();
            if(integer.intValue() == 0) {
                JSONObject jObj = new JSONObject();
                WebviewCallJavascript("1", "", jObj, callbackId2);
            } else {
                JSONObject jObj = new JSONObject();
                WebviewCallJavascript("0", "", jObj, callbackId2);
            }
        }

        // Rethrows a checked exception without declaring it.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
