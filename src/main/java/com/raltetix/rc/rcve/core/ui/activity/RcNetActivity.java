/*
 * Adds socket-state handling to the base activity: a callback forwards each of six connection
 * events to an overridable hook for that event. Subclasses start listening with bindSocket().
 * Listening stops in unbindSocket(), which runs on destroy and, by default, on disconnect.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.net.rc45.callback.SocketStateChangeEventCallback;

public abstract class RcNetActivity extends RCAbstractActivity {

	private final SocketStateChangeEventCallback callback = new SocketStateChangeEventCallback() {

		@Override
		public void onConnected() {
			RcNetActivity.this.onSocketConnected();
		}

		@Override
		public void onConnecting() {
			RcNetActivity.this.onSocketConnecting();
		}

		@Override
		public void onDisconnected() {
			RcNetActivity.this.onSocketDisconnected();
		}

		@Override
		public void onDisconnecting() {
			RcNetActivity.this.onSocketDisconnecting();
		}

		@Override
		public void onReconnected() {
			RcNetActivity.this.onSocketReconnected();
		}

		@Override
		public void onReconnecting() {
			RcNetActivity.this.onSocketReconnecting();
		}
	};

	protected void bindSocket() {
		// Nothing in this class calls bindSocket(), so subclasses receive no events until they
		// call it.
		callback.register();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindSocket();
	}

	protected void onSocketConnected() {
		// empty
	}

	protected void onSocketConnecting() {
		// empty
	}

	protected void onSocketDisconnected() {
		// An override that does not call super keeps the callback registered after a disconnect
		// until onDestroy.
		unbindSocket();
	}

	protected void onSocketDisconnecting() {
		// empty
	}

	protected void onSocketReconnected() {
		// empty
	}

	protected void onSocketReconnecting() {
		// empty
	}

	protected void unbindSocket() {
		callback.unregister();
	}
}
