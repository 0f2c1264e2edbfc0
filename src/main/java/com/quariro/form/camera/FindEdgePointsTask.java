/*
 * Finds the four corners of a document in one camera preview frame on a background thread and
 * judges whether the shape sits inside a tolerance band around an on-screen guide rectangle.
 * doInBackground converts the NV21 frame into a buffer of three bytes per pixel and hands it to
 * the OCR engine. It reads back eight corner coordinates, scales them into overlay-view
 * coordinates and may rotate or mirror them, then compares their bounding box with an inner and an
 * outer rectangle built from the guide. The result returns to the UI thread through onPostExecute,
 * which passes it to the subclass's onFindEdgeFinish.
 */
package com.quariro.form.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.quariro.form.camera.module.CameraConstants;
import com.quariro.form.camera.module.CameraOrientationMode;
import com.quariro.form.data.MProfile;
import com.quariro.form.util.CommonUtils;
import com.quariro.ocr.InziFormOcrJNI;

public abstract class FindEdgePointsTask extends AsyncTask<Void, Void, FindEdgeResult> {
    private InziFormOcrJNI ocr;
    /**
     * Frame size in image pixels; x is the width given to the converter and to the OCR engine.
     */
    private Point imageSize;
    /**
     * Overlay view size in pixels; doInBackground reorders it so the shorter side serves as width,
     * whichever way x and y are given.
     */
    private Point viewSize;
    /**
     * Guide rectangle in overlay-view coordinates; when it is null the task returns only the
     * corner points, with success false.
     */
    private Rect guideRect;
    /**
     * Fraction of the guide's width and height by which the outer rectangle grows and the inner
     * rectangle shrinks on every side.
     */
    private float rectScale;
    /**
     * Raw preview frame; the converter reads a full-resolution luma plane followed by interleaved
     * chroma pairs.
     */
    private byte[] frameData;

    /**
     * Stores references only; the frame array is read later on the worker thread, so its contents
     * at that time are what get analysed.
     */
    public FindEdgePointsTask(InziFormOcrJNI ocr, Point imageSize, Point viewSize, Rect guideRect, float rectScale, byte[] frameData) {
        this.ocr = ocr;
        this.imageSize = imageSize;
        this.viewSize = viewSize;
        this.guideRect = guideRect;
        this.rectScale = rectScale;
        this.frameData = frameData;
    }

    /**
     * Called on the UI thread with the finished result; success is false when there is no engine
     * or frame, when corner detection fails, when there is no guide, or when the shape falls
     * outside the band.
     */
    public abstract void onFindEdgeFinish(FindEdgeResult result);

    /**
     * Deep-copies the points so that later in-place edits to the originals leave the copy
     * unchanged; every element must be non-null.
     */
    private static Point[] copyPoints(Point[] clone) {
        Point[] copy = new Point[clone.length];
        for(int i = 0; i < copy.length; i++) {
            copy[i] = new Point(clone[i].x, clone[i].y);
        }
        return copy;
    }

    @Override
    protected void onPostExecute(FindEdgeResult result) {
        // Runs on the UI thread after doInBackground and only forwards the result.
        super.onPostExecute(result);
        onFindEdgeFinish(result);
    }

