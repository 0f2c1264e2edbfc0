/*
 * Wraps a camera handler for an activity that captures form images for OCR. The constructors check
 * the native license and fix the orientation, initLayout puts the camera preview into a container
 * view, and onCreate, onResume and onPause drive the camera's lifecycle. Sizing the container
 * needs the preview resolution, so it runs only after the camera has opened and initLayout's
 * posted task has run; the cameraOpened and layoutPending flags coordinate the two. Taps on the
 * container request area focus and the capture button takes a picture. The picture callback then
 * turns the overlay's guide rect into a crop rectangle and hands it to the recognize listener.
 * Most settings stored by the setters reach the camera only in onCreate.
 */
package com.quariro.form.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quariro.form.camera.CameraHandler;
import com.quariro.form.camera.module.CameraConstants;
import com.quariro.form.camera.module.CameraStatus;
import com.quariro.form.data.MProfile;
import com.quariro.form.data.RecognizeResult;
import com.quariro.form.util.BeepSoundPool;
import com.quariro.form.util.CommonUtils;
import com.quariro.form.util.Logger;
import com.quariro.form.view.overlay.CameraOverlayView;
import com.quariro.ocr.InziFormOcrLicenseJNI;

import java.util.List;

public class CameraPreviewInterface implements View.OnClickListener, View.OnTouchListener {
	private CameraHandler.CameraInterface cameraInterface = null;
	/**
	 * Set and cleared by the preview-start listener's open and release callbacks; with
	 * layoutPending it makes updatePreviewLayout run when the later of camera open and
	 * initLayout's posted task happens.
	 */
	private boolean cameraOpened = false;
	private boolean layoutPending = false;
	private Activity activity = null;
	private MoveToRecognizeActivityListener recogListener = null;
	private StartCameraFailedListener startCameraFailedListener = null;
	private CameraFocusListener cameraFocusListener;
	private CameraConstants.MLCameraMode cameraMode;

	private boolean autoCaptureEnabled = false;
	private boolean focusAndTakePictureEnabled = false;
	private boolean previewPictureRecogEnabled = false;
	private boolean useZoomInit = false;

	private int recogType;
	private int languageType = 0;
	private int[] recognitionTypes = null;
	private View captureButton = null;
	private FrameLayout previewContainer = null;
	private CameraOverlayView overlayView = null;
	private Rect guideRect = null;
	private Rect displayGuideRect = null;
	private long lastClickTime = 0L;
	/**
	 * A tap on the capture button within this many milliseconds of the previous accepted tap is
	 * ignored.
	 */
	private static final long CLICK_DEBOUNCE_MS = 1000L;

	/**
	 * Milliseconds to wait before the auto-capture one-shot preview picture, counted after the 500
	 * ms preview-start delay; 0 takes it at once.
	 */
	public int TAKE_PICTURE_DELAY_TIME= 0;
	public float AUTO_CAPTUREING_THRESHOLD = 0.10f;
	public int AUTO_CAPTRUE_WAIT_TIME = 1000;

	public interface MoveToRecognizeActivityListener {
		/**
		 * The rect is the crop in picture coordinates. The code is -1 on the normal path, or the
		 * negative error code used when the picture or layout step fails, and the rect is null in
		 * the layout case.
		 */
		void callback(Rect rect, int checkLicense);
		void onCameraStarted();
	}

	public interface TakePictureFailedListener {
		void callback();
	}

	private TakePictureFailedListener takePictureFailedListener = null;

	public interface StartCameraFailedListener {
		void callback();
	}

	public interface CameraFocusListener {
		void responseAutoFocus(boolean isSuccess);
	}


