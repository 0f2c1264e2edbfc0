/*
 * Defines the contract between the camera screen and MLCameraHandler. Its control methods mirror
 * the handler's public API, while the prepare and response callbacks are invoked by the handler
 * before it issues a request and when a reply arrives. The handler also passes the module to
 * CameraManagerAccessor.newInstance.
 */
package com.quariro.form.camera.module;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Message;
import android.view.View;

import java.util.List;

public interface MLCameraModule {
	public void onStartCameraPreview();
	public void onStartCameraFailed();
	public void onCameraError();
	public void onCameraError(String errorMessage);
	public void onCameraOpened();
	
	public void onStopCameraPreview();
	
	public void onResume();
	public void onPause();
	
	public void prepareOneShotTakePreviewPicture();
	public void responseOneShotPreviewPicture(Message msg);
	
	/**
	 * Called with level 1 when a capture is requested, and with level 2 only just before the
	 * capture is issued.
	 */
	public void prepareTakePicture(int level);
	public void responseTakePictureComplete();
	/**
	 * msg.obj holds the picture bytes, rotated by 180 degrees when the display is at ROTATION_270,
	 * or null if decoding failed.
	 */
	public void responseTakePicture(Message msg);
	/**
	 * Sent when a capture is refused or fails, but not when another capture is already running or
	 * for takePictureImmediately.
	 */
	public void responseTakePictureFailed();

	
	public void setPictureMaxResolution(int width);
	public void setPictureMinResolution(int width);
	public void setPictureDesireResolution(int width);
	
	
	public void takePictureImmediately();
	public void prepareTakePictureImmediately();

	
	public void prepareTakePreviewPicture();
	public void responsePreviewPicture(Message msg);

	public void notifyPreviewChanged(int previewWidth, int previewHeight);

	
	/**
	 * msg.arg1 equals STATE_CAPTURE when the focus request asked for a picture afterwards.
	 */
	public void responseAutoFocus(Message msg);
	public void responseMovedAutoFocus(Message msg);
	public void prepareAutoFocus();
	
	public void prepareAreaAutoFocus(Activity a, int x, int y);
	public void requestAreaAutoFocus(Activity a, int x, int y, boolean takePicture);
	
	public void requestAutoFocus(boolean takePicture);
	public void requestMovedAutoFocus();
	public void requestAutoFocusCancel();

	public void onReleaseCamera();
	
	public void setFlashMode(String flashMode);
	public int getZoom();
	public int getMaxZoom();
	public void setZoom(int value);
	public Point getPreviewSize();
	public void changePictureResolution(Point p);
	public List<Point> getPictureResolutionList();
	public int getPreviewFormat();
	public Point getPreviewResolution();
	
	public View getPreview();
	public View getPreviewTexture();
	
	public void changeCameraSide();
	public void setCameraOrientation(CameraConstants.MLCameraMode mode);
	public CameraProfile getCameraProfile();
	
	/**
	 * sensor side
	 * @param side
	 */
	public void responseSensorSideChange(CameraConstants.SensorSide side);
	
	public void setMovedAutoFocusFlashEnabled(boolean enabled);
	
	/**
	 * Invoked only while the camera state is IDLE and the sensor reports that focus is needed.
	 */
	public void responseShake();
	
	public void responseTakePreviewPictureRecog(Message msg);
	
	public void setDebugable(boolean b);

	public void setToastMessage(boolean b);
	public void setUseHighQualityCamera(boolean useHighQualityCamera);
	public void setUseZoomInit(boolean useZoomInit);
	
	
	public void startCameraPreview();
	public void stopCameraPreview();
	public void takePicture();
	public void takeOneShotPreviewPicture();
	public void takePreviewPictureRecog();
	public void initCamera();
	
	public Camera.Size getPreviewPictureSize();
	
	public void setPreviewSizeMaxWidth(int w);
	public void setPictureSizeMaxWidth(int w);
	public Point getPictureSize();
}
