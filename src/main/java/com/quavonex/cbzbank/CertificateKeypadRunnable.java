/*
 * Opens the host's secure keypad in its certificate mode, with settings fixed when this object is
 * built. Nothing is shown until run is called.
 */
package com.quavonex.cbzbank;

public class CertificateKeypadRunnable implements Runnable {
	public CertificateKeypadRunnable(
		final WebBridgeActionHandler parent, final String webKey,
		final int  keyPadType, final String minLength, final String maxLength,
		final String holderText, final String title) {
		this.parent = parent;
		this.webKey = webKey;
		this.keyPadType = keyPadType;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.holderText = holderText;
		this.title = title;
	}
	
	public final WebBridgeActionHandler parent;
	public final String                 webKey;
	public final int keyPadType;
	/**
	 * Length bounds stay strings and reach showTransKeyPad unparsed.
	 */
	public final String minLength;
	public final String maxLength;
	public final String holderText;
	public final String title;
	
	@Override
	public void run() {
		// The leading true selects the certificate variant. The normal keypad passes false and
		// adds a customdummystring argument.
		this.parent.host.showTransKeyPad(true, this.webKey, this.keyPadType, this.minLength, this.maxLength, this.holderText, this.title);
	}
}
