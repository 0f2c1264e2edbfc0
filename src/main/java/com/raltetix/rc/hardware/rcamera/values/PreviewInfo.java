/*
 * Holds the fixed geometry of a preview and builds an android.graphics.Matrix from it. First the
 * frame is rotated by the orientation worked out from the camera facing, the camera orientation
 * and the display orientation, then it is translated back into positive coordinates. After that
 * the matrix can mirror the frame horizontally. getMatrix mirrors only front-camera frames, and
 * the mirror and raw variants force mirroring on or off.
 */
package com.raltetix.rc.hardware.rcamera.values;

import android.graphics.Matrix;

import com.raltetix.util.log.RLog;

public class PreviewInfo {

    public final int width;
    public final int height;
    public final Facing facing;
    public final int cameraOrientation;
    public final int displayOrientation;

    public PreviewInfo(int width, int height,
                       Facing facing, int cameraOrientation, int displayOrientation) {
        this.width = width;
        this.height = height;
        this.facing = facing;
        this.cameraOrientation = cameraOrientation;
        this.displayOrientation = displayOrientation;
    }

    public static Matrix createPreviewMatrix(int width, int height,
                                             Facing facing, int cameraOrientation, int displayOrientation,
                                             boolean isMirror) {
        Matrix matrix = new Matrix();
        // matrix에 상/하/좌/우 set
        int rotationBy = PreviewInfo.getCameraFrameOrientation(facing, cameraOrientation, displayOrientation);
        // Each rotation about the origin is followed by a translation that moves the image back to
        // start at (0,0). For 90°, (x,y) becomes (-y,x), so x spans [-height,0] and adding height
        // moves it to [0,height]. For 270°, y spans [-width,0], so the matrix adds width to y. For
        // 180°, both axes are negative, so it adds width and height.
        switch (rotationBy) {
            case 0:
                // nothing to do
                break;
            case 90:
                matrix.postRotate(90f);
                matrix.postTranslate(height, 0f);
                break;
            case 180:
                matrix.postRotate(180f);
                matrix.postTranslate(width, height);
                break;
            case 270:
                matrix.postRotate(270f);
                matrix.postTranslate(0f, width);
                break;
            // Any result other than 0, 90, 180 or 270, including -1 for an invalid facing, leaves
            // the rotation as identity and only logs the problem.
            default:
                RLog.e("Invalid preview info = " + facing + "/" + cameraOrientation + "/" + displayOrientation);
                break;
        }

        // Scaling x by -1 moves the image to [-w,0], and translating by w brings it back to [0,w].
        // Here w is the width after rotation: the original width for 0° or 180°, and the height
        // for 90° or 270°.
        if (isMirror == true) {
            matrix.postScale(-1f, 1f);

            float width0;
            if (rotationBy == 0 || rotationBy == 180) {
                width0 = width;
            } else {
                width0 = height;
            }

            matrix.postTranslate(width0, 0f);
        }

        return matrix;
    }

    private Matrix createPreviewMatrix(boolean isMirror) {
        return createPreviewMatrix(width, height, facing, cameraOrientation, displayOrientation, isMirror);
    }

    /**
     * android.hardware.Camera는 SurfaceTexture 에서 표시될 때 Camera의 정보와 핸드폰의 방향에 따라
     * 0, 90, 180, 270 중 한가지로 회전하여 표시됨
     */
    public static int getCameraFrameOrientation(Facing facing, final int cameraOrientation, final int displayOrientation) {
        // Front: the two angles are added, for example 270+90 = 360, which becomes 0. Back: the
        // display angle is subtracted and 360 is added before the modulo so the result is not
        // negative for inputs in 0..359, for example (90-270+360)%360 = 180.
        if (facing == Facing.FRONT) {
            return (cameraOrientation + displayOrientation) % 360;
        }

        if (facing == Facing.BACK) {
            return (cameraOrientation - displayOrientation + 360) % 360;
        }

        // A null facing, or any facing other than FRONT or BACK, gives -1, which
        // createPreviewMatrix treats as invalid.
        RLog.e("Invalid Camera Facing [" + facing + "]");

        return -1;
    }

    public Matrix getMatrix() {
        // Mirrors only front-camera frames, so the result looks like a mirror image to the user.
        return createPreviewMatrix(this.facing == Facing.FRONT);
    }

    public Matrix getMirrorMatrix() {
        return createPreviewMatrix(true);
    }

    public Matrix getRawMatrix() {
        return createPreviewMatrix(false);
    }

}
