/*
 * Drives a device camera through a message-based state machine. Public requests such as focus,
 * capture and preview grabs are checked against a shared camera state. They are then passed to the
 * camera manager along with a reply message code, and the replies come back through handleMessage.
 * handleMessage resets the state and hands each result to the MLCameraModule listener. The state
 * lives in one static field written under a static lock, so every instance sees the same FOCUSING,
 * MOVED_FOCUSING, TAKE_CAPTURE or IDLE value. Sensor updates arrive on a separate handler and
 * drive side-change and shake notifications as well as the anti-shake check before capture.
 */
package com.quariro.form.camera.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.quariro.form.data.LibInfo;
import com.quariro.form.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Requests pass `this` and a message code to the camera manager so that its replies return to the
 * inherited handleMessage; the no-argument Handler constructors bind to the creating thread's
 * Looper.
 */
public abstract class MLCameraHandler extends Handler {

	protected Activity mActivity;

	// message from sensor
	protected static final int MSG_SENSOR_MSG = 104;

	protected static final int MAX_FOCUS_COUNT = 3;
	/**
	 * Levels passed to prepareTakePicture: level 1 as soon as a capture is asked for, level 2 only
	 * once the state checks pass and the capture is about to be issued.
	 */
	protected static final int PREPARE_TAKE_PICTURE_LEVEL_1 = 1;
	protected static final int PREPARE_TAKE_PICTURE_LEVEL_2 = 2;
	
	/**
	 * Camera states (TAKE_CAPTURE 0, FOCUSING 1, IDLE 2, MOVED_FOCUSING 3) form their own value
	 * space, apart from the message codes built on MSG_BASE 100.
	 */
	protected static final int IDLE = 2;

	protected CameraManagerAccessor mCameraMgr;
	protected MLCameraModule mListener;
	/**
	 * Null until the first sensor message, so that first message always triggers
	 * responseSensorSideChange.
	 */
	protected CameraConstants.SensorSide mCurrentSide = null;
	/**
	 * Latest sensor reading, kept so tryTakePicture can compare its sensitiveLevel with the
	 * anti-shake threshold; null until the sensor reports.
	 */
	protected CameraCallBack.CameraSensorCallback.SensorMessage mSensorMsg;

	private static final int MSG_BASE = 100;
	
	// focus
	protected static final int MSG_AUTOFOCUS = MSG_BASE + 1;
	protected static final int MSG_MOVED_AUTOFOCUS = MSG_BASE + 2;
	/**
	 * Posted to this handler 3000 ms after a moved focus is issued; it cancels focusing only if
	 * the state is still MOVED_FOCUSING.
	 */
	protected static final int MSG_AUTOFOCUS_CANCEL = MSG_BASE + 8;
	protected static final int MSG_AUTOFOCUS_AND_TAKEPICTURE = MSG_BASE + 8;
	
	// take picture
	protected static final int MSG_TAKE_PICTURE = MSG_BASE + 3;

	// preview
	protected static final int MSG_PREVIEW_PICTURE = MSG_BASE + 5;
	/**
	 * Reply codes handed to the camera manager together with `this`; handleMessage routes each one
	 * to its listener callback.
	 */
	protected static final int MSG_ONESHOT_PREVIEW_PICTURE = MSG_BASE + 6;
	protected static final int MSG_PREVIEW_PICTURE_RECOG = MSG_BASE + 7;

	// capture
	protected static final int TAKE_CAPTURE = 0;
	
	protected static final int FOCUSING = 1;
	
	protected static final int MOVED_FOCUSING = 3;
	
	/**
	 * Set by requestAutoFocus and requestAreaAutoFocus; consumed when focus completes (marking
	 * msg.arg1 as STATE_CAPTURE) or cleared with a failure reply when the focus request is
	 * refused.
	 */
	private boolean takePictureAfterFocus = false;
	
	/**
	 * User-selected flash mode, remembered so it can be restored after a moved focus has switched
	 * the flash off.
	 */
	private String flashMode;
	
	/**
	 * Static, so one value is shared by all instances; written only through setState.
	 */
	public static int mCameraState = IDLE;
	
