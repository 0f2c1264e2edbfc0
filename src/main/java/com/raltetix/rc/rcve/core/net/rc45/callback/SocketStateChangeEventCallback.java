/*
 * Turns Rc45Socket state transitions into one empty, overridable hook per state. Subclasses
 * override only what they need and attach through register and unregister on the VESocket
 * singleton.
 */
package com.raltetix.rc.rcve.core.net.rc45.callback;

import com.raltetix.net.rc45.Rc45Socket;
import com.raltetix.net.rc45.Rc45State;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;

public abstract class SocketStateChangeEventCallback
		implements Rc45Socket.OnStateChangedListener {
	public void onConnected() {}
	public void onConnecting() {}
	public void onDisconnected() {}
	public void onDisconnecting() {}
	public void onReconnected() {}
	public void onReconnecting() { }

	@Override
	public final void onStateChanged(Rc45State old, Rc45State current) {
		switch (current) {
			// A move to CONNECTED from any state other than CONNECTING or RECONNECTING fires no
			// hook.
			case CONNECTED:
				if (old == Rc45State.CONNECTING) {
					onConnected();
				} else if (old == Rc45State.RECONNECTING) {
					onReconnected();
				}
				break;

			case CONNECTING:
				onConnecting();
				break;

			case DISCONNECTING:
				onDisconnecting();
				break;

			// A return to IDLE is reported as a disconnect.
			case IDLE:
				onDisconnected();
				break;

			case RECONNECTING:
				onReconnecting();
				break;

			default:
				break;
		}
	}

	public final void register() {
		VESocket.getInstance().addOnStateChangedListener(this);
	}

	public final void unregister() {
		VESocket.getInstance().removeOnStateChangedListener(this);
	}
}
