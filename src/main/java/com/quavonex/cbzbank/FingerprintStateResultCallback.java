/*
 * Network callback for the fingerprint-state check. On a non-null response it reads
 * securityBioUuidKey from the _msg_ and _body_ objects and encrypts the stored uuid with
 * AesCipher2 under that key. It then probes the device with Reprint and sends three Y/N flags plus
 * the encrypted uuid to the page through WebviewCallJavascript. The request's callbackid is saved
 * into the host's callbackId2 first, so dialog listeners can later answer the same request. A
 * network failure, a null body, or an error while parsing or encrypting shows an error dialog and
 * sends no page reply.
 */
package com.quavonex.cbzbank;

import android.os.Build;

import com.github.ajalt.reprint.core.Reprint;

import okhttp3.Call;

import org.json.JSONObject;

import unnamed.AesCipher2;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.SecurePreferences;

public class FingerprintStateResultCallback implements ResultCallback
{
    public final WebBridgeActionHandler parent;
    public final String jsonData;

    public FingerprintStateResultCallback(final WebBridgeActionHandler parent, final String jsonData) {
        this.parent = parent;
        this.jsonData = jsonData;
    }
    
    /**
     * Left empty; this callback acts only through onSuccess and onFailure.
     */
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
            DeviceUtil.log(WebViewMainActivity.logTag, "callcheckfngprgstdvce:" + this.jsonData.toString());
            this.parent.host.callbackId2 = JsonUtil.getString(this.jsonData, "callbackid");
            // This throws, ending in the error dialog, if the response is not JSON or lacks _msg_,
            // _body_ or securityBioUuidKey. If no uuid is stored, a single space is encrypted
            // instead.
            final String encrypt = new AesCipher2(new JSONObject(result).getJSONObject("_msg_").getJSONObject("_body_").getString("securityBioUuidKey")).encrypt(SecurePreferences.getSecureString(this.parent.host.getActivity(), "uuid", " "));
            // Flags reported to the page: device support, fingerprint registered, fingerprint changed
            String supportedYn = "N";
            String registeredYn = "N";
            String changedYn = "N";
            String checkResult = "1";
            try {
                // Below API 23 the probe is skipped, so all three flags stay "N" and the result
                // stays "1".
                if (Build.VERSION.SDK_INT >= 23) {
                    final boolean fingerprintEnabled = SecurePreferences.getBoolean(this.parent.host.getActivity(), "fingerprint_enabled", false);
                    DeviceUtil.log(WebViewMainActivity.logTag, "\uc9c0\ubb38\uc0ac\uc6a9\ub4f1\ub85d\uc5ec\ubd80 ======> " + fingerprintEnabled);
                    Reprint.initialize(this.parent.host.getActivity());
                    if (Reprint.isHardwarePresent()) {
                        supportedYn = "Y";
                        if (Reprint.hasFingerprintRegistered()) {
                            registeredYn = "Y";
                            // Changed is "Y" only when the hardware is present, a fingerprint is
                            // registered, fingerprint_enabled is stored as true, and
                            // initFingerPrint returns false. For example, enabled true with
                            // initFingerPrint false gives Y, Y, Y.
                            if (fingerprintEnabled && !this.parent.host.initFingerPrint()) {
                                changedYn = "Y";
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex);
                // A probe error still sends a reply, but with code "0" and whichever flags were
                // set before the throw.
                checkResult = "0";
            }
            // resultCode takes checkResult only after all four puts succeed, so a failed put sends
            // "0".
            String resultCode = "0";
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sprtngTrmnlYn", supportedYn);
                jsonObject.put("fngpRgstYn", registeredYn);
                jsonObject.put("fngpChngYn", changedYn);
                jsonObject.put("uuid", encrypt);
                resultCode = checkResult;
            }
            catch (Exception ex2) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex2);
            }
            this.parent.host.WebviewCallJavascript(resultCode, "", jsonObject, this.parent.host.callbackId2);
        }
        catch (Exception ex3) {
            // This comparison is false, so err_msg_socket_timeout is shown here as well.
            CommonDialog.showMessage(this.parent.host.getActivity(), this.parent.host.getString(Integer.parseInt("2131624177") <= 2131624176 ? R.string.err_msg_reg_fingerprint : R.string.err_msg_socket_timeout));
            DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex3);
        }
    }
}
