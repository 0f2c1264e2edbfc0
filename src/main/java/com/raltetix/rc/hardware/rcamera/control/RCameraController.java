/*
 * Wraps android.hardware.Camera so that opening, releasing, preview and flash follow lock state
 * instead of direct calls. Public lock and unlock calls change flags in a LockContainer, whose
 * callback turns those changes into opening or releasing the camera and starting or stopping
 * preview. Opening and releasing run through a CameraModeController, which calls back into the
 * inner implementation to check hardware, open, release and confirm the new mode. The
 * lockContainer monitor guards the mode request and modeController, while cameraSyncObj guards the
 * camera, display binding, flash, focus and picture calls. Results and errors reach listeners
 * through the notify manager.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;

import com.raltetix.rc.hardware.rcamera.callback.AutoFocusCallback;
import com.raltetix.rc.hardware.rcamera.callback.JpegPictureCallback;
import com.raltetix.rc.hardware.rcamera.callback.PreviewCallback;
import com.raltetix.rc.hardware.rcamera.control.CameraInfoContainer.Info;
import com.raltetix.rc.hardware.rcamera.values.CameraMode;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.hardware.rcamera.values.FlashMode;
import com.raltetix.util.log.RLog;

import java.util.List;

/**
 * RC 환경에 맞게 Android Camera Framework 의 API에 대한 wrapper 를 제공하며 기능에 따른 동기화 rule 을 강제합니다.
 * 
 * 특징<br>
 *  - Camera Configuration <br>
 *    : 카메라 모드 변경시 설정된 Selector 의 규칙에 따라 Camera Parameters 에 미리 설정합니다. <br>
 *    <bR>
 * 
 *  - Camera Operation (낮은 레벨의 API 호출시 동기화 보장)<br>  
 *    : {@link Camera#open(int)},{@link Camera#setPreviewDisplay(android.view.SurfaceHolder)},{@link Camera#startPreview()}..etc<br><br>
 * 
 *  - Camera Consistency (Camera Mode 전환을 제외한 기능들은 상태에 관계없이 호출이 유지됩니다.)<br>
 *    - Camera Open - Camera 가 Open 된 상태에서 {@link #bindDisplay(android.view.SurfaceHolder)} 메소드를 호출하면 그 즉시 반영되어 CameraPreview 될 수 있습니다. <br>
 *    - CameraMode<br>
 *    	: {@link CameraMode#CAMERA_RELEASED} - Camera Release<br>
 *    	: {@link CameraMode#BACK_CAMERA_OPENED} - Camera Open (Facing = {@link Facing#BACK})<br>
 *    	: {@link CameraMode#FRONT_CAMERA_OPENED} - Camera Open (Facing = {@link Facing#FRONT})<br>
 *    <br>
 *    
 *    	: {@link #changeCameraFacing(Facing)} 를 실행하면 Camera 가 Open 되어 있지 않더라도 Camera Facing 은 변경되어 이후 Camera 가 Open 될 때 설정된 Camera Facing 으로 Open 됩니다.
 *  
 *  - CameraOpenLock<br>
 *  	: {@link #lockCamera()} 메소드를 이용해 Lock 걸면 Camera Open/Release 가 되지 않도록 Lock 이 유지됩니다. <br>
 *  
 *    
 *  - Lock Condition<br> 
 *    - {@link #onActivityBackground()},{@link #onActivityForeground()} 가 명시적으로 호출되는 경우만 OpenCamera 권한을 제어합니다. (Activity 의 lifecycle 과는 관련이 없습니다.)<br>
 *    - {@link #lockCamera()},{@link #unlockCamera()} 가 명시적으로 호출되는 경우만 OpenCamera 권한을 제어합니다.
 *    <br><br>
 *    - {@link #lockPreview()},{@link #unlockPreview()} 가 명시적으로 호출되는 경우만 CameraPreview 권한을 제어합니다. (이 메소드는 Camera Open 여부는 관여하지않습니다.)
 *    
 * 
 */