	public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener listener) {
		initialize(activity, listener);
		cameraInterface = new CameraHandler.CameraInterface(this.activity, this);
	}

	/**
	 * Same as the other constructor, but the handler is built with the given camera id.
	 */
	public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener listener, int cameraId) {
		initialize(activity, listener);
		cameraInterface = new CameraHandler.CameraInterface(this.activity, this, cameraId);
	}

	/**
	 * Divides the short display side by the long one, so the result does not depend on
	 * orientation; for example, 1080x1920 gives 1080/1920 = 0.5625.
	 */
	private float getScreenRatio() {
		DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
		int M = metrics.widthPixels;
		int N = metrics.heightPixels;

		float RATIO = 0;
		if(M >= N) {
			RATIO = (float)N / (float)M;
		} else {
			RATIO = (float)M / (float)N;
		}

		return RATIO;
	}

	/**
	 * The pixel count changes only below Lollipop. With flexible resolution it becomes 900000
	 * outright; otherwise it is capped at 3000000, so 5000000 becomes 3000000 and 2000000 stays.
	 * On Lollipop and above it passes through.
	 */
	private int limitPictureResolution(int pictureMaxResolution) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if(MProfile.getInstance().SET_USE_FLEXIBLE_RESOLUTION) {
				pictureMaxResolution = 900000;
			} else {
				if(pictureMaxResolution > 3000000) {
					pictureMaxResolution = 3000000;
				}
			}
		}
		return pictureMaxResolution;
	}

	/**
	 * Runs in both constructors before the camera handler is built, so cameraMode is already set
	 * from the profile's portrait flag.
	 */
	private void initialize(Activity activity, MoveToRecognizeActivityListener recogListener) {
		this.activity = activity;
		this.recogListener = recogListener;
		setCameraMode(MProfile.getInstance().SET_USER_SCREEN_PORTRAIT ? CameraConstants.MLCameraMode.PORTRAIT_FIXED_MODE : CameraConstants.MLCameraMode.LANDSCAPE_FIXED_MODE);

		// Results 1 and 3 set that code as the activity result and finish the activity. Results 3
		// and 4 clear the recognition types, and other results only log. A missing native method
		// is logged and the instance carries on.
		try {
			int isLicense = InziFormOcrLicenseJNI.checkLicense(this.activity.getApplicationContext());
			CommonUtils.log("d", "mleader isLicense = " + isLicense);
			this.recognitionTypes = InziFormOcrLicenseJNI.getRecognitionType();

			if(isLicense == 1) {
				Logger.e("license", "mleader Package License Failed.");
				this.activity.setResult(isLicense);
				this.activity.finish();
			} else if(isLicense == 2){
				CommonUtils.log("d", "mleader Package Suceeded");
			} else if(isLicense == 3) {
				Logger.e("license", "mleader Time Lock Failed");
				this.recognitionTypes = null;
				this.activity.setResult(isLicense);
				this.activity.finish();
			} else if(isLicense == 4) {
				CommonUtils.log("d", "mleader Time Lock Suceeded");
				this.recognitionTypes = null;
			} else if(isLicense == 5) {
				CommonUtils.log("d", "mleader Package Site Suceeded");
			}
		} catch (java.lang.UnsatisfiedLinkError e) {
			Logger.e("RECOG_LIB", "not found checkLicense()");
		}
	}

	private void setCameraMode(CameraConstants.MLCameraMode mode) {
		this.cameraMode = mode;
	}

	private boolean isCaptureButton(View v) {
		return v == captureButton;
	}

	/**
	 * Sizes the container to the camera preview's aspect ratio using the real display size on API
	 * 17+. It returns early while the camera reports no preview resolution.
	 */
	private void updatePreviewLayout() {
		Point cameraPreviewResolution = cameraInterface.getPreviewResolution();

		if(cameraPreviewResolution == null)
			return;

		int cameraResolutionWidth = cameraPreviewResolution.x;
		int cameraResolutionHeight = cameraPreviewResolution.y;
		CommonUtils.log("d", "camera preview resolution Width : (" + cameraResolutionWidth +")" + ",  Height : (" + cameraResolutionHeight + ")");

		CommonUtils.log("d", "camera picture resolution Width : (" + cameraInterface.getPictureSize().x + ")" + ", Height :(" + cameraInterface.getPictureSize().y);

		DisplayMetrics size = new DisplayMetrics();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(size);
		else
			activity.getWindowManager().getDefaultDisplay().getMetrics(size);

		int screenWidth = size.widthPixels;
		int screenHeight = size.heightPixels;

		CommonUtils.log("d", "camera preview layout Width : (" + screenWidth + ")" + ", Height : (" + screenHeight + ")");
		ViewGroup.LayoutParams layout = previewContainer.getLayoutParams();
		// Force-fit makes the container's long side match the long screen side. In portrait on
		// 1080x1920 with a 1920x1080 preview, width = 1920*1080/1920 = 1080 and height = 1920.
		if(MProfile.getInstance().SET_FORCE_FIT_CAMERA_FULL_SCREEN) {
			if(MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
				if(screenWidth >= screenHeight) {
					layout.width = screenWidth * cameraResolutionHeight / cameraResolutionWidth;
					layout.height = screenWidth;
				} else {
					layout.width = screenHeight * cameraResolutionHeight / cameraResolutionWidth;
					layout.height = screenHeight;
				}
			} else {
				if(screenWidth > screenHeight) {
					layout.width = screenWidth;
					layout.height = screenWidth * cameraResolutionHeight / cameraResolutionWidth;
				} else {
					layout.width = screenHeight;
					layout.height = screenHeight * cameraResolutionHeight / cameraResolutionWidth;
				}
			}
		} else {
			// Otherwise the short screen side is kept and the other side follows the preview
			// ratio, with integer division truncating. Portrait 1080x1920 with a 1920x1080 preview
			// gives 1080 by 1920; with a 1920x1440 preview it gives 1080 by 1080*1920/1440 = 1440.
			int W = 0;
			int H = 0;
			if(MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
				if(screenWidth < screenHeight) {
					W = screenWidth;
					H = screenWidth * cameraResolutionWidth / cameraResolutionHeight;
					layout.width = W;
					layout.height = H;
				} else {
					W = screenHeight;
					H = screenHeight * cameraResolutionWidth / cameraResolutionHeight;
					layout.width = W;
					layout.height = H;
				}
			} else {
				if (screenWidth <= screenHeight) {
					layout.width = screenWidth * cameraResolutionWidth / cameraResolutionHeight;
					layout.height = screenWidth;
				} else {
					layout.width = screenHeight * cameraResolutionWidth / cameraResolutionHeight;
					layout.height = screenHeight;
				}
			}
		}
		previewContainer.setLayoutParams(layout);

		// After resizing, the overlay is attached again on top of the preview view. Any exception
		// here sends a null rect and the error code to the recognize listener.
		try {
			if(overlayView != null) {
				View findedOverlayView = previewContainer.findViewById(overlayView.getId());
				if(findedOverlayView != overlayView) {
					previewContainer.removeView(overlayView);
				}

				previewContainer.addView(overlayView);
			}
		}catch(Exception e) {
			recogListener.callback(null, -1979019264);
			if (MProfile.getInstance().DEBUGABLE) {
				e.printStackTrace();
			} else {
				CommonUtils.log("e", "error 2.5");
			}
		}

		// Replaces the listener set in initLayout with one that behaves the same: every
		// ACTION_DOWN requests focus at the touch point, and every event is consumed.
		previewContainer.setOnTouchListener(
			new View.OnTouchListener() {
				private boolean isCaptureButton(View view) {
					return view == captureButton;
				}

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							if(!isCaptureButton(v)) {
								CommonUtils.log("d", "button event - request areafocus and take picture");
								cameraInterface.requestAreaAutoFocus(activity, (int) event.getX(), (int) event.getY(), false);
							}
					}
					return true;
				}
		});
	}

	public void changePictureResolution(Point resolution) {
		cameraInterface.changePictureResolution(resolution);
	}

	public CameraFocusListener getCameraFocusListener() {
		return this.cameraFocusListener;
	}

	public CameraOverlayView getOverlayView() {
		return overlayView;
	}

	public List<Point> getPictureResolutionList() {
		return cameraInterface.getPictureResolutionList();
	}

	public Point getPictureSize() {
		return cameraInterface.getPictureSize();
	}

	public Point getPreviewResolution() {
		return cameraInterface.getPreviewResolution();
	}

	/**
	 * Clears the container, adds the camera's preview view and routes capture-button clicks to
	 * onClick. Without this call, previewContainer and captureButton stay null.
	 */
	public void initLayout(View takePictureButton, CameraOverlayView camOverlayView, int cameraContainerId) {
		captureButton = takePictureButton;
		captureButton.setOnClickListener(this);
		overlayView = camOverlayView;

		previewContainer = (FrameLayout) activity.findViewById(cameraContainerId);
		previewContainer.removeAllViews();
		previewContainer.addView(cameraInterface.getPreview());
		previewContainer.setOnTouchListener(this);
		layoutPending = false;
		// Layout needs the preview resolution, so wait for the camera to open if it hasn't yet
		previewContainer.post(new Runnable() {
			@Override
			public void run() {
				// If the camera is not open yet, onCameraOpened sees the pending flag and does the
				// layout then.
				if(!cameraOpened) {
					layoutPending = true;
				} else {
					updatePreviewLayout();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v == captureButton) {
			// For example, a second tap 400 ms after an accepted one is dropped. elapsedRealtime
			// is monotonic, so clock changes do not affect the check.
			if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_DEBOUNCE_MS) {
				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();
			// The button stays disabled until setButtonsEnabled(true) is called.
			setButtonsEnabled(false);
			cameraInterface.takePicture();
		}
	}

	/**
	 * Registers the four handler callbacks and pushes the stored settings into the handler. Values
	 * given to setRecogType before this call reach the camera; later calls change only the field.
	 */
	public void onCreate() {
		int osVersion = Build.VERSION.SDK_INT;
		CommonUtils.log("v", "os version : " + osVersion);
		CommonUtils.log("v", "model : " + Build.MODEL);

		cameraInterface.setPictureCallbackListener(pictureCallbackListener);
		cameraInterface.setTakePictureFailedCallbackListener(takePictureFailedCallbackListener);
		cameraInterface.setPreviewStartNotificationListener(previewStartListener);
		cameraInterface.setStartCameraFailedCallbackListener(startCameraFailedCallbackListener);
		cameraInterface.setCameraOrientation(cameraMode);
		cameraInterface.setAutoCaptureEnable(autoCaptureEnabled);
		cameraInterface.setDebugable(MProfile.getInstance().DEBUGABLE);
		cameraInterface.setToastMessage(MProfile.getInstance().ENABLE_TOAST);
		cameraInterface.setUseZoomInit(useZoomInit);
		//set user flash option
		cameraInterface.setFlashMode(MProfile.getInstance().FLASH_MODE);

		cameraInterface.setRecogType(this.recogType);
		// Below Lollipop with flexible resolution, the preview width limit is 1280 and the picture
		// target is 900000, as in limitPictureResolution; otherwise only the preview width limit
		// of 2048 is set.
		if(MProfile.getInstance().SET_USE_FLEXIBLE_RESOLUTION && (osVersion < Build.VERSION_CODES.LOLLIPOP)) {
			cameraInterface.setPreviewSizeMaxWidth(1280);
			cameraInterface.setPictureDesireResolution(900000);
		} else {
			cameraInterface.setPreviewSizeMaxWidth(2048);
		}
	}

	/**
	 * Camera callbacks are unregistered before the preview is stopped and the handler is paused.
	 */
	public void onPause() {
		cameraInterface.unRegisterCameraCallback();
		cameraInterface.stopCameraPreview();
		cameraInterface.onPause();

		// The flag stays set, so onResume creates the pool again.
		if (MProfile.getInstance().SET_USE_BEEP_SOUND) {
			BeepSoundPool.getInstance().releaseSoundPool();
		}
	}

	public void onResume() {

		// If the sound pool can't be created, beeping is switched off in the shared profile, so
		// later pause and resume cycles skip it too.
		if (MProfile.getInstance().SET_USE_BEEP_SOUND) {
			if (BeepSoundPool.getInstance().createSoundPool(activity.getApplicationContext()) == false) {
				MProfile.getInstance().SET_USE_BEEP_SOUND = false;
			}
		}

		cameraInterface.startCameraPreview();
		cameraInterface.setCameraPreviewOrientation();
		cameraInterface.requestAutoFocus(false);
		cameraInterface.onResume();
	}

	/**
	 * Registered on the container by initLayout. The container is never the capture button, so
	 * each ACTION_DOWN requests area focus at coordinates relative to the container.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if(!isCaptureButton(v)) {
					CommonUtils.log("d", "button event - request areafocus and take picture");
					cameraInterface.requestAreaAutoFocus(activity, (int) event.getX(), (int) event.getY(), false);
				}
		}
		return true;
	}

	/**
	 * Unregisters callbacks and stops the preview, but neither calls the handler's onPause nor
	 * releases the beep sound pool.
	 */
	public void release() {
		cameraInterface.unRegisterCameraCallback();
		cameraInterface.stopCameraPreview();
	}

	/**
	 * Applied to the handler at once and also kept in the field, which onCreate pushes again and
	 * the preview-start task reads to choose between auto capture and autofocus.
	 */
	public void setAutoCaptureEnable(boolean enabled) {
		if (this.cameraInterface != null)
			this.cameraInterface.setAutoCaptureEnable(enabled);

		autoCaptureEnabled = enabled;
    }

	public void setAutoCaptureThreshold(float autoCaptureThrhold) {
		this.AUTO_CAPTUREING_THRESHOLD = autoCaptureThrhold;
	}

	public void setAutoCaptureWaitTime(int waitTime) {
		this.AUTO_CAPTRUE_WAIT_TIME = waitTime;
	}

	/**
	 * Does nothing until initLayout has set the capture button.
	 */
	public void setButtonsEnabled(boolean enabled) {
		View button;
		if(enabled) {
			if(captureButton == null) return;
			button = captureButton;
			button.setEnabled(true);

		} else {
			if(captureButton == null) return;
			button = captureButton;
			button.setEnabled(false);
		}
	}

	public void setFlashMode(String flashMode) {
		cameraInterface.setFlashMode(flashMode);
	}

	public void setFocusAndTakePictureEnable(boolean enabled) {
		focusAndTakePictureEnabled = enabled;
	}

	public void setGuideRect(Rect displayGuideRect, Rect guideRect) {
		this.displayGuideRect = displayGuideRect;
		this.guideRect = guideRect;
	}

	public void setLanguageType(int languageType) {
		this.languageType = languageType;
	}

	/**
	 * On pre-Lollipop devices limitPictureResolution may cap or replace the value first.
	 */
	public void setPictureDesireResolution(int desireResolution) {
		desireResolution = limitPictureResolution(desireResolution);
		cameraInterface.setPictureDesireResolution(desireResolution);
	}

	public void setPictureMaxResolution(int maxResolution) {
		cameraInterface.setPictureMaxResolution(maxResolution);
	}

	public void setPictureMinResolution(int minResolution) {
		cameraInterface.setPictureMinResolution(minResolution);
	}

	public void setPreviewPictureRecogEnable(boolean enable) {
		previewPictureRecogEnabled = enable;
	}

	public void setRecogType(int recogType) {
		this.recogType = recogType;
	}

	public void setResponseAutoFocusListener(CameraFocusListener cameraFocusListener) {
		this.cameraFocusListener = cameraFocusListener;
	}

	public void setStartCameraFailedListener(StartCameraFailedListener startCameraFailedListener) {
		this.startCameraFailedListener = startCameraFailedListener;
	}

	public void setTakePictureDelayTime(int delayTime) {
		this.TAKE_PICTURE_DELAY_TIME = delayTime;
	}

	public void setTakePictureFailedListener(TakePictureFailedListener takePictureFailedListener) {
		this.takePictureFailedListener = takePictureFailedListener;
	}

	public void setUseHighQualityCamera(boolean newOption) {
		cameraInterface.setUseHighQualityCamera(newOption);
	}

	private CameraHandler.PreviewStartNotificationListener previewStartListener = new CameraHandler.PreviewStartNotificationListener() {
		@Override
		public void onCameraOpened() {
			cameraOpened = true;
			// Completes a layout that initLayout deferred because the camera had not opened yet.
			if(layoutPending) {
				layoutPending = false;
				updatePreviewLayout();
			}
		}
		@Override
		public void onCameraReleased() {
			cameraOpened = false;
		}
		@Override
		public void onStartCameraPreview() {
			// Handler() binds to the calling thread's Looper. The task runs 500 ms after the
			// preview starts.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(autoCaptureEnabled) {
						if(TAKE_PICTURE_DELAY_TIME != 0) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									cameraInterface.takeOneShotPreviewPicture();
								}
							}, TAKE_PICTURE_DELAY_TIME);
						} else {
							cameraInterface.takeOneShotPreviewPicture();
						}
					}
					else {
						cameraInterface.requestAutoFocus(false);
					}
					// Resets the shared camera status before telling the recognize listener that
					// the camera has started.
					CameraStatus.isFocusSuccess = false;
					CameraStatus.cameraState = 2;

					recogListener.onCameraStarted();
				}
			}, 500);
		}
	};

	/**
	 * Called by the handler after a picture is taken; the image is read from the RecognizeResult
	 * singleton rather than passed in.
	 */
	private CameraHandler.PictureCallbackListener pictureCallbackListener = new CameraHandler.PictureCallbackListener() {
		public void callback() {
			int warningCode = -1;
			Rect rcCrop = new Rect();

			// Decodes the original image bytes, encodes them again and saves the result as
			// edit_image.jpg in the profile's save folder.
			if(MProfile.getInstance().SAVE_IMAGE_ALL) {
				Bitmap bmImage = BitmapFactory.decodeByteArray(RecognizeResult.getInstance().origin(), 0, RecognizeResult.getInstance().origin().length);
				byte[] byteArray = CommonUtils.bitmapToByteArray(bmImage);
				CommonUtils.saveFile(activity.getApplicationContext(), byteArray, MProfile.getInstance().SAVE_IMAGE_FOLDER, "edit_image.jpg");
			}

			// Capture-only mode finishes the activity with a fixed result code and never calls the
			// recognize listener.
			if (MProfile.getInstance().ONLY_CAPTURE_IMAGE_MODE) {
				activity.setResult(123456);
				activity.finish();
			} else {

				try {
					Bitmap bmOriginImage = RecognizeResult.getInstance().getOriginImage();
					// Without a decoded original, the listener gets the empty rect and the error
					// code.
					if (bmOriginImage == null) {
						recogListener.callback(rcCrop, -1979019264);
						return;
					}

					int bitmapWidth = bmOriginImage.getWidth();
					int bitmapHeight = bmOriginImage.getHeight();

					Point point = new Point(bitmapWidth, bitmapHeight);
					if (overlayView == null) {
						// No overlay: use a centered default crop area on the preview container
						rcCrop = new Rect(0, 0, point.x, point.y);
						int right_bottom_x = 0;
						int right_bottom_y = 0;
						// The default box is centred, with a width of 6/7 of the container width
						// in portrait or 2/3 otherwise, and a height of 0.63 of that width. A
						// 1080-wide portrait container gives 925 by 582 at left 77. Only
						// CROP_POINT_RECT gets this box; rcCrop stays the whole bitmap.
						if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
							right_bottom_x = previewContainer.getWidth() * 6 / 7;
						} else {
							right_bottom_x = previewContainer.getWidth() * 2 / 3;
						}

						right_bottom_y = (int) ((float) right_bottom_x * 0.63f);

						int left_top_x = (previewContainer.getWidth() - right_bottom_x) / 2;
						int left_top_y = (previewContainer.getHeight() - right_bottom_y) / 2;

						MProfile.getInstance().CROP_POINT_RECT = new Rect(left_top_x, left_top_y, left_top_x + right_bottom_x, left_top_y + right_bottom_y);
					} else {
						// Maps the guide rect from the overlay's size, through the preview
						// resolution, to the bitmap size. The profile keeps the guide rect in
						// display coordinates.
						rcCrop = CommonUtils.convertDisplayROIToPictureROI(new Point(overlayView.getWidth(), overlayView.getHeight()), new Point(cameraInterface.getPreviewResolution()), new Point(point.x, point.y), overlayView.getGuideRect());
						MProfile.getInstance().CROP_POINT_RECT = overlayView.getGuideRect();
					}

					recogListener.callback(rcCrop, warningCode);
				} catch (Exception e) {
					recogListener.callback(rcCrop, -1979019264);
					if (MProfile.getInstance().DEBUGABLE) {
						e.printStackTrace();
					} else {
						CommonUtils.log("e", "error 2");
					}
				}
			}
		}
	};

	/**
	 * Forwards the handler's failure to the listener set through setTakePictureFailedListener, and
	 * does nothing when none is set.
	 */
	private CameraHandler.TakePictureFailedCallbackListener takePictureFailedCallbackListener = new CameraHandler.TakePictureFailedCallbackListener() {
		public void callback() {
			if(takePictureFailedListener != null)
				takePictureFailedListener.callback();
		}
	};

	/**
	 * Forwards the handler's failure to the listener set through setStartCameraFailedListener, and
	 * does nothing when none is set.
	 */
	private CameraHandler.StartCameraFailedCallbackListener startCameraFailedCallbackListener = new CameraHandler.StartCameraFailedCallbackListener() {
		public void callback() {
			if(startCameraFailedListener != null)
				startCameraFailedListener.callback();
		}
	};
}