    @Override
    protected FindEdgeResult doInBackground(Void... param) {
        // Corners in image coordinates; the entries stay null when detection fails or is skipped.
        Point[] edgePoints = new Point[4];
        Point[] editPtsOnOverView = new Point[4];

        // These start out empty, so the result carries non-null rectangles on every path except
        // the early return for a missing guide.
        Rect innerRect = new Rect();
        Rect outterRect = new Rect();
        Rect fRect = new Rect();

        boolean result = false;
        // Without an engine or a frame nothing is analysed, and the result has success false and
        // null points.
        if (ocr != null && null != frameData) {
            int[] corners = new int[8];
            int error;
            int imgWidth = imageSize.x;
            int imgHeight = imageSize.y;

            // Example for the swap below: a view reported as 1920x1080 ends up with viewWidth 1080
            // and viewHeight 1920. The XOR expression reads both old values before its inner
            // assignment runs, and a size that is already portrait or square is left as it is.
            int viewWidth = viewSize.x;
            int viewHeight = viewSize.y;

            // viewWidth becomes the shorter side, viewHeight the longer side
            viewWidth = viewWidth < viewHeight ? viewWidth : viewWidth ^ viewHeight ^ (viewHeight = viewWidth);

            // The converter writes three bytes per pixel, so the buffer holds width times height
            // times three bytes; it is sized from imageSize, so frameData must match that size.
            byte[] rgbImg = new byte[imgWidth * imgHeight * 3];
            convertNv21ToRgb(frameData, imgWidth, imgHeight, rgbImg);
            // A setImage failure is only logged, and findCorners is still called afterwards.
            if ((error = ocr.setImage(rgbImg, imgWidth, imgHeight, 24, 0)) != 0) {
                Log.e("InziFormOcrTest", "error - formOcr.setImage() ec: " + error);
            }
            // findCorners fills eight ints as four x,y pairs; any non-zero code is turned into -1
            // and leaves edgePoints null.
            if ((error = ocr.findCorners(corners)) != 0) {
                Log.e("InziFormOcrTest", "error - formOcr.findCorners() ec: " + error);
                error = -1;
            } else {
                Log.i("InziFormOcrTest", "Corners: (" + corners[0] + ", " + corners[1] + "), (" + corners[2] + ", " + corners[3] + "), (" + corners[4] + ", " + corners[5] + "), (" + corners[6] + ", " + corners[7] + ")");
                error = 0;
                edgePoints[0] = new Point(corners[0], corners[1]);
                edgePoints[1] = new Point(corners[2], corners[3]);
                edgePoints[2] = new Point(corners[4], corners[5]);
                edgePoints[3] = new Point(corners[6], corners[7]);
            }
            if (error == 0) {
                // The image's x axis is scaled to the view's longer side and its y axis to the
                // shorter side. Example: a 1280x720 image on a 1080x1920 view gives both ratios as
                // 1.5, so corner (100, 200) maps to (150, 300).
                float widthRatio = (float) viewHeight / (float) imgWidth;
                float heightRatio = (float) viewWidth / (float) imgHeight;
                for (int i = 0; i < edgePoints.length; i++) {
                    // The int cast truncates toward zero, so fractional positions round down for
                    // non-negative coordinates.
                    int viewX = (int) (widthRatio * edgePoints[i].x);
                    int viewY = (int) (heightRatio * edgePoints[i].y);
                    editPtsOnOverView[i] = new Point(viewX, viewY);
                }

                // In fixed portrait mode each point is turned a quarter turn into portrait
                // coordinates and moved one index forward, so the corner order follows the
                // rotation. Example: with viewWidth 1080, point 0 at (150, 300) becomes point 1 at
                // (780, 150).
                if(CameraOrientationMode.getInstance().getOrientationFixedMode() == CameraConstants.MLCameraMode.PORTRAIT_FIXED_MODE) {
                    // The copy is needed because set() changes the Point objects in place; without
                    // it, writing slot i+1 would overwrite a point that the next iteration still
                    // has to read.
                    Point[] cloneEditPtsOnOverView = copyPoints(editPtsOnOverView);
                    for (int i = 0; i < cloneEditPtsOnOverView.length; i++) {
                        editPtsOnOverView[(i + 1) % 4].set(viewWidth - cloneEditPtsOnOverView[i].y, cloneEditPtsOnOverView[i].x);
                    }
                }


                // Bounding box of the quadrilateral, treating corners 0 to 3 as top-left,
                // top-right, bottom-right and bottom-left. Left comes from 0 and 3, top from 0 and
                // 1, right from 1 and 2, and bottom from 2 and 3.
                Point minX = (editPtsOnOverView[0].x > editPtsOnOverView[3].x ? editPtsOnOverView[3] : editPtsOnOverView[0]);
                Point minY = (editPtsOnOverView[0].y > editPtsOnOverView[1].y ? editPtsOnOverView[1] : editPtsOnOverView[0]);

                Point maxX = (editPtsOnOverView[2].x > editPtsOnOverView[1].x ? editPtsOnOverView[2] : editPtsOnOverView[1]);
                Point maxY = (editPtsOnOverView[2].y > editPtsOnOverView[3].y ? editPtsOnOverView[2] : editPtsOnOverView[3]);
                fRect = new Rect(minX.x, minY.y, maxX.x, maxY.y);


                // Without a guide there is nothing to compare against, so the points are returned
                // with success false and the result's rectangle fields stay null.
                if (guideRect == null) {
                    FindEdgeResult findEdgeResult = new FindEdgeResult();
                    findEdgeResult.setSuccess(false);
                    findEdgeResult.setEdgePoints(edgePoints);
                    findEdgeResult.setEdgePointsOnOverlayView(editPtsOnOverView);
                    return findEdgeResult;
                }
                // Example: a guide spanning 100 to 900 horizontally with rectScale 0.1 gives a
                // margin of 80, so the outer rectangle spans 20 to 980 and the inner one spans 180
                // to 820.
                final int widthZoom = (int) (guideRect.width() * rectScale);
                final int heightZoom = (int) (guideRect.height() * rectScale);

                outterRect = new Rect(guideRect.left - widthZoom, guideRect.top - heightZoom, guideRect.right + widthZoom, guideRect.bottom + heightZoom);
                innerRect = new Rect(guideRect.left + widthZoom, guideRect.top + heightZoom, guideRect.right - widthZoom, guideRect.bottom - heightZoom);

                // For this one device model the points and the box are mirrored; the model string
                // is lower-cased so the comparison ignores case.
                if (Build.MODEL.toLowerCase().equals("nexus 5x")) {
                    // The copy keeps the original x values, because the statements below overwrite
                    // points in place and read partner points that may already have changed.
                    Point[] temp = new Point[editPtsOnOverView.length];

                    for (int i = temp.length - 1; i >= 0; i--) {
                        Point src = editPtsOnOverView[i];
                        if (src != null) {
                            temp[i] = new Point(src);
                        }
                    }

                    for (int i = 0; i < editPtsOnOverView.length; i++) {
                        CommonUtils.log("d", "mleader p=" + editPtsOnOverView[i]);
                    }

                    // Portrait: corners 0 and 1 swap x values, as do corners 2 and 3, every y is
                    // mirrored about viewHeight, and the box's top and bottom are mirrored the
                    // same way. Example: with viewHeight 1920, a box with top 300 and bottom 900
                    // becomes top 1020 and bottom 1620.
                    if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                        editPtsOnOverView[0].x = temp[1].x;
                        editPtsOnOverView[0].y = Math.abs(viewHeight - editPtsOnOverView[0].y);

                        editPtsOnOverView[1].x = temp[0].x;
                        editPtsOnOverView[1].y = Math.abs(viewHeight - editPtsOnOverView[1].y);

                        editPtsOnOverView[2].x = temp[3].x;
                        editPtsOnOverView[2].y = Math.abs(viewHeight - editPtsOnOverView[2].y);

                        editPtsOnOverView[3].x = temp[2].x;
                        editPtsOnOverView[3].y = Math.abs(viewHeight - editPtsOnOverView[3].y);

                        int wh = viewHeight - fRect.top;
                        int viewh = viewHeight - fRect.bottom;
                        fRect.top = viewh;
                        fRect.bottom = wh;
                    } else {
                        // Other orientations: x is mirrored about viewHeight and y about
                        // viewWidth, and the box edges are recomputed with left and right swapping
                        // roles. Example: with viewHeight 1920, temp[0].x of 200 and temp[2].x of
                        // 1000 give left 920 and right 1720.
                        editPtsOnOverView[0].x = Math.abs(viewHeight - temp[0].x);
                        editPtsOnOverView[0].y = Math.abs(viewWidth - editPtsOnOverView[0].y);

                        editPtsOnOverView[1].x = Math.abs(viewHeight - temp[1].x);
                        editPtsOnOverView[1].y = Math.abs(viewWidth - editPtsOnOverView[1].y);

                        editPtsOnOverView[2].x = Math.abs(viewHeight - temp[2].x);
                        editPtsOnOverView[2].y = Math.abs(viewWidth - editPtsOnOverView[2].y);

                        editPtsOnOverView[3].x = Math.abs(viewHeight - temp[3].x);
                        editPtsOnOverView[3].y = Math.abs(viewWidth - editPtsOnOverView[3].y);

                        int right = viewHeight - temp[2].x;
                        int left = viewHeight - temp[0].x;
                        int top = viewWidth - fRect.top;
                        int bottom = viewWidth - fRect.bottom;

                        fRect.top = bottom;
                        fRect.bottom = top;
                        fRect.left = right;
                        fRect.right = left;
                    }

                }
                // Success means the found box lies within the outer rectangle and also covers the
                // inner rectangle, so the document fills the band between them.
                result = outterRect.contains(fRect) && fRect.contains(innerRect);
            }
        }
        CommonUtils.log("e", "mleader rect = " + innerRect + " " + outterRect + " " + fRect);
        //증명서 최대 크기와 사용자 정의가드라인(필수) 크기 중간 정도만 잡히도록 한다?
        FindEdgeResult findEdgeResult = new FindEdgeResult();
        // The rectangles go in through the public fields; edgePoints keep image coordinates while
        // the overlay points carry the view-space values.
        findEdgeResult.setSuccess(result);
        findEdgeResult.setEdgePoints(edgePoints);
        findEdgeResult.innerRect = innerRect;
        findEdgeResult.outerRect = outterRect;
        findEdgeResult.findRect = fRect;
        findEdgeResult.setEdgePointsOnOverlayView(editPtsOnOverView);
        return findEdgeResult;

    }

    /**
     * Clamps to 0..255 and truncates toward zero, so 300.7 gives 255, -4 gives 0 and 12.9 gives
     * 12. The byte cast at the call sites then stores values above 127 as negative bytes with the
     * same bit pattern.
     */
    int clampToByte(double checkVal) {
        if (checkVal < 0) {
            return 0;
        }
        if (checkVal > 255) {
            return 255;
        }
        return (int) checkVal;
    }

    /**
     * Walks the frame in 2x2 blocks. Each block's four luma bytes share one chroma pair, and each
     * output pixel gets three clamped bytes made from its luma plus fixed multiples of the centred
     * chroma values. Width and height are assumed even. src must hold at least width*height*3/2
     * bytes and dest must hold width*height*3.
     */
    void convertNv21ToRgb(byte[] src, int width, int height, byte[] dest) {
        final int frameSize = width * height;
        int uvIndex = frameSize;

        // Each channel gets 0.5 added before clampToByte truncates, so values round to the nearest
        // integer instead of down.
        double vCh = 0.5, uCh = 0.5, yCh = 0.5;
        double tempDbl = 0.0;

        int colDstBytes = width * 3;

        int tempIndex = 0, nextTempIndex = 0;
        int tempDstIndex = 0, nextTempDstIndex = 0;

        for (int row = 0; row < height; row += 2) {
            // 1th row ===================
            tempIndex = row * width;
            nextTempIndex = tempIndex + width;
            tempDstIndex = row * colDstBytes;
            nextTempDstIndex = tempDstIndex + colDstBytes;

            // There are half as many chroma rows as luma rows, and each chroma row is width bytes
            // long. Example: width 4 and height 2 give frameSize 8, so row 0 reads the pair at
            // src[8], src[9] for columns 0-1 and at src[10], src[11] for columns 2-3.
            uvIndex = (frameSize + (row >> 1) * width);

            for (int col = 0; col < width; col += 2) {
                int y0 = 0;
                int y1 = 0;
                int u = 0;
                int v = 0;

                // YUV Constant Value 128 clear
                u = (src[uvIndex + 1] & 0xff) - 128;
                // In each pair the even byte is used as v and the odd byte as u; masking with 0xff
                // turns the signed byte into 0..255 before 128 is subtracted.
                v = (src[uvIndex + 0] & 0xff) - 128;

                // 1-1
                y0 = (src[tempIndex + 0] & 0xff);
                tempDbl = (v * 1.28033) + uCh;
                dest[tempDstIndex + 0] = (byte) clampToByte(y0 + tempDbl);

                tempDbl = (v * -0.38059) + (u * -0.21482) + vCh;
                dest[tempDstIndex + 1] = (byte) clampToByte(y0 + tempDbl);

                tempDbl = (u * 2.12798) + yCh;
                dest[tempDstIndex + 2] = (byte) clampToByte(y0 + tempDbl);

                // 1-2
                y1 = (src[tempIndex + 1] & 0xff);
                tempDbl = (v * 1.28033) + uCh;
                dest[tempDstIndex + 3] = (byte) clampToByte(y1 + tempDbl);

                tempDbl = (v * -0.38059) + (u * -0.21482) + vCh;
                dest[tempDstIndex + 4] = (byte) clampToByte(y1 + tempDbl);

                tempDbl = (u * 2.12798) + yCh;
                dest[tempDstIndex + 5] = (byte) clampToByte(y1 + tempDbl);

                // 2-1
                y0 = (src[nextTempIndex + 0] & 0xff);

                // The second image row of the block reuses the same u and v.
                tempDbl = (v * 1.28033) + uCh;
                dest[nextTempDstIndex + 0] = (byte) clampToByte(y0 + tempDbl);

                tempDbl = (v * -0.38059) + (u * -0.21482) + vCh;
                dest[nextTempDstIndex + 1] = (byte) clampToByte(y0 + tempDbl);

                tempDbl = (u * 2.12798) + yCh;
                dest[nextTempDstIndex + 2] = (byte) clampToByte(y0 + tempDbl);

                // 2-2
                y1 = (src[nextTempIndex + 1] & 0xff);

                tempDbl = (v * 1.28033) + uCh;
                dest[nextTempDstIndex + 3] = (byte) clampToByte(y1 + tempDbl);

                tempDbl = (v * -0.38059) + (u * -0.21482) + vCh;
                dest[nextTempDstIndex + 4] = (byte) clampToByte(y1 + tempDbl);

                tempDbl = (u * 2.12798) + yCh;
                dest[nextTempDstIndex + 5] = (byte) clampToByte(y1 + tempDbl);

                // Advances by two luma bytes, two output pixels of three bytes each, and one
                // chroma pair.
                tempIndex += 2;
                nextTempIndex += 2;
                tempDstIndex += 6;
                nextTempDstIndex += 6;
                uvIndex += 2;
            }
        }
    }
}
