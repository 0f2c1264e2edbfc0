/*
 * Decoder surface for the picture-in-picture stream. Once inflated, it registers a listener with
 * the VESocket PIP channel. That listener feeds incoming frame bytes to the decoder, releases the
 * view, and shows or hides the default image when the stream starts or stops. When the decoder is
 * ready, the view loads a preview bitmap from the connection info and then sends a sub-stream
 * decoder-ready message on the data channel. Subclasses supply the resource id of the fallback
 * image.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.net.rc45.VEConnectionInfo;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.PipChannelEventListener;
import com.raltetix.util.log.RLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AbsPipSurfaceView extends DecoderSurfaceView {

	private final PipChannelEventListener channelEventListener = new ChannelEventListener();

	public AbsPipSurfaceView(Context context) {
		super(context);
	}

	public AbsPipSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected abstract int getDefaultImageResId();
	
	/**
	 * Shows the bitmap returned now and registers a callback, so a later change of the image goes
	 * through updatePreviewBitmap; setPreviewBitmap ignores a null bitmap.
	 */
	public void loadPreviewImage() {
		Bitmap defaultImage = VESocket.getInstance().getConnectionInfo().getPipDefaultImage(new VEConnectionInfo.OnOptionChangeListener<Bitmap>() {
			@Override
			public void onChange(Bitmap value) {
				updatePreviewBitmap(value);
			}
		}, getDefaultImageResId());

		setPreviewBitmap(defaultImage);
	}

	@Override
	protected void onDecodeReady() {
		super.onDecodeReady();

		loadPreviewImage();
		VESocket.getInstance().getDataChannel().sendSubStreamDecoderReadyMessage();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		VESocket.getInstance().getPipChannel().setPipChannelEventListener(channelEventListener);
	}

	public void updatePreviewBitmap(final Bitmap bitmap) {
		// queueEvent runs the runnable on the GL render thread, so an image change reported by the
		// connection info reaches the renderer there and not on the calling thread.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				RLog.d("Update PIP Default Image");
				setPreviewBitmap(bitmap);
			}
		});
	}

	private class ChannelEventListener implements PipChannelEventListener {

		private void setDefaultImageVisibility(boolean useGroupImage) {
			if (useGroupImage) {
				showDefaultImage();
			} else {
				hideDefaultImage();
			}
		}

		@Override
		public void onReceiveFrameData(final byte[] bytes, final int length) {
			onRawFrame(bytes, length);
		}

		@Override
		public void onRelease() {
			AbsPipSurfaceView.this.release();
		}

		@Override
		public void onStart() {
			// A true group-image option shows the default image and false hides it; the same rule
			// is applied again whenever the option later changes.
			setDefaultImageVisibility(VESocket.getInstance().getConnectionInfo().getPipGroupImageOption(new VEConnectionInfo.OnOptionChangeListener<Boolean>() {
				@Override
				public void onChange(Boolean value) {
					setDefaultImageVisibility(value);
				}
			}));
		}

		@Override
		public void onStop() {
			// Stopping always brings the default image back, whatever the group-image option says.
			showDefaultImage();
		}
	}

	private class DebuggingEventListener extends ChannelEventListener {
		private FileOutputStream fos;

		@Override
		public void onReceiveFrameData(final byte[] bytes, final int offset) {
			super.onReceiveFrameData(bytes, offset);

			try {
				fos.write(bytes);
			} catch (IOException e) {
				RLog.w(e);
			}
		}

		@Override
		public void onRelease() {
			super.onRelease();

			try {
				fos.close();
			} catch (IOException e) {
				RLog.w(e);
			}
		}

		@Override
		public void onStart() {
			super.onStart();

			try {
				if (fos == null) {
					fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_pip.h264");
				}
			} catch (FileNotFoundException e) {
				RLog.w(e);
			}
		}

		@Override
		public void onStop() {
			super.onStop();

			try {
				fos.close();
			} catch (IOException e) {
				RLog.w(e);
			}
		}
	}
}