public class RCameraController {	

	
	// container
	private final RCameraNotifyManger 		 notifyManger = new RCameraNotifyManger();
	/**
	 * Supplies the display rotation and the selectors that openCamera applies to the parameters.
	 */
	private final RCameraConfigContainer 	 configContainer = new RCameraConfigContainer();
	private final CameraInfoContainer 		 infoContainer = new CameraInfoContainer();
	
	// controller (sub)
	private final FlashController  	 		 flashController = new FlashController();
	private final JpegPictureController		 jpegPictureController = new JpegPictureController();
	private final AutoFocusController 		 autoFocusController = new AutoFocusController();
	/**
	 * Lock state here decides whether the camera may be open and preview may run; its callbacks
	 * are wired in the instance initializer below.
	 */
	private final LockContainer				 lockContainer = new LockContainer();
	
	// active
	private CameraMode 			   			 cameraMode = CameraMode.CAMERA_RELEASED;
	/**
	 * Non-null only between a successful Camera.open and release; isCameraOpened depends only on
	 * this.
	 */
	private Camera 					   		 camera = null;
	/**
	 * Kept while the camera is released, so the next open binds it right away.
	 */
	private DisplayContainer        		 displayContainer = null;
	/**
	 * Non-null only while a mode change is in progress; onModeChanged clears it once the requested
	 * mode is reached.
	 */
	private CameraModeController	   		 modeController = null;
	
	// data
	private PreviewCallback 		   		 previewCallback;
	/**
	 * Facing used when an open is triggered by a lock being lifted rather than by an explicit
	 * facing; starts as FRONT.
	 */
	private Facing 					   		 lastRequestedFacing = Facing.FRONT;
	
	// objects
	private final Object					 cameraSyncObj = new Object();
	
	{
		// Connects lock transitions to camera actions: lifting the preview lock starts preview,
		// taking it stops preview, lifting the open lock opens with the last requested facing, and
		// taking it releases the camera.
		this.lockContainer.setCallback(new LockContainer.Callback() {
			
			@Override
			public void onCameraPreviewUnlocked() {
				RLog.v("onCameraPreviewUnlocked()");
				performStartPreview();
			}
			
			@Override
			public void onCameraPreviewLocked() {
				RLog.v("onCameraPreviewLocked()");
				performStopPreview();
			}
			
			@Override
			public void onCameraOpenUnlocked() {
				RLog.v("onCameraOpenUnlocked()");
				openCamera();
			}
			
			@Override
			public void onCameraOpenLocked() {
				RLog.v("onCameraOpenLocked()");
				releaseCamera();
			}
		});
	}
	
	/**
	 * Binds the mode controller's hooks to this controller's camera, info, config and notify
	 * state.
	 */
	private class CameraModeControllerImpl extends CameraModeController {

		CameraModeControllerImpl(CameraMode request) {
			super(request);
		}

		@Override
		boolean hasCamera(Facing facing) {
			return infoContainer.hasCamera(facing);
		}

		/**
		 * Sends one of three notices: no camera at all, no back camera, or no front camera. If
		 * some camera exists and the pending request still targets the missing facing, the request
		 * becomes CAMERA_RELEASED so that nothing keeps asking for it. If no camera exists at all,
		 * the request is left as it is.
		 */
		@Override
		void onCameraNotExistError(Facing facing) {
			boolean hasCamera = infoContainer.hasCamera();
			if (!hasCamera) {
				notifyManger.notifyCameraNotExist();
			} else {
				if (facing == Facing.BACK) {
					notifyManger.notifyBackCameraNotExist();
				} else if (facing == Facing.FRONT){
					notifyManger.notifyFrontCameraNotExist();
				} 
			}
			
			synchronized (lockContainer) {
				CameraMode request = getCurrentRequest();

				if (request == CameraMode.CAMERA_RELEASED) {
					return;
				}

				if (hasCamera && request.toFacing() == facing) {
					RLog.w("Open camera request is rejected :: Camera not exist [" + facing + "]");
					changeRequest(CameraMode.CAMERA_RELEASED);
				} 
			}
		}

