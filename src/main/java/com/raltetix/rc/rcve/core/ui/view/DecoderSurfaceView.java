/*
 * OpenGL ES 2.0 surface that decodes an H.264 ("video/avc") stream at the resolution a subclass
 * reports and draws it through a DecodeTextureRender. Construction builds the format, installs the
 * renderer and creates the decoder. Once the renderer hands over its texture Surface, the decoder
 * is configured on it and onDecodeReady runs for subclasses. Raw frames are passed to the decoder,
 * each onDraw callback asks it to render a buffer, and a preview bitmap can be shown in place of
 * the video.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltetix.rc.rcve.core.stream.decode.HXDecoderList;
import com.raltetix.rc.rcve.core.stream.decode.HXFormat;
import com.raltetix.rc.rcve.core.stream.decode.IHXEngine;
import com.raltetix.rc.rcve.core.stream.decode.event.OnTextureListener;
import com.raltetix.rc.rcve.core.stream.decode.render.DecodeTextureRender;
import com.raltetix.rc.rcve.core.util.DeviceInfo;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;

public abstract class DecoderSurfaceView extends GLSurfaceView
		implements OnTextureListener {
	private static final String MIME_TYPE = "video/avc";
	private static final int viewType = 1;
	private static final int GL_ES_20 = 2;

	private IHXEngine hxDecoder;
	private HXFormat hxFormat;
	private int decoderType = 0;

	private DecodeTextureRender textureRender;
	private RelativeLayout.LayoutParams nextResizeLParams = null;

	public DecoderSurfaceView(Context context) {
		super(context);
		initialize(context, null);
	}

	public DecoderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	/**
	 * Runs from onCreateTexture; if there is no decoder, neither configuration nor onDecodeReady
	 * happens.
	 */
	private void configureDecoder(Surface surface) {
		if (hxDecoder != null) {
			hxDecoder.configure(surface);
			onDecodeReady();
		}
	}

	private void createDecoder() {
		HXDecoderList decoderList = new HXDecoderList(
				getDecoderTypeByFreeMemory());

		// The decoder found here is used without a null check, so findDecoderForFormat must return
		// one for the H.264 format.
		hxDecoder = decoderList.findDecoderForFormat(hxFormat);
		hxDecoder.createDecoder(hxFormat);
	}

	/**
	 * Returns 100 (software decoder) when free memory is below 280 MiB, that is 280 × 1,048,576 =
	 * 293,601,280 bytes, and 0 (hardware decoder) otherwise; for example, 200 MiB free gives 100.
	 */
	private int getDecoderTypeByFreeMemory() {
		/* Free memory of at least 280MB: use hardware decoding */
		long useHWDecoderThreshold = 280 * 0x100000;
		long freeSize = DeviceInfo.getFreeMemorySize(getContext());

		RLog.d("Free memory of device. %,d MBs.", freeSize / 0x100000);
		if (freeSize < useHWDecoderThreshold) {
			RLog.d("Use software decoder.");
			return 100;
		} else {
			RLog.d("Use hardware decoder.");
			return 0;
		}
	}

	/**
	 * initialize is called from the constructor, so subclasses must be able to answer
	 * getResolutionWidth and getResolutionHeight before their own fields are initialized.
	 */
	private void initScreen() {
		hxFormat = new HXFormat();
		hxFormat.setString("mime", MIME_TYPE);
		hxFormat.setInteger("video-width", getResolutionWidth());
		hxFormat.setInteger("video-height", getResolutionHeight());

		textureRender = new DecodeTextureRender(viewType);
		textureRender.setOnTextureListener(this);
		textureRender.setFrameBufferSize(getResolutionWidth(),
				getResolutionHeight());

		setRenderer(textureRender);

		createDecoder();
	}

	private void releaseDecoder() {
		if (hxDecoder != null) {
			hxDecoder.release();
		}
	}

	protected abstract int getResolutionHeight();

	protected abstract int getResolutionWidth();

	public void hideDefaultImage() {
		if (textureRender != null) {
			textureRender.setPreview(false);
		}
	}

	protected void initialize(Context context, AttributeSet attrs) {
		// GLSurfaceView requires the client version to be set before setRenderer, which initScreen
		// calls next.
		setEGLContextClientVersion(GL_ES_20);

		nextResizeLParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		initScreen();
	}

	@Override
	public void onCreateTexture(Surface surface) {
		RLog.d("PipSurfaceView.onCreateTexture");
		configureDecoder(surface);
	}

	protected void onDecodeReady() {
		RLog.d("Decoder ready");
	}

	@Override
	public boolean onDraw() {
		if (hxDecoder != null) {
			return hxDecoder.renderBuffer();
		}

		return false;
	}

	public void onRawFrame(ByteBuffer buffer, int length, long timeStamp) {
		if (hxDecoder != null) {
			hxDecoder.writeFrame(buffer, length, timeStamp);
		}
	}

	public void onRawFrame(byte[] buffer, int offset) {
		if (hxDecoder != null) {
			hxDecoder.writeFrame(buffer, offset);
		}
	}

	public void release() {
		releaseDecoder();

		if (textureRender != null) {
			textureRender.release();
		}
	}

	/**
	 * A null bitmap is ignored, so any preview shown earlier stays in place.
	 */
	public void setPreviewBitmap(Bitmap bitmap) {
		if (textureRender != null && bitmap != null) {
			textureRender.setPreviewBitmap(bitmap);
		}
	}

	public void showDefaultImage() {
		if (textureRender != null) {
			textureRender.setPreview(true);
		}
	}
}
