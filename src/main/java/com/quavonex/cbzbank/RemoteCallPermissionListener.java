/*
 * Handles the permission result before a remote call is started. On grant, the JSON payload
 * supplies the PIN, which is stored in the host's accessCode, and a "modal" flag. The host's call
 * receiver is registered unless modal is exactly "Y", and runRcApp is then called. Malformed JSON
 * or a missing key still reaches runRcApp, but with an empty access code and no receiver
 * registration. On denial, a short toast with the remote-call message appears only when
 * isCheckedNecessaryPermission returns false.
 */
package com.quavonex.cbzbank;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceUtil;

// Reads the PIN code and starts the remote control app once permission is granted
public class RemoteCallPermissionListener implements PermissionListener {
	public RemoteCallPermissionListener(final WebBridgeActionHandler parent, final String jsonData) {
		this.parent = parent;
		this.jsonData = jsonData;
	}
	
	public final WebBridgeActionHandler parent;
	public final String                 jsonData;
	
	@Override
	public void onPermissionGranted() {
		try {
			final JSONObject jv = new JSONObject(this.jsonData);
			
			// JSONObject.getString throws JSONException when the key is absent, which sends
			// control to the catch block.
			this.parent.host.accessCode = jv.getString("pincode");
			final String modal = jv.getString("modal");
			
			// The PIN itself is never logged; only a masked placeholder is written.
			DeviceUtil.log(WebViewMainActivity.logTag, "mleader PINCODE = ****");
			DeviceUtil.log(WebViewMainActivity.logTag, "mleader modal = " + modal);
			// The comparison is case-sensitive. "Y" skips registration, while "y", "N" or ""
			// register the receiver.
			if(TextUtils.isEmpty(modal) || !"Y".equals(modal)) {
				this.parent.host.registerCallReceiver();
			}
			
			this.parent.host.runRcApp();
			DeviceUtil.log(WebViewMainActivity.logTag, "mleader PINCODE = ****");
		} catch(JSONException e) {
			DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", e);
			// The access code is cleared here even if pincode was already stored before modal
			// failed to parse.
			this.parent.host.accessCode = "";
			// The remote app still starts on bad input, but the call receiver is not registered.
			this.parent.host.runRcApp();
		}
	}
	
	@Override
	public void onPermissionDenied(List<String> denyList) {
		// A true result from the host's check suppresses the toast.
		if(!this.parent.host.isCheckedNecessaryPermission(denyList)) {
			final CBZActivity mycontext = this.parent.host.getActivity();
			final int stringId = R.string.storage_permission_not_granted_remotecall;
			final int showTimeLimit = Toast.LENGTH_SHORT;
			
			try {
				// makeText is invoked reflectively as a static call, then show is invoked on the
				// returned Toast.
				Method m1 = Class
					.forName("android.widget.Toast")
					.getMethod("makeText", Context.class, int.class, int.class);
				
				Object t = m1.invoke(
					null,
					mycontext,
					stringId,
					showTimeLimit);
				
				Method m3 = t.getClass().getMethod("show");
				m3.invoke(t);
				
			} catch(Throwable e) {
				throw rethrow(e);
			}
		}
	}
	
	// Rethrows any throwable unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The erased cast rethrows the original throwable unchanged.
		throw (T) thrown;
	}
}
