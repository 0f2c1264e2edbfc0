/*
 * Keeps the screen rotation and two optional selectors, and turns them into settings for a camera
 * as it is opened. The display rotation is stored in degrees and combined with the camera's facing
 * and sensor orientation to get the rotation for the camera display. When parameters are applied,
 * the preview settings are chosen first and then the picture settings, each only if its selector
 * has been set. The fields are volatile, so values set from one thread are seen by the thread that
 * later configures the camera.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.content.Context;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.raltetix.rc.hardware.rcamera.control.CameraInfoContainer.Info;
import com.raltetix.rc.hardware.rcamera.select.PictureConfigSelector;
import com.raltetix.rc.hardware.rcamera.select.PreviewConfigSelector;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.util.log.RLog;

public class RCameraConfigContainer {
	
	/**
	 * Front cameras are mirrored, so the sum is taken and then negated: a front camera at 270 with
	 * a display at 90 gives (360 - 0) % 360 = 0, and the same camera with a display at 0 gives 90.
	 * Back cameras subtract instead: a camera at 90 gives 90 with a display at 0, and 0 with a
	 * display at 90. Any other facing, including null, is logged and yields 0.
	 */
	static int getCameraDisplayOrientation(Facing facing, int cameraOrientation, int displayOrientation) {
		if(facing == Facing.FRONT) {
			// 현재와 비교하여 반시계방향으로 displayOrientation 회전
			return (360 - ((cameraOrientation + displayOrientation) % 360)) % 360;
		} else if(facing == Facing.BACK) {
			// 현재와 비교하여 시계방향으로 displayOrientation 회전 
			return (cameraOrientation - displayOrientation + 360) % 360;
		} else {
			RLog.e("Invalid Camera Facing [" + facing + "]");
			return 0;
		}
	}

	private volatile int displayOrientation;
	private volatile PictureConfigSelector pictureConfigSelector;
	private volatile PreviewConfigSelector previewConfigSelector;
	
	RCameraConfigContainer() {
		displayOrientation = 0;
	}
	
	/**
	 * Uses the rotation stored at the time of the call, so setDisplayRotation must run before the
	 * camera is configured for the result to match the screen.
	 */
	int getCameraDisplayOrientation(Info cameraInfo) {
		return getCameraDisplayOrientation(cameraInfo.facing, cameraInfo.orientation, this.displayOrientation);
	}
	
	int getDisplayOrientation() {
		return this.displayOrientation;
	}

	/**
	 * Both steps change the same Parameters object in place; the caller still has to write it back
	 * to the camera.
	 */
	void setCameraConfigParameter(Parameters cameraParameter) {
		setPreviewConfigParameter(cameraParameter);
		setPictureConfigParameter(cameraParameter);
	}
	
	/**
	 * CameraDisplay Rotation을 회전한다. 
	 * @param displayRotation - {@link android.view.Display#getRotation()} 
	 */
	public void setDisplayRotation(int displayRotation) {
		// Maps the Surface.ROTATION_* constants to degrees. An unknown value is logged and falls
		// back to 0, so the stored orientation always stays in {0, 90, 180, 270}.
		switch(displayRotation) {
		case Surface.ROTATION_0: 
			this.displayOrientation = 0;
			break;
		case Surface.ROTATION_90:
			this.displayOrientation = 90;
			break;
		case Surface.ROTATION_180:
			this.displayOrientation = 180;
			break;
		case Surface.ROTATION_270:
			this.displayOrientation = 270;
			break;
		default:
			RLog.e("Invalid Display Rotation [" + displayRotation + "]");
			this.displayOrientation = 0;
			break;
		}
	}
	
	/**
	 * CameraDisplay Rotation을 회전한다. 
	 * @param context
	 */
	public void setDisplayRotation(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		setDisplayRotation(display.getRotation());
	}
	
	void setPictureConfigParameter(Parameters cameraParameter) {
		setPictureConfigParameter(cameraParameter, pictureConfigSelector);
	}
	
	public void setPictureConfigSelector(PictureConfigSelector pictureConfigSelector) {
		this.pictureConfigSelector = pictureConfigSelector;
	}
	
	/**
	 * With no selector, the parameters are left as the camera reported them. The selector picks
	 * from the supported lists, and the Size it returns is read directly, so it must not be null.
	 */
	private void setPictureConfigParameter(Parameters parameters, PictureConfigSelector pictureConfigSelector) {
		if (pictureConfigSelector == null) {
			return;
		}

		Size pictureSize = pictureConfigSelector.onPictureSizeSelect(parameters.getSupportedPictureSizes());
		int pictureFormat = pictureConfigSelector.onPictureFormatSelect(parameters.getSupportedPictureFormats());
	
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		parameters.setPictureFormat(pictureFormat);
	}

	void setPreviewConfigParameter(Parameters cameraParameter) {
		setPreviewConfigParameter(cameraParameter, previewConfigSelector);
	}
	
	public void setPreviewConfigSelector(PreviewConfigSelector previewConfigSelector) {
		this.previewConfigSelector = previewConfigSelector;
	}
	
	/**
	 * Same pattern as the picture step; the returned preview Size must be non-null, and a missing
	 * selector leaves the preview settings unchanged.
	 */
	private void setPreviewConfigParameter(Parameters parameters, PreviewConfigSelector previewConfigSelector) {
		if (previewConfigSelector == null) {
			return;
		}
		
		Size previewSize = previewConfigSelector.onPreviewSizeSelect(parameters.getSupportedPreviewSizes());
		int previewFormat = previewConfigSelector.onPreviewFormatSelect(parameters.getSupportedPreviewFormats());
	
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPreviewFormat(previewFormat);
	}

}
