/*
 * Chooses between signing with a certificate and selecting one, once the permission request this
 * listener is attached to succeeds. A non-empty filter sends the JSON payload to callcertsign, and
 * an empty or null filter sends it to callselectcert. On denial, a short toast with the
 * certificate storage message is shown only when the host's isCheckedNecessaryPermission returns
 * false.
 */
package com.quavonex.cbzbank;

import android.content.Context;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.Method;
import java.util.List;

public class CertSignPermissionListener implements PermissionListener {
	public CertSignPermissionListener(final WebBridgeActionHandler parent, final String filter, final String jsonData) {
		this.parent = parent;
		this.filter = filter;
		this.jsonData = jsonData;
	}
	
	public final WebBridgeActionHandler parent;
	/**
	 * Only its emptiness matters here; the value is not passed on.
	 */
	public final String                 filter;
	public final String                 jsonData;
	
	@Override
	public void onPermissionGranted() {
		{
			try {
				// TextUtils.isEmpty, called reflectively, is true for null or a zero-length
				// string. So filter "abc" goes to callcertsign, while "" or null goes to
				// callselectcert.
				if(!(Boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, this.filter))
					this.parent.host.callcertsign(this.jsonData);
				else
					this.parent.host.callselectcert(this.jsonData);
			} catch(Throwable e) {
				// Errors from either host call or the reflection are rethrown unchanged, not
				// wrapped.
				throw rethrow(e);
			}
		}
	}
	
	@Override
	public void onPermissionDenied(List<String> denyList) {
		// No toast when the host's check returns true for the denied list.
		if(!this.parent.host.isCheckedNecessaryPermission(denyList)) {
			final CBZActivity mycontext = this.parent.host.getActivity();
			final int stringId = R.string.storage_permission_not_granted_certificate;
			final int showTimeLimit = Toast.LENGTH_SHORT;
			
			try {
				// Toast.makeText(Context, int, int) is invoked statically by reflection; the
				// returned Toast's show is found on its runtime class.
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
		// The erased cast lets checked throwables escape without being declared.
		throw (T) thrown;
	}
}
