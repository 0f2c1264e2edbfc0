package com.quavonex.cbzbank.natvicecrtificate;

import com.quavonex.cbzbank.R;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.ApiClient2;
import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.ResponseResult;

/**
 * Exports the certificate at "cert_index", after its keypad password, as PKCS#12 to the certificate
 * relay (Action EXPORT). Result as CertSignActivity, with ResultData {index, exportcode} and extra
 * exportCode: the number the relay gave, which the caller polls with GET_STATUS.
 */
public class CertExportActivity extends CertSignActivity {

    @Override
    public int titleRes() {
        return R.string.cert_export_title;
    }

    @Override
    public void usePassword() {
        try {
            FormBody.Builder form = new FormBody.Builder().add("SVer", "1.2").add("Action", "EXPORT")
                    .add("Pkcs12", certManager.exportCert(certIndex, password, 3));
            ApiClient2.getInstance(this).postForm(AppConfig2.sbizBaseUrl + AppConfig2.certificatePagePath, form, this);
        } catch (Exception e) {
            onFailure(null, e);
        }
    }

    @Override
    public void onResult(Call call, ResponseResult result) {
        if (!result.isSuccess()) {
            runOnUiThread(() -> {
                dismissCommonProgress();
                CommonDialog.showMessageWithListener(this, result.getFullResMessage(), (dialog, which) -> finishWith("-1", null, false));
            });
            return;
        }
        try {
            finishWith("1", new JSONObject().put("index", certIndex).put("exportcode", result.getResMessage(0)), false);
        } catch (Exception e) {
            onFailure(call, e);
        }
    }
}
