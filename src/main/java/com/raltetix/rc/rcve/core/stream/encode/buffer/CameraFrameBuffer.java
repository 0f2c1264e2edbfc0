/*
 * Converts camera preview frames into frames for the encoder. The camera callbacks only store the
 * latest NV21 array and, on the first frame, the transform matrix. update() copies those into
 * lastPreviewData under previewDataSyncObj, converts the NV21 data to the preview bitmap and draws
 * it with the matrix onto the base class canvas. After the preview stops, the next update redraws
 * the last stored frame once, and later updates report no frame. The constructor registers the
 * callbacks itself; release() unregisters them, recycles the preview bitmap under the lock and
 * then frees the base bitmap.
 */
package com.raltetix.rc.rcve.core.stream.encode.buffer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltetix.media.image.ImageProcessing;
import com.raltetix.rc.hardware.rcamera.callback.PreviewCallback;
import com.raltetix.rc.hardware.rcamera.callback.PreviewModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.values.PreviewInfo;
import com.raltetix.rc.rcve.core.hardware.VECamera;
import com.raltetix.rc.rcve.core.stream.CameraStreamInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CameraFrameBuffer extends FrameBuffer {

    /**
     * Frame and matrix last drawn, kept so the final frame can be drawn again after the preview
     * stops; read and written only under previewDataSyncObj.
     */
    private static class PreviewData {
        byte[] nv21Data;
        Matrix matrix;
    }

    private final int previewWidth;
    private final int previewHeight;
    private final ByteBuffer previewBuffer;
    private final Bitmap previewBitmap;

    /**
     * Latest NV21 array from the camera, cleared when the preview stops or updates stop; update()
     * reads it once into a local, so a concurrent clear does not change the array being drawn.
     */
    private byte[] nv21Data;
    private Matrix previewMatrix;

    private final Object previewDataSyncObj = new Object();
    private final PreviewData lastPreviewData = new PreviewData();
    /**
     * Becomes true once the last frame has been redrawn after a stop, so that redraw happens only
     * once per stop; each stop resets it to false.
     */
    private boolean lastStoppedPreviewConverted;

    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onFirstPreviewFrame(byte[] nv21, PreviewInfo info) {
            // Only the first frame sets the matrix, and later frames reuse it; the flag picks
            // between the info's two matrices.
            previewMatrix = CameraStreamInfo.ENABLE_FRONT_CAM_FRAME_FLIP_HORIZONTAL ? info.getMatrix() : info.getRawMatrix();
            CameraFrameBuffer.this.nv21Data = nv21;
        }

        @Override
        public void onPreviewFrame(byte[] nv21) {
            CameraFrameBuffer.this.nv21Data = nv21;
        }
    };

    private final PreviewModeChangeCallback previewModeChangeCallback = new PreviewModeChangeCallback() {
        @Override
        public void onPreviewStarted() {
            //empty
        }

        @Override
        public void onPreviewStopped() {
            lastStoppedPreviewConverted = false;
            nv21Data = null;
        }
    };

    public CameraFrameBuffer(int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);

        // the preview is rotated relative to the frame, so width and height are swapped
        previewWidth = frameHeight;
        previewHeight = frameWidth;
        previewBuffer = ImageProcessing.createImageBuffer(previewWidth, previewHeight);
        // Example: a 1280 x 720 frame gives a 720 x 1280 preview, and the ARGB_8888 bitmap holds
        // 720*1280*4 = 3,686,400 bytes.
        previewBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);

        startUpdateFrame();
    }

    private Bitmap convertPreviewData(byte[] nv21) {
        ImageProcessing.convertNV21ToABGR(nv21, previewBuffer, previewWidth, previewHeight);

        ((Buffer) previewBuffer).position(0);
        // copyPixelsFromBuffer reads from the buffer's current position and advances it, so the
        // position is rewound to 0 before each copy.
        previewBitmap.copyPixelsFromBuffer(previewBuffer);

        return previewBitmap;
    }

    private void drawPreview() {
        drawFrame(convertPreviewData(lastPreviewData.nv21Data), lastPreviewData.matrix);
    }

    private void updatePreviewData(byte[] nv21, Matrix matrix) {
        lastPreviewData.nv21Data = nv21;
        lastPreviewData.matrix = matrix;
    }

    @Override
    public void release() {
        stopUpdateFrame();

        // Recycling inside the lock lets an update() that is already drawing finish first; any
        // later update() sees isRecycled() and returns false.
        synchronized(previewDataSyncObj) {
            previewBitmap.recycle();
            updatePreviewData(null, null);
        }

        super.release();
    }

    public void startUpdateFrame() {
        VECamera.getInstance().setPreviewCallback(previewCallback);
        VECamera.getInstance().getNotifyManger().addPreviewModeChangeCallback(previewModeChangeCallback);
    }

    public void stopUpdateFrame() {
        VECamera.getInstance().setPreviewCallback(null);
        VECamera.getInstance().getNotifyManger().removePreviewModeChangeCallback(previewModeChangeCallback);

        lastStoppedPreviewConverted = false;
        nv21Data = null;
    }

    @Override
    public boolean update() {
        byte[] nv21 = nv21Data;
        Matrix matrix = previewMatrix;

        if(nv21 != null) {
            synchronized(previewDataSyncObj) {
                if(previewBitmap.isRecycled()) {
                    return false;
                }
                updatePreviewData(nv21, matrix);
                drawPreview();
            }

            return true;
        }
        else if(!lastStoppedPreviewConverted) {
            // after the preview stops, draw the last received frame once more
            synchronized(previewDataSyncObj) {
                // If no frame was ever stored, nothing is drawn and the flag stays false, so this
                // check runs again on each later call.
                if(lastPreviewData.nv21Data != null) {
                    lastStoppedPreviewConverted = true;
                    drawPreview();
                }
                else {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
