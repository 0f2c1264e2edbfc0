/*
 * Reads keypad settings from a web page's JSON payload and opens the host's secure keypad in its
 * normal mode. It records the callback id and resets the host's currentIndex before the keypad is
 * shown.
 */
package com.quavonex.cbzbank;

import unnamed.JsonUtil;

public class NormalKeypadRunnable implements Runnable {
	public NormalKeypadRunnable(final WebBridgeActionHandler parent, final String jsonData) {
		this.parent = parent;
		this.jsonData = jsonData;
	}
	
	public final WebBridgeActionHandler parent;
	public final String                 jsonData;
	
	@Override
	public void run() {
		try {
			this.parent.host.callbackId2 = JsonUtil.getString(this.jsonData, "callbackid");
			final String type = JsonUtil.getString(this.jsonData, "type");
			
			// The default is 5; only a "number" type switches to 4.
			int keyPadType = 5;
			// equalsIgnoreCase is called reflectively on the literal "number". So "NUMBER" gives
			// 4, while "text" or null gives 5.
			if((Boolean) "number".getClass().getMethod("equalsIgnoreCase", String.class).invoke("number", type)) {
				keyPadType = 4;
			}
			
			final String miniLength = JsonUtil.getString(this.jsonData, "minlength");
			final String maxLength = JsonUtil.getString(this.jsonData, "maxlength");
			final String webKey = JsonUtil.getString(this.jsonData, "webkey");
			final String holderText = JsonUtil.getString(this.jsonData, "holdertext");
			final String title = JsonUtil.getString(this.jsonData, "title");
			final String customdummystring = JsonUtil.getString(this.jsonData, "customdummystring");
			
			// currentIndex is reset before showTransKeyPad so the new keypad starts from index 0.
			this.parent.host.currentIndex = 0;
			// false selects the normal variant, which takes the extra customdummystring argument
			// that the certificate keypad call does not.
			this.parent.host.showTransKeyPad(false, webKey, keyPadType, miniLength, maxLength, holderText, title, customdummystring);
		} catch(Throwable e) {
			// Any throwable from the JSON reads, the reflection or the host call leaves run
			// unchanged.
			throw rethrow(e);
		}
	}
	
	// Rethrows any throwable unchanged, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
