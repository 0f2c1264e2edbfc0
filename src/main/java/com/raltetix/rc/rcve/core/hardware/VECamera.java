/*
 * Process-wide camera singleton built on RCamera, with the front camera as default. initialize
 * sets the display rotation, selects the facing, then unlocks camera and preview; release locks
 * both and clears notify callbacks. setResolution installs a selector that always picks NV21 and a
 * preview size that matches the request in either orientation or is the smallest one whose area
 * reaches it.
 */
package com.raltetix.rc.rcve.core.hardware;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.raltetix.rc.hardware.rcamera.RCamera;
import com.raltetix.rc.hardware.rcamera.select.PreviewConfigSelector;
import com.raltetix.rc.hardware.rcamera.values.Facing;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VECamera extends RCamera{

    private static final Facing DEFAULT_FACING = Facing.FRONT;
    private static VECamera instance;

    private VECamera() {}

    public synchronized static VECamera getInstance(){
        if(instance == null){
            instance = new VECamera();
        }
        return instance;
    }

    private Comparator<Camera.Size> comparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return lhs.width*lhs.height - rhs.width*rhs.height ;
        }
    };

    private Camera.Size getOptimizedSize(List<Camera.Size> list, int width, int height){
        // An empty or null list gives null; a single size is returned without any check.
        if(list==null || list.size()<=0)
            return null;
        else if(list.size()==1)
            return list.get(0);

        // Sorts the caller's list in place, smallest pixel area first.
        Collections.sort(list, comparator);

        for(Camera.Size size : list){

            if(size.width == width && size.height == height || size.width==height && size.height==width)
                return size;

            int value = size.width*size.height;
            int threshold = width*height;
            // With sizes 640x480, 1280x720 and 1920x1080 and an 800x600 request (480000), 640x480
            // (307200) is too small, so 1280x720 (921600) is returned.
            if(value>=threshold)
                return size;
        }
        // If no size reaches the requested area, the smallest size is used.
        return list.get(0);
    }

    public void initialize(Context context) {
        getConfigContainer().setDisplayRotation(context);
        changeCameraFacing(DEFAULT_FACING);
        unlockCamera();
        unlockPreview();
    }

    public void release() {
        lockCamera();
        lockPreview();
        getNotifyManger().clearCallbacks();
    }

    public void setResolution(final int width, final int height) {
        getConfigContainer().setPreviewConfigSelector(new PreviewConfigSelector() {
            @Override
            public int onPreviewFormatSelect(List<Integer> list) {
                return ImageFormat.NV21;
            }

            @Override
            public Camera.Size onPreviewSizeSelect(List<Camera.Size> list) {
                // Height is passed as the width argument and width as the height; both the rotated
                // match and the area test treat the two the same way.
                return getOptimizedSize(list, height, width);
            }
        });
    }

}
