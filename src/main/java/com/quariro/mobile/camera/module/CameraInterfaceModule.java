package com.quariro.mobile.camera.module;

import android.graphics.Point;
import android.os.Message;

import com.quariro.mobile.view.overlay.CameraOverlayView;

/** The listener types through which the ID reader camera reports to its handler and screen. */
public class CameraInterfaceModule {

    public interface PreviewStartNotificationListener {
        void onCameraOpened();

        void onStartCameraPreview();

        void onCameraReleased();
    }

    public interface PreviewPictureCallbackListener {
        void callback(byte[] data, Point[] edgePoints);
    }

    public interface PictureCallbackListener {
        void callback();
    }

    public interface TakePictureFailedCallbackListener {
        void callback();
    }

    public interface StartCameraFailedCallbackListener {
        void callback();
    }

    /** What the handler asks of the screen around it. */
    public interface CameraCallbackInterface {
        void setButtonEnabled(boolean enabled);

        CameraOverlayView getOverlayView();

        float getAutoCaptureThresholdInner();

        float getAutoCaptureThresholdOuter();

        int getAutoCaptureWaitTime();
    }

    /** What the camera manager reports to the handler. */
    public interface CameraResponseListener {
        void responseOneShotPreviewPicture(Message msg);

        void responseTakePicture(Message msg);

        void responseTakePictureComplete();

        void responseTakePreviewPictureRecog(Message msg);

        void notifyPreviewChanged(int previewWidth, int previewHeight);

        void onCameraOpened();

        void onCameraError(String errorMessage);

        void onStartCameraPreview();

        void onStartCameraFailed();

        void onReleaseCamera();

        void onStopCameraPreview();
    }
}