	private static Object stateLock = new Object();
	
	/**
	 * When true, tryTakePicture rejects captures whose sensor level exceeds the stored threshold.
	 */
	private boolean shakeEnabled;
	
	protected static final int STATE_FOCUS_AUTO = 10;
	protected static final int STATE_CAPTURE = 11;
	
	
	/**
	 * Runs the 300 ms delayed focus runnables; stopCameraPreview clears everything pending on it.
	 */
	private Handler delayedHandler = new Handler();
	private Handler stateResetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_AUTOFOCUS) {
				setState(IDLE);
			}
			removeMessages(msg.what);
		}
	};
	
    /**
     * Receives the sensor updates registered in registerCallbackHandler; removeMessages then drops
     * any queued updates with the same code, so only fresh readings are handled.
     */
    private Handler sensorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == MSG_SENSOR_MSG) {
        		onSensorMessage(msg);
        	}
        	removeMessages(msg.what);
        }
    };
	

	/**
	 * Uses a camera count of 0; the other constructor passes an explicit count to
	 * CameraManagerAccessor.newInstance.
	 */
	public MLCameraHandler(Activity a, MLCameraModule listener) {
		mActivity = a;
		mListener = listener;
		mCameraMgr = CameraManagerAccessor.newInstance(a, listener, 0);
		LibInfo.printInfo();
	}
	
	public MLCameraHandler(Activity a, MLCameraModule listener, int cameraCount) {
		mActivity = a;
		mListener = listener;
		mCameraMgr = CameraManagerAccessor.newInstance(a, listener, cameraCount);
		LibInfo.printInfo();
	}
	
	public boolean isInitCamera() {
		return mCameraMgr.isInitCamera();
	}

	/**
	 * 카메라 전면, 후면 전환
	 */
	public void changeCameraSide() {
		mCameraMgr.changeCameraSide();
	}

	/**
	 * 카메라 모드 설정
	 * 
	 * @param mode
	 */
	public void setCameraOrientation(CameraConstants.MLCameraMode mode) {
		mCameraMgr.setFixedOrientationMode(mode);
	}

	public CameraConstants.MLCameraMode getCameraMode() {
		return CameraOrientationMode.getInstance().getOrientationFixedMode();
	}

	public CameraProfile getCameraProfile() {
		return mCameraMgr.getProfile();
	}

	public int getZoom() {
		return mCameraMgr.getZoom2();
	}

	public int getMaxZoom() {
		return mCameraMgr.getMaxZoom2();
	}

	public void setZoom(int value) {
		mCameraMgr.setZoom(value);
	}

	public Point getPreviewSize() {
		return mCameraMgr.getViewSize();
	}

	public void changePictureResolution(Point p) {
		mCameraMgr.changePictureResolution(p);
	}

	public List<Point> getPictureResolutionList() {
		return mCameraMgr.getPictureResolutionList();
	}

	public void setFocusMode(String mode) {
		mCameraMgr.setFocusMode2(mode);
	}

	/**
	 * Stored as well as applied, so the moved-focus reply can restore it later.
	 */
	public void setFlashMode(String mode) {
		flashMode = mode;
		mCameraMgr.setFlashMode(mode);
	}

	/**
	 * The sensor handler is registered before the preview resumes, so shake and side updates start
	 * along with it.
	 */
	public void startCameraPreview() {
		registerCallbackHandler();
		mCameraMgr.resumePreview();
	}

	public void stopCameraPreview() {
		mCameraMgr.stopPreview();
		unregisterCallbackHandler();
		// Only plain FOCUSING is cancelled here; pending delayed focus runnables are removed so
		// none starts on the stopped preview.
		delayedHandler.removeCallbacksAndMessages(null);
		if (mCameraState == FOCUSING) {
			mCameraMgr.cancelAutoFocus();
		}
		setState(IDLE);
	}

	/**
	 * The listener gets level 1 first, even though tryTakePicture may still refuse the capture.
	 */
	public void takePicture() {
		mListener.prepareTakePicture(PREPARE_TAKE_PICTURE_LEVEL_1);
		tryTakePicture();
	}

	/**
	 * Skips the anti-shake check and both preparation levels; the call is silently ignored unless
	 * the state is IDLE.
	 */
	public void takePictureImmediately() {
		mListener.prepareTakePictureImmediately();
		takePictureNow();
	}

	public void takePreviewPicture() {
		mListener.prepareTakePreviewPicture();
		requestPreviewPicture();
	}

	public void takeOneShotPreviewPicture() {
		mListener.prepareOneShotTakePreviewPicture();
		requestOneShotPreview();
	}

	public void takePreviewPictureRecog() {
		requestPreviewCallback();
	}

	public Point getPreviewResolution() {
		return mCameraMgr.getPreviewResolution();
	}

	public int getPreviewFormat() {
		return mCameraMgr.getPreviewFormat();
	}

	public int getPreviewOrientation() {
		return mCameraMgr.getPreviewOrientation();
	}

	public View getPreview() {
		return mCameraMgr.getPreview();
	}

	public View getPreviewTexture() {
		return mCameraMgr.getPreviewTexture();
	}

	/**
	 * Forces IDLE before applying the orientation, whatever focus or capture is in progress.
	 */
	public void changePreviewOrientation(int newOrientation) {
		
		setState(IDLE);
		applyPreviewOrientation(newOrientation);
	}
	
	
	 /**
	  * Only CameraManager2 has these lifecycle hooks; other managers ignore these calls.
	  */
	 public void onResume() {
	    	if (mCameraMgr instanceof CameraManager2) {
	    		CameraManager2 mgr2 = (CameraManager2) mCameraMgr;
	    		mgr2.onResume();
	    	}
	    }
	    
	    public void onPause() {
	    	if (mCameraMgr instanceof CameraManager2) {
	    		CameraManager2 mgr2 = (CameraManager2) mCameraMgr;
	    		mgr2.onPause();
	    	}
	    }
	
	public CameraConstants.SensorSide getCurrentSide() {
		return mCurrentSide;
	}
	
	/**
	 * preview crop 을 위한 최대 사이즈 설정
	 * @param w
	 */
	public void setPreviewSizeMaxWidth(int w) {
		mCameraMgr.setPreviewSizeMaxWidth(w);
	}
	
	/**
	 * capture crop 을 위한 최대 사이즈 설정
	 * @param w
	 */
	public void setPictureSizeMaxWith(int w) {
		mCameraMgr.setPictureSizeMaxWidth(w);
	}
	
	/**
	 * 마지막 촬영이미지 프리뷰 크기
	 */
	public Camera.Size getPreviewPictureSize() {
		return mCameraMgr.getPreviewPictureSize();
	}
	
	/**
	 * 마지막 촬영이미지 크기
	 */
	public Point getPictureSize() {
		return mCameraMgr.getPictureSize();
	}
	
	
	public void registerCallbackHandler() {
		mCameraMgr.registerSensorCallback(sensorHandler, MSG_SENSOR_MSG);
	}
	
	public void unregisterCallbackHandler() {
		mCameraMgr.unregisterSensorCallback();
	}
	
	/**
	 * These setters write static CameraConstants flags, so they affect every handler, not just
	 * this one.
	 */
	public void setToastMessage(boolean b) {
		CameraConstants.SHOW_TOAST_MESSGE = b;
	}
	public void setDebugable(boolean b) {
		CameraConstants.DEBUGABLE = b;
	}
	public void setUseHighQualityCamera(boolean useHighQualityCamera) {
		CameraConstants.USE_HIGH_QUALITY_CAMERA = useHighQualityCamera;
	}
	public void setUseZoomInit(boolean useZoomInit) {
		CameraConstants.USE_ZOOM_INIT = useZoomInit;
	}

	public void setMovedAutoFocusFlashEnabled(boolean enabled) {
		CameraConstants.USE_MOVED_AUTO_FOCUS_FLASH = enabled;
	}
	/**
	 * Non-positive widths are ignored and never reach the manager.
	 */
	public void setPictureMaxResolution(int width) {
		if (width > 0) {
			mCameraMgr.setPictureMaxResolution(width);
		}
	}
	public void setPictureMinResolution(int width) {
		if (width > 0) {
			mCameraMgr.setPictureMinResolution(width);
		}
		
	}
	public void setPictureDesireResolution(int width) {
		if (width > 0) {
			mCameraMgr.setPictureDesireResolution(width);
		}
	}
	
	/**
	 * The flag must be set before startAutoFocus, which clears it and reports a capture failure if
	 * the focus request is refused.
	 */
	public void requestAutoFocus(boolean takePictureAfterFocus) {
		mListener.prepareAutoFocus();
		this.takePictureAfterFocus = takePictureAfterFocus;
		startAutoFocus(); 
	}
	
	public void requestMovedAutoFocus() {
		startMovedAutoFocus();
	}
	
	/**
	 * Focus starts 300 ms later through delayedHandler, with the coordinates copied into finals
	 * for the runnable; stopCameraPreview in between removes the runnable.
	 */
	public void requestAreaAutoFocus(Activity a, int x, int y, boolean takePictureAfterFocus) {
		mListener.prepareAreaAutoFocus(a, x, y);
		this.takePictureAfterFocus = takePictureAfterFocus;
		final Activity activity = a;
		final int posX, posY;
		posX = x;
		posY = y;
		delayedHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				retryAreaFocus(activity, posX, posY);
			}
		}, 300);
	}
	
	public void requestAutoFocusCancel() {
		cancelAutoFocus();
	}
	
	private void requestOneShotPreview() {
		mCameraMgr.requestOneShotPreview(this, MSG_ONESHOT_PREVIEW_PICTURE);
	}
	
	private void requestPreviewCallback() {
		mCameraMgr.requestPreviewCallback(this, MSG_PREVIEW_PICTURE_RECOG);
	}
	
	public void setShakeEnabled(boolean enabled) {
		shakeEnabled = enabled;
	}
	
	
	/**
	 * Sensor messages break out here because sensorHandler handles them. After any case,
	 * removeMessages drops still-queued messages with the same code, so repeated replies are
	 * handled once.
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_SENSOR_MSG:
			break;
		default:
			switch (msg.what) {
			// onAutoFocusResult runs before the manager is told the camera is idle.
			case MSG_AUTOFOCUS:
				onAutoFocusResult(msg);
				mCameraMgr.setCameraState(IDLE);
				break;
			
			case MSG_AUTOFOCUS_CANCEL:
				// Only a moved focus that has not yet replied is still MOVED_FOCUSING, because its
				// reply sets IDLE; in that case the timeout cancels it.
				if (mCameraState == MOVED_FOCUSING) {
					mCameraMgr.setCameraState(IDLE);
					cancelAutoFocus();
				}
				break;

			case MSG_MOVED_AUTOFOCUS:
				if (mCameraMgr != null) {
					mCameraMgr.setCameraState(IDLE);
					// If the flash was forced off for the moved focus, the remembered mode is
					// reapplied; a null or empty mode leaves the flash as it is.
					if (!CameraConstants.USE_MOVED_AUTO_FOCUS_FLASH && !TextUtils.isEmpty(flashMode)) {
						setFlashMode(flashMode);
					}
				}
				onMovedAutoFocusResult(msg);
				break;

			case MSG_TAKE_PICTURE:
				mListener.responseTakePictureComplete();
				// responseTakePictureComplete fires before the rotation work; msg.obj then carries
				// the rotated bytes, or null if decoding failed.
				msg.obj = rotatePictureData(msg);
				onTakePictureResult(msg);
				
				break;

			case MSG_PREVIEW_PICTURE:
				onPreviewPictureResult(msg);
				break;

			case MSG_ONESHOT_PREVIEW_PICTURE:
				onOneShotPreviewResult(msg);
				break;

			case MSG_PREVIEW_PICTURE_RECOG:
				onPreviewPictureRecogResult(msg);
				break;
			}
		}

		removeMessages(msg.what);
	}

	@SuppressWarnings("deprecation")
	private void startAutoFocus() {
		
		if (CameraAPILevelHelper.isSupportAPI21()) {
			return;
		}
		
		// Only one focus or capture may run at a time; a result of -1 undoes FOCUSING at once.
		if (mCameraState != FOCUSING && mCameraState != TAKE_CAPTURE && mCameraState != MOVED_FOCUSING) {
			setState(FOCUSING);
			int result = mCameraMgr.autoFocus(this, MSG_AUTOFOCUS);
			if (result == -1) {
				setState(IDLE);
			}
		} else {
			CommonUtils.log("d", "auto focusing camera state = " + mCameraState);
			String message = "";
			if (mCameraState == FOCUSING) {
				message = "auto focusing....";
			} else if (mCameraState == MOVED_FOCUSING) {
				message = "area moved focusing....";
			} else {
				message = "autu focus take picture....2014";
			}
			CommonUtils.log("d", message);
			
			// A refused focus that was meant to lead to a capture reports that capture as failed.
			if (takePictureAfterFocus) {
				takePictureAfterFocus = false;
				mListener.responseTakePictureFailed();
			}
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void retryAreaFocus(Context con, int touchX, int touchY) {
		
		if (CameraAPILevelHelper.isSupportAPI21()) {
			return;
		}
		
		
		CameraManager.AreaFocusData focusData = new CameraManager.AreaFocusData();
		focusData.point = new Point(touchX, touchY);
		CommonUtils.log("e", "area point (" + touchX + ", " + touchY + ")");
		
		// A fixed focus range of 128 and macro mode are sent along with the touch point, which is
		// copied into posX and posY.
		focusData.focusRange = 128;
		focusData.enableFocusModeMacro = true;
		focusData.posX = focusData.point.x;
		focusData.posY = focusData.point.y;
		CommonUtils.log("d", "Retry focus area point (" + focusData.posX + " ," + focusData.posY + " )");
		
		if (mCameraState != FOCUSING && mCameraState != TAKE_CAPTURE && mCameraState != MOVED_FOCUSING) {
			setState(FOCUSING);
			int result = mCameraMgr.requestAutoFocus(this, MSG_AUTOFOCUS, focusData);
			if (result == -1) {
				setState(IDLE);
			}
		} else {
			CommonUtils.log("d", "area focusing camera state = " + mCameraState);
			String message = "";
			if (mCameraState == FOCUSING) {
				message = "area focusing....";
			} else if (mCameraState == MOVED_FOCUSING) {
				message = "area moved focusing....";
			} else {
				message = "area focus take picture....2014";
			}
			CommonUtils.log("d", message);
			
			if (takePictureAfterFocus) {
				takePictureAfterFocus = false;
				mListener.responseTakePictureFailed();
			}
		}
	}
	
	private void cancelAutoFocus() {
		
		// On SDK 21 Samsung devices, a cancel during FOCUSING or MOVED_FOCUSING does nothing, so
		// the state waits for the focus reply. Elsewhere a cancel always resets to IDLE, calling
		// the manager only when the newer API is not supported.
		if (android.os.Build.VERSION.SDK_INT == 21 && android.os.Build.BRAND.equalsIgnoreCase("samsung")) {
        	if(mCameraState != FOCUSING && mCameraState != MOVED_FOCUSING ) {
        		if (!CameraAPILevelHelper.isSupportAPI21()) {
        			mCameraMgr.cancelAutoFocus();
        		}
        		setState(IDLE);
        	}
        }else {
        	if (!CameraAPILevelHelper.isSupportAPI21()) {
    			mCameraMgr.cancelAutoFocus();
    		}
    		setState(IDLE);
        }
		
	}
	
	/**
	 * Example: requestAutoFocus(true) sets the flag; when MSG_AUTOFOCUS arrives, arg1 becomes
	 * STATE_CAPTURE (11) and the flag clears before the listener is called.
	 */
	private void onAutoFocusResult(Message msg) {
		
		if (takePictureAfterFocus) {
			msg.arg1 = MLCameraHandler.STATE_CAPTURE;
			takePictureAfterFocus = false;
		}
		setState(IDLE);
		mListener.responseAutoFocus(msg);
		
	}
	
	@SuppressWarnings({ "unused", "deprecation" })
	private void startMovedAutoFocus() {
		
		if (CameraAPILevelHelper.isSupportAPI21()) {
			return;
		}
		
		if (mCameraState != FOCUSING && mCameraState != TAKE_CAPTURE && mCameraState != MOVED_FOCUSING) {
			// The flash is turned off through the manager directly, leaving flashMode untouched so
			// the MSG_MOVED_AUTOFOCUS reply can restore it.
			if (!CameraConstants.USE_MOVED_AUTO_FOCUS_FLASH) {
				mCameraMgr.setFlashMode("off");
			}
			
			setState(MOVED_FOCUSING);
			delayedHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Rechecks the state after the 300 ms delay, so a cancel or preview stop in
					// between prevents the focus call.
					if (mCameraState == MOVED_FOCUSING) {
						int result = mCameraMgr.autoFocus(MLCameraHandler.this, MSG_MOVED_AUTOFOCUS);
						if (result == -1) {
							setState(IDLE);
						}else if (result == 0) {
							removeMessages(MSG_AUTOFOCUS_CANCEL);
							sendMessageDelayed(obtainMessage(MSG_AUTOFOCUS_CANCEL), 3000);
						}
					}
				}
			}, 300);
		} else {
			CommonUtils.log("d", "moved focusing camera state = " + mCameraState);
			String message = "";
			if (mCameraState == MOVED_FOCUSING) {
				message = "moved focusing....";
			} else if (mCameraState == FOCUSING) {
				message = "focusing....";
			} else {
				message = "moved focus take picture....2014";
			}
			CommonUtils.log("d", message);
		}
	}

	private void onMovedAutoFocusResult(Message msg) {
		setState(IDLE);
		mListener.responseMovedAutoFocus(msg);
	}

	private void onOneShotPreviewResult(Message msg) {
		mListener.responseOneShotPreviewPicture(msg);
	}

	private void onPreviewPictureResult(Message msg) {
		mListener.responsePreviewPicture(msg);
	}

	private void onPreviewPictureRecogResult(Message msg) {
		mListener.responseTakePreviewPictureRecog(msg);
	}
	
	private void applyPreviewOrientation(int deviceOrientation) {
		mCameraMgr.changePreviewOrientation(deviceOrientation);
	}
	
	private void onTakePictureResult(Message msg) {
		setState(IDLE);
		mListener.responseTakePicture(msg);
	}

	private void tryTakePicture() {

		// A capture is refused with a failure reply while focusing, and ignored without any reply
		// while another capture is running.
		if (mCameraState == FOCUSING || mCameraState == MOVED_FOCUSING) {
			CommonUtils.log("d", "Take picture failed. Focusing is now in progress.");
			mListener.responseTakePictureFailed();
		} else if (mCameraState == TAKE_CAPTURE) {
			CommonUtils.log("d", "Take picture failed. Capturing is now in progress.");
		} else if (mSensorMsg != null && shakeEnabled) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
			int ant_shake_level = sp.getInt("pref_sensor_level", 5);
			CommonUtils.log("d", "anti shake level = " + ant_shake_level);
			if (mSensorMsg.sensitiveLevel > ant_shake_level) {
				mListener.responseTakePictureFailed();
				CommonUtils.log("d", "=========== sensitive high ==========");
				CameraUtilities.showSafetyToast(mActivity, "손떨림이 감지 되었습니다. 다시 촬영해 주세요.");

				setState(IDLE);
			} else {
				setState(TAKE_CAPTURE);

				mListener.prepareTakePicture(PREPARE_TAKE_PICTURE_LEVEL_2);
				int result = mCameraMgr.takePicture(this, MSG_TAKE_PICTURE);
				if (result == -1) {
					setState(IDLE);
					mListener.responseTakePictureFailed();
				}
			}
		} else {
			// TAKE_CAPTURE is set before the manager call so overlapping requests are refused; a
			// result of -1 undoes it and reports failure.
			setState(TAKE_CAPTURE);

			mListener.prepareTakePicture(PREPARE_TAKE_PICTURE_LEVEL_2);
			int result = mCameraMgr.takePicture(this, MSG_TAKE_PICTURE);
			if (result == -1) {
				setState(IDLE);
				mListener.responseTakePictureFailed();
			}
		}
	}
	
	private void takePictureNow() {
		// No failure callback here: a non-IDLE state ignores the call, and a result of -1 only
		// resets the state.
		if(mCameraState == IDLE){
			setState(TAKE_CAPTURE);
			int result = mCameraMgr.takePicture(this, MSG_TAKE_PICTURE);
			if (result == -1) {
				setState(IDLE);
			}
		}
	}
	
	private void requestPreviewPicture() {
		mCameraMgr.requestPreviewCallback(this, MSG_PREVIEW_PICTURE);
	}

	/**
	 * msg.arg1 is read as the rotation but replaced with 180 for ROTATION_270; for any other
	 * display rotation the bytes pass through unchanged.
	 */
	private byte[] rotatePictureData(Message msg) {
		int rotateDegree = msg.arg1;
		byte[] pictureData = (byte[]) msg.obj;

		// Rotate the picture by 180 degrees when the display rotation is ROTATION_270.
		int r = mActivity.getWindowManager().getDefaultDisplay().getRotation();
		if(r == Surface.ROTATION_270){
			rotateDegree = 180;
			
			// Decodes via makeBitmap with 4915200 as its argument, then rotates, re-encodes at
			// JPEG quality 100 and recycles the bitmap; a null bitmap makes the picture null.
			Bitmap resultBitmap = CameraUtilities.makeBitmap(pictureData, 4915200);
			if (resultBitmap != null) {
				resultBitmap = CameraUtilities.rotate(resultBitmap, rotateDegree);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				resultBitmap.recycle();
				pictureData = baos.toByteArray();
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				CommonUtils.log("e", "occur OOM bitmap is null");
				pictureData = null;
			}
		}
		
		return pictureData;
	}
	
	/**
     * sensor handler.
     * 
     * @param msg
     */
    private void onSensorMessage(Message msg) {
        mSensorMsg = (CameraCallBack.CameraSensorCallback.SensorMessage) msg.obj;
        if (mSensorMsg != null) {
        	CameraConstants.SensorSide currentSide = mSensorMsg.currentSide;
        	
        	// The first message or a change of side notifies the listener; repeated reports of the
        	// same side do not.
        	if (mCurrentSide == null || mCurrentSide != currentSide) {
        		mCurrentSide = currentSide;
        		mListener.responseSensorSideChange(currentSide);
        	}
        	
            mCurrentSide = mSensorMsg.currentSide;
            // Shake notifications go out only while IDLE, so they never interrupt focusing or
            // capture.
            if (mSensorMsg.bNeedFocus) {
            	CommonUtils.log("d", "== Sensor Shake == currunt state = " + mCameraState);
                if (mCameraState == IDLE) {
                    mListener.responseShake();
                }
            }
        }
    }
    
    /**
     * Mirrors the state into CameraStatus.cameraState under the static lock, keeping both copies
     * in step for all instances.
     */
    private void setState(int state) {
    	synchronized (stateLock) {
    		mCameraState = state;
    		CameraStatus.cameraState = state;
		}
	}
    
    /**
     * Logs only on versions after Gingerbread; the third value is the orientation computed for
     * display rotation 0.
     */
    public void logingOrientation() {
    	if (!CameraAPILevelHelper.isGingerbreadOrEarlier()) {
    		int displayRotation =  CameraUtilities.getDisplayRotation(mActivity);
			int displayOrientation = CameraUtilities.getDisplayOrientation(displayRotation, mCameraMgr.getCameraId());
			int cameraDisplayOrientation = CameraUtilities.getDisplayOrientation(0, mCameraMgr.getCameraId());
			CommonUtils.log("d", "============ displayRotation : " + displayRotation);
			CommonUtils.log("d", "============ displayOrientation : " + displayOrientation);
			CommonUtils.log("d", "============ cameraDisplayOrientation :  " + cameraDisplayOrientation);
			CommonUtils.log("d", "============ deviceOrientation : " + mCameraMgr.getDeviceOrientation());
    	}
    }
}
