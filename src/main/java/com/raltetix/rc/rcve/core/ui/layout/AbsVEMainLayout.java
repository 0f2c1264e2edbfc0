/*
 * Switches the screen between a camera view and a shared-document view, and sends incoming remote
 * drawing to whichever view matches the current mode. A ViewModeManager holds the mode, and the
 * observer registered in initialize reacts to each change. That observer locks or unlocks the
 * camera, swaps the stream encoder, toggles the two child layouts on the UI thread and notifies
 * the mode listeners. While the view is attached to a window, the socket's data channel delivers
 * document and drawing messages here.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;
import com.raltetix.rc.rcve.core.hardware.VECamera;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.DocMessageListener;
import com.raltetix.rc.rcve.core.net.rc45.channel.DrawMessageListener;
import com.raltetix.rc.rcve.core.ui.state.ViewMode;
import com.raltetix.rc.rcve.core.ui.state.ViewModeManager;
import com.raltetix.util.log.RLog;

import java.util.Observable;
import java.util.Observer;

public abstract class AbsVEMainLayout extends BaseFrameLayout<AbsVEMainLayout.IViewModeEventListener> {

	private ViewModeManager viewModeManager;

	private AbsCameraLayout cameraLayout;

	private AbsDocumentLayout documentLayout;

	/**
	 * Start and end messages only change the mode and leave the camera and layout work to the
	 * observer.
	 */
	private DocMessageListener docMessageListener = new DocMessageListener() {
		@Override
		public void onReceiveDocSharingModeDataMessage(Bitmap bm) {
			// Called on the thread that delivered the message. The drawing handlers below post to
			// the UI thread instead.
			documentLayout.getSurfaceView().repaint(bm);
		}

		@Override
		public void onReceiveDocSharingModeEndMessage() {
			getViewModeManager().camera();
		}

		@Override
		public void onReceiveDocSharingModeStartMessage() {
			getViewModeManager().document();
		}
	};

	/**
	 * Each message goes to the camera view in camera mode or to the document surface in document
	 * mode. In any other mode it is dropped. The mode is read inside the posted runnable, so a
	 * mode change between receipt and run sends the message to the new target.
	 */
	private DrawMessageListener drawMessageListener = new DrawMessageListener() {
		@Override
		public void onReceiveDrawClearMessage() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getViewModeManager().isCamera()) {
						cameraLayout.getCameraView().clearDrawingObjects();
					} else if (getViewModeManager().isDocument()) {
						documentLayout.getSurfaceView().clearDrawingObjects();
					}
				}
			});
		}

		@Override
		public void onReceiveDrawDataMessage(final IDrawingObject drawingObject, final byte[] data) {
			// an unknown shape type gives no object, and its data has nothing to draw into
			if (drawingObject == null) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getViewModeManager().isCamera()) {
						// Only the object's runtime class is passed along with the raw bytes, not
						// the object itself.
						cameraLayout.getCameraView().setDrawingData(drawingObject.getClass(), data);
					} else if (getViewModeManager().isDocument()) {
						documentLayout.getSurfaceView().setDrawingData(drawingObject.getClass(), data);
					}
				}
			});
		}

		@Override
		public void onReceiveDrawInfoMessage(final IDrawingObject drawingObject) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getViewModeManager().isCamera()) {
						cameraLayout.getCameraView().setDrawingObject(drawingObject);
					} else if (getViewModeManager().isDocument()) {
						documentLayout.getSurfaceView().setDrawingObject(drawingObject);
					}
				}
			});
		}
	};

	public AbsVEMainLayout(Context context) {
		this(context, null);
	}

	public AbsVEMainLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbsVEMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AbsVEMainLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The camera is unlocked and the encoder switched before the layouts swap. The listeners are
	 * called on the current thread right after the swap is handed to runOnUiThread, so they may
	 * run before that swap happens.
	 */
	private void performOnCameraMode() {
		RLog.i("View mode change to camera mode");

		// Unlock camera
		VECamera.getInstance().unlockCamera();

		// Change frame encoder
		VESocket.getInstance().getStreamChannel().changeToCameraFrameEncoder();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				documentLayout.hide();
				cameraLayout.show();
			}
		});

		for (IViewModeEventListener eventListener : getEventListener()) {
			eventListener.onModeChangedToCamera();
		}
	}

	/**
	 * The camera is locked while a document is shown, and the stream uses the document frame
	 * encoder.
	 */
	private void performOnDocumentMode() {
		RLog.i("View mode change to document mode");

		// Lock camera
		VECamera.getInstance().lockCamera();

		// Change frame encoder
		VESocket.getInstance().getStreamChannel().changeToDocumentFrameEncoder();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cameraLayout.hide();
				documentLayout.show();
			}
		});

		for (IViewModeEventListener eventListener : getEventListener()) {
			eventListener.onModeChangedToDocument();
		}
	}

	private void setOnViewModeChangedEvent() {
		// Clearing the observers first leaves this observer as the only one, so calling this again
		// never doubles the mode handling.
		viewModeManager.deleteObservers();
		viewModeManager.addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				// Notifications that carry no ViewMode are ignored.
				if (!(data instanceof ViewMode)) return;
				ViewMode mode = (ViewMode) data;
				switch (mode) {
					case CAMERA:
						performOnCameraMode();
						break;
					case DOCUMENT:
						performOnDocumentMode();
						break;
					default:
						RLog.e("Unknown View Mode :: " + mode);
						break;
				}
			}
		});
	}

	public AbsCameraLayout getCameraLayout() {
		return cameraLayout;
	}

	protected abstract int getCameraLayoutId();

	public AbsDocumentLayout getDocumentLayout() {
		return documentLayout;
	}

	protected abstract int getDocumentLayoutId();

	public ViewModeManager getViewModeManager() {
		return viewModeManager;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		viewModeManager = new ViewModeManager();
		setOnViewModeChangedEvent();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The document listener is added to a list, while the draw listener fills a single slot.
		VESocket.getInstance().getDataChannel().addDocMessageListener(docMessageListener);
		VESocket.getInstance().getDataChannel().setDrawMessageListener(drawMessageListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		VESocket.getInstance().getDataChannel().removeDocMessageListener(docMessageListener);
		// Passing null empties the draw slot, whichever listener it holds at detach time.
		VESocket.getInstance().getDataChannel().setDrawMessageListener(null);

		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both ids must resolve to views of these types. The message handlers and the mode
		// switches dereference these fields.
		cameraLayout = (AbsCameraLayout) findViewById(getCameraLayoutId());
		documentLayout = (AbsDocumentLayout) findViewById(getDocumentLayoutId());
	}

	public interface IViewModeEventListener {
		void onModeChangedToCamera();

		void onModeChangedToDocument();
	}
}
