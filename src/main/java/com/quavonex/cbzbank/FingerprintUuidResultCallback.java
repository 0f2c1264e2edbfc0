/*
 * Network callback that works on a non-null response. It reads securityBioUuidKey from _msg_ and
 * _body_, encrypts the stored uuid with AesCipher2 and removes the fingerprint_enabled and
 * fingerprint_hash_cust_rprsn_id secure preferences. It then returns the encrypted uuid to the
 * page with result code "1". The request's callbackid is stored in the host's callbackId2 before
 * the reply. A network failure, a null body or a parse or encryption error shows an error dialog
 * instead of replying.
 */
package com.quavonex.cbzbank;

import okhttp3.Call;

import org.json.JSONObject;

import unnamed.AesCipher2;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.SecurePreferences;

public class FingerprintUuidResultCallback implements ResultCallback
{
    public final WebBridgeActionHandler parent;
    public final String jsonData;

    public FingerprintUuidResultCallback(final WebBridgeActionHandler parent, final String jsonData) {
        this.parent = parent;
        this.jsonData = jsonData;
    }
    
    @Override
    public void onResult(final Call call, final ResponseResult result) {
    }
    
    @Override
    public void onFailure(final Call call, final Exception e) {
        // Both constant comparisons, here and in the null-body case, resolve to
        // err_msg_socket_timeout.
        CommonDialog.showMessage(this.parent.host.getActivity(), this.parent.host.getString(Integer.parseInt("2131624177") <= 2131624178 ? R.string.err_msg_socket_timeout : R.string.err_msg_socket_timeout_login_fail));
    }
    
    @Override
    public void onSuccess(final Call call, final String result) {
        if (result == null) {
            CommonDialog.showMessage(this.parent.host.getActivity(), this.parent.host.getString(Integer.parseInt("2131624177") > 2131624178 ? R.string.err_msg_socket_timeout_login_fail : R.string.err_msg_socket_timeout));
            return;
        }
        try {
            DeviceUtil.log(WebViewMainActivity.logTag, "callgetuuidfngprgsttrmn:" + this.jsonData.toString());
            this.parent.host.callbackId2 = JsonUtil.getString(this.jsonData, "callbackid");
            // A missing stored uuid falls back to a single space before encryption; malformed JSON
            // or a missing key throws into the error dialog.
            final String encrypt = new AesCipher2(new JSONObject(result).getJSONObject("_msg_").getJSONObject("_body_").getString("securityBioUuidKey")).encrypt(SecurePreferences.getSecureString(this.parent.host.getActivity(), "uuid", " "));
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", encrypt);
            // The preferences are removed only after encryption and the put succeed, so on any
            // earlier exception they stay stored and the page gets no reply.
            SecurePreferences.remove(this.parent.host.getActivity(), "fingerprint_enabled");
            SecurePreferences.remove(this.parent.host.getActivity(), "fingerprint_hash_cust_rprsn_id");
            this.parent.host.WebviewCallJavascript("1", "", jsonObject, this.parent.host.callbackId2);
        }
        catch (Exception ex) {
            // This constant comparison is false, so err_msg_socket_timeout is shown here too.
            CommonDialog.showMessage(this.parent.host.getActivity(), this.parent.host.getString(Integer.parseInt("2131624177") <= 2131624176 ? R.string.err_msg_reg_fingerprint : R.string.err_msg_socket_timeout));
            DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex);
        }
    }
}
