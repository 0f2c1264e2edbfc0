package com.quariro.mobile.camera.module;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.quariro.form.camera.module.CameraConstants;
import com.quariro.form.camera.module.MLCameraModule;
import com.quariro.form.data.MProfile;
import com.quariro.mobile.data.MIDReaderProfile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The ID reader's camera: the form library's camera manager (open on surface creation, sizes, preview,
 * pictures, frames), its events passed on to a CameraResponseListener.
 */
public class CameraManager extends com.quariro.form.camera.module.CameraManager {
    private View preview;

    public CameraManager(Activity activity, CameraInterfaceModule.CameraResponseListener listener, int cameraFacing) {
        super(activity, toModule(listener), cameraFacing);
    }

    /** The form manager reports to an MLCameraModule: the events the listener has go to it, the rest are dropped. */
    private static MLCameraModule toModule(final CameraInterfaceModule.CameraResponseListener listener) {
        return (MLCameraModule) Proxy.newProxyInstance(MLCameraModule.class.getClassLoader(), new Class<?>[]{MLCameraModule.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(listener, args);
                    }
                    try {
                        return CameraInterfaceModule.CameraResponseListener.class
                                .getMethod(method.getName(), method.getParameterTypes()).invoke(listener, args);
                    } catch (NoSuchMethodException e) {
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /** Also hands the display size found while configuring to the ID reader's profile. */
    @Override
    protected synchronized void startPreview() {
        super.startPreview();
        MIDReaderProfile.getInstance().DISPLAY_SIZE = MProfile.getInstance().DISPLAY_SIZE;
    }

    /** One preview view for the manager's life: it may be taken out of its container and put back. */
    @Override
    public View getPreview() {
        if (preview == null) {
            preview = super.getPreview();
        }
        return preview;
    }

    public Point getPreviewSize() {
        return getViewSize();
    }

    @Override
    public Point getPictureSize() {
        return super.getPictureSize();
    }

    public void setCameraOrientation(CameraConstants.MLCameraMode mode) {
        setFixedOrientationMode(mode);
    }

    public void startCameraPreview() {
        startPreview();
    }

    public void stopCameraPreview() {
        stopPreview2();
    }

    @Override
    public synchronized void releaseCamera() {
        super.releaseCamera();
    }

    /** -1 when the picture cannot be requested (no camera open). */
    public int requestTakePicture(Handler handler, int what) {
        return takePicture(handler, what);
    }

    public void requestOneShotPreviewFrame(Handler handler, int what) {
        requestOneShotPreview(handler, what);
    }

    public void requestPreviewFrame(Handler handler, int what) {
        requestPreviewCallback(handler, what);
    }
}