		@Override
		void onFailedToOpenCamera(Facing facing) {
			notifyManger.notifyFailedToOpenCamera(facing);
		}

		/**
		 * Returns false when the request has changed since this mode was reached, so a superseded
		 * result is not published. On a match it clears modeController, records the mode and
		 * notifies; an opened mode also lifts CAMERA_DEVICE_LOCK, which releaseCamera sets.
		 */
		@Override
		boolean onModeChanged(CameraMode currentMode) {
			synchronized (lockContainer) {
				CameraMode request = getCurrentRequest();

				if (request != currentMode) {
					return false;
				}

				modeController = null;
				cameraMode = currentMode;

				Facing facing = currentMode.toFacing();
				if (facing != null) {
					notifyManger.notifyCameraOpened(facing);
					lockContainer.unlock(Lock.CAMERA_DEVICE_LOCK);
				} else {
					notifyManger.notifyCameraReleased();
				}

				return true;
			}
		}

		/**
		 * The steps must run in this order. First the device is opened, then the orientation is
		 * set, then the selectors and autofocus change one Parameters object, which is written
		 * back before flash support is read from it. A display that is already bound is attached
		 * last. Exceptions from Camera.open and later steps propagate to the caller.
		 */
		@Override
		void openCamera(final Facing facing) throws Exception {
			Info cameraInfo = infoContainer.getCameraInfo(facing);

			synchronized (cameraSyncObj) {
				camera = Camera.open(cameraInfo.id);
			}
			
			camera.setErrorCallback(new Camera.ErrorCallback() {
				@Override
				public void onError(int error, Camera camera) {
					notifyManger.notifyCameraServiceError(error);
				}
			});

			camera.setDisplayOrientation(configContainer
					.getCameraDisplayOrientation(cameraInfo));

			Parameters parameters = camera.getParameters();
			configContainer.setCameraConfigParameter(parameters);
			autoFocusController.setParameter(parameters);

			camera.setParameters(parameters);
			flashController.initialize(parameters.getSupportedFlashModes());

			synchronized (cameraSyncObj) {
				if (displayContainer != null) {
					displayContainer.onBindDisplay(camera);
				}
			}

			RLog.v("Camera is opened successfully :: facing = " + cameraInfo.facing);
		}

		/**
		 * Does nothing if no camera is open. The device lock is taken before teardown. The display
		 * is unbound and the flash released before Camera.release. A release failure is only
		 * logged, and the field is still set to null.
		 */
		@Override
		void releaseCamera() {
			if (camera == null) {
				return;
			}
			
			lockContainer.lock(Lock.CAMERA_DEVICE_LOCK);

			synchronized (cameraSyncObj) {
				if (displayContainer != null) {
					displayContainer.onUnbindDisplay(camera);
				}
				
				flashController.release();
				
				try {
					camera.release();
				} catch (Exception e) {
					RLog.e("Failed to release Camera :: " + e.getMessage());
				}
				
				camera = null;
			}

			RLog.d("Camera is released");
		}
	}

	/**
	 * The first check runs without the lock to return early, and it is repeated under the lock
	 * because another thread may have changed the state in between. While a controller is running,
	 * its request is retargeted instead of a second one being started; for example, a release
	 * requested while an open is in progress turns into a release.
	 */
	private void changeCameraMode(CameraMode request) {
		if (cameraMode == request && modeController == null) {
			RLog.w("Camera is already " + (request == CameraMode.CAMERA_RELEASED ? "released" : "opened") + " :: request = " + request);
			return;
		}
		
		synchronized (lockContainer) {
			if (cameraMode == request && modeController == null) {
				RLog.w("Camera is already " + (request == CameraMode.CAMERA_RELEASED ? "released" : "opened") + " :: request = " + request);
				return;
			}
			
			if (modeController == null) {
				modeController = new CameraModeControllerImpl(request);
				modeController.start();
			} else {
				RLog.d("Camera mode controller is already started :: request = " + request + " / " + modeController.getCurrentRequest());
				if (modeController.getCurrentRequest() != request) {
					modeController.changeRequest(request);
				}
			}
		}
	}
	

	private void openCamera() {
		openCamera(lastRequestedFacing);
	}
	
	private void openCamera(Facing facing) {
		changeCameraMode(CameraMode.toMode(facing));
	}
	
	/**
	 * Wraps the stored callback at this moment, so its facing and orientations match the camera as
	 * it starts. Failures, including a camera that is not open, are logged and not rethrown.
	 */
	private void performStartPreview() {
		synchronized(cameraSyncObj) {
			try {
				camera.setPreviewCallback(wrapPreviewCallback(previewCallback));
				camera.startPreview();
			} catch (Exception e) {
				RLog.e("Failed to start Preview :: " + e.getMessage());
				RLog.w(e);
			}
			
			notifyManger.notifyPreviewStarted();
		}
	}
	
	/**
	 * Autofocus is cancelled before preview stops, and the preview callback is cleared after it. A
	 * flash left on is turned off; changeFlashMode takes cameraSyncObj again, which is allowed
	 * because Java monitors are reentrant.
	 */
	private void performStopPreview() {
		synchronized(cameraSyncObj) {
			autoFocusController.cancel(camera);
			
			try {
				camera.stopPreview();
				camera.setPreviewCallback(null);
			} catch (Exception e) {
				RLog.e("Failed to stop Preview :: " + e.getMessage());
				RLog.w(e);
			}
			
			if(!flashController.isFlashOff()) {
				changeFlashMode(FlashMode.OFF);
			}
			
			notifyManger.notifyPreviewStopped();
		}
	}
	
	private void releaseCamera() {
		changeCameraMode(CameraMode.CAMERA_RELEASED);
	}
	
	/**
	 * Returns null for a null callback, which clears the camera's callback. Facing and both
	 * orientations are captured now, so a later rotation change is reflected only when the
	 * callback is wrapped again.
	 */
	private Camera.PreviewCallback wrapPreviewCallback(PreviewCallback previewCallback) {
		if (previewCallback == null) {
			return null;
		}
		
		Facing facing = cameraMode.toFacing();
		int cameraOrientation = infoContainer.getCameraInfo(facing).orientation;
		int displayOrientation = configContainer.getDisplayOrientation();
		
		return new PreviewCallbackWrapper(this.previewCallback, facing, cameraOrientation, displayOrientation);
	}
	
	public RCameraController() {
		
	}
	
	/**
	 * OpenGL SurfaceTexture 기반 Camera Display 를 바인드한다.<br>
	 * @param surfaceTexture
	 */
	public void bindDisplay(SurfaceTexture surfaceTexture) {
		if (surfaceTexture == null) {
			return;
		}
		
		bindDisplay(new TextureContainer(surfaceTexture));
	}
	
	/**
	 * SurfaceView 기반 Camera Display 를 바인드한다.<br>
	 * @param surfaceHolder
	 */
	public void bindDisplay(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			return;
		}
		
		bindDisplay(new SurfaceContainer(surfaceHolder));
	}
	
	/**
	 * Camera Display 엔진을 강제 바인드한다. (이 메소드는 시스템 내부용)<br>
	 * 
	 * @param displayContainer
	 */
	public void bindDisplay(DisplayContainer displayContainer) {
		// The display is stored even when the camera is closed, and openCamera binds it later.
		// TEXTURE_LOCK is lifted after the monitor is released.
		synchronized (cameraSyncObj) {
			this.displayContainer = displayContainer;
						
			if (isCameraOpened()) {
				displayContainer.onBindDisplay(camera);
			}
		}
		
		lockContainer.unlock(Lock.TEXTURE_LOCK);
	}
	public boolean canControlFlash() {
		return flashController.canControlFlash();
	}
	
	public boolean cancelAutoFocus() {
		synchronized(cameraSyncObj) {
			return autoFocusController.cancel(camera);
		}
	}
	

	/**
	 * When the camera is closed, only the facing is remembered; the next open uses it.
	 */
	public void changeCameraFacing(Facing facing) {
		lastRequestedFacing = facing;
		
		if (isCameraOpened()) {
			openCamera(facing);
		}
	}

	/**
	 * Checked once without the lock and again under it, because the camera may be released in
	 * between. Asking for the current mode returns true with no notification. A failure to apply
	 * returns false and sends no notification.
	 */
	public boolean changeFlashMode(FlashMode mode) {
		if (!isCameraOpened()) {
			RLog.e("Failed to change flash mode :: Camera is not opened");
			return false;
		}

		if (flashController.getFlashMode() == mode) {
			RLog.d("Flash mode is already changed :: mode = " + mode);
			return true;
		}

		synchronized (cameraSyncObj) {
			if (!isCameraOpened()) {
				RLog.e("Failed to change flash mode :: Camera is not opened");
				return false;
			}

			if (flashController.getFlashMode() == mode) {
				RLog.d("Flash mode is already changed :: mode = " + mode);
				return true;
			}

			try {
				flashController.apply(camera, mode);
			} catch (Exception e) {
				RLog.e("Failed to change flash mode :: mode = " + mode + ", msg = " + e.getMessage());
				return false;
			}

			notifyManger.notifyFlashModeChanged(mode);
			return true;
		}
	}
	
	/**
	 * 현재 카메라 모드를 반환합니다.<br>
	 * @return
	 */
	public CameraMode getCameraMode() {
		return this.cameraMode;
	}
	
	public RCameraConfigContainer getConfigContainer() {
		return configContainer;
	}
	
	public FlashMode getFlashMode() {
		return flashController.getFlashMode();
	}
	
	public RCameraNotifyManger getNotifyManger() {
		return this.notifyManger;
	}
	
	public List<String> getSupportedFocusMode() {
		synchronized(cameraSyncObj) {
			return autoFocusController.getSupportedFocusMode(camera);
		}
	}
	
	public boolean hasCamera() {
		return infoContainer.hasCamera();
	}
	
	public boolean hasCamera(Facing facing) {
		return infoContainer.hasCamera(facing);
	}
	
	public boolean isCameraOpened() {
		return this.camera != null;
	}
	
	public boolean isFlashOff() {
		return flashController.isFlashOff();
	}
	
	/**
	 * Treats preview as running exactly when the lock container reports no lock held.
	 */
	public boolean isPreviewStarted() {
		return !lockContainer.hasLocked();
	}
	
	public void lockCamera() {
		lockContainer.lock(Lock.USER_CAMERA_LOCK);
	}
	
	public void lockPreview() {
		lockContainer.lock(Lock.USER_PREVIEW_LOCK);
	}
	
	public void onActivityBackground() {
		lockContainer.lock(Lock.ACTIVITY_STATE_LOCK);
	}
	
	public void onActivityForeground() {
		lockContainer.unlock(Lock.ACTIVITY_STATE_LOCK);
	}
	
	public boolean setFocusMode(String focusMode) {
		synchronized(cameraSyncObj) {
			return autoFocusController.setFocusMode(camera, focusMode);
		}
	}
	
	/**
	 * Only forwards the flag; how it affects opening is decided by LockContainer.
	 */
	public void setForceOpenMode(boolean forceOpen) {
		RLog.w("Force Open Camera Mode [" + forceOpen + "]");
		lockContainer.setForceCameraOpen(forceOpen);
	}

	/**
	 * The callback is always stored, so the next preview start uses it. It is applied at once only
	 * if preview is already running; the second check under the lock handles a stop that happens
	 * in between.
	 */
	public void setPreviewCallback(PreviewCallback previewCallback) {
		this.previewCallback = previewCallback;

		if (isPreviewStarted()) {
			synchronized (cameraSyncObj) {
				if (isPreviewStarted()) {
					camera.setPreviewCallback(wrapPreviewCallback(this.previewCallback));
				}
			}
		}
	}
	
	public boolean startAutoFocus() {
		return startAutoFocus(null);
	}
	
	/**
	 * A null callback is replaced with one that does nothing, so the focus controller always
	 * receives a callback that is not null.
	 */
	public boolean startAutoFocus(AutoFocusCallback autoFocusCallback) {
		if(autoFocusCallback == null) {
			autoFocusCallback = new AutoFocusCallback() {
				@Override
				public void onCameraAutoFocus(boolean hasFocused) {
					// empty implement -- 사용자가 callback 을 설정하지 않았다면 동작하지 않도록 한다.
				}
			};
		}
		
		synchronized(cameraSyncObj) {
			return autoFocusController.start(camera, autoFocusCallback);
		}
	}
	
	
	/**
	 * Requires running preview, checked again under the lock. Facing and both orientations are
	 * passed along with the camera. Any exception, including one from the picture controller, is
	 * logged and returns false.
	 */
	public boolean tackPicture(JpegPictureCallback callback) {
		if(!isPreviewStarted()) {
			RLog.e("Failed to take a picture :: Camera preview is not started");
			return false;
		}
		
		try {
			synchronized(cameraSyncObj) {
				if(!isPreviewStarted()) {
					RLog.e("Failed to take a picture :: Camera preview is not started");
					return false;
				}
				
				Facing facing = cameraMode.toFacing();
				int cameraOrientation = infoContainer.getCameraInfo(facing).orientation;
				int displayOrientation = configContainer.getDisplayOrientation();
				
				jpegPictureController.tackPicture(camera, callback, facing, cameraOrientation, displayOrientation);
				return true;
			}
		} catch (Exception e) {
			RLog.e("Failed to take a picture :: " + e.getMessage());
			return false;
		}
	}
	
	public boolean turnOffFlash() {
		return changeFlashMode(FlashMode.OFF);
	}
	
	/**
	 * Already ON or TORCH counts as success. Otherwise TORCH is tried first, and if applying it
	 * throws, ON is tried; false only if both throw.
	 */
	public boolean turnOnFlash() {
		if (!isCameraOpened()) {
			RLog.e("Failed to turn on flash :: Camera is not opened");
			return false;
		}
		
		FlashMode mode = flashController.getFlashMode();
		if (mode == FlashMode.TORCH || mode == FlashMode.ON) {
			RLog.d("Flash is already turned on :: mode = " + mode);
			return true;
		}
		
		synchronized(cameraSyncObj) {
			if (!isCameraOpened()) {
				RLog.e("Failed to turn on flash :: Camera is not opened");
				return false;
			}
			
			mode = flashController.getFlashMode();
			if (mode == FlashMode.TORCH || mode == FlashMode.ON) {
				RLog.d("Flash is already turned on :: mode = " + mode);
				return true;
			}
			
			try {
				flashController.apply(camera, FlashMode.TORCH);
				notifyManger.notifyFlashModeChanged(FlashMode.TORCH);
				return true;
			} catch (Exception e) {
				RLog.e("Failed to turn on flash :: mode = " + FlashMode.TORCH + ", msg = " + e.getMessage());
				
				try {
					flashController.apply(camera, FlashMode.ON);
					notifyManger.notifyFlashModeChanged(FlashMode.ON);
					return true;
				} catch (Exception e1) {	
					RLog.e("Failed to turn on flash :: mode = " + FlashMode.ON + ", msg = " + e1.getMessage());
					return false;
				}
			}
		}
		
	}
	
	/**
	 * The texture lock is taken before the display is detached. The field is cleared under
	 * cameraSyncObj, so a concurrent openCamera cannot bind the old display again.
	 */
	public void unbindDisplay() {
		lockContainer.lock(Lock.TEXTURE_LOCK);
		
		synchronized(cameraSyncObj) {
			DisplayContainer d = this.displayContainer;
			this.displayContainer = null;
			
			if(isCameraOpened() && d != null) {
				d.onUnbindDisplay(this.camera);
			}
		}
	}
	
	public void unlockCamera() {
		lockContainer.unlock(Lock.USER_CAMERA_LOCK);
	}
	
	public void unlockPreview() {
		lockContainer.unlock(Lock.USER_PREVIEW_LOCK);
	}
}
