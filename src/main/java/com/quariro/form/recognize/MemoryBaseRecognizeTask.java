/*
 * Recognises a form from an image held in memory. It decodes the encoded bytes kept by the shared
 * RecognizeResult into an ARGB_8888 bitmap, turns it upright when the profile asks for portrait,
 * and gives it to the OCR engine as packed 24-bit RGB. The corners come either from the engine's
 * detection or from the caller's edge points. The engine then builds a cropped image, binarised
 * when whitening is on, at a native handle. Its raw RGB is widened to RGBA, stored on the result,
 * and the handle is freed. The base class calls this only after the engine has started.
 */
package com.quariro.form.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.quariro.form.data.MProfile;
import com.quariro.form.data.RecognizeResult;
import com.quariro.form.edit.ImgUtils;
import com.quariro.form.util.CommonUtils;
import com.quariro.form.util.Logger;
import com.quariro.ocr.InziFormOcrResultRgb;

import java.nio.ByteBuffer;

public class MemoryBaseRecognizeTask extends RecognizeAsyncTask {

    public MemoryBaseRecognizeTask(Context context, Rect roi, int recogType, boolean isAutoCrop) {
        super(context, roi, recogType, isAutoCrop);
    }

    public MemoryBaseRecognizeTask(Context context, Rect roi, int recogType, boolean isAutoCrop, Rect extraRoi, Rect extraRoi2) {
        super(context, roi, recogType, isAutoCrop, extraRoi, extraRoi2);
    }

    /**
     * This is the only constructor that stores edge points. With the Rect constructors
     * getEdgePoints returns null, so a task with isAutoCrop false needs this one.
     */
    public MemoryBaseRecognizeTask(Context context, Point[] edgePoints, int recogType, boolean isAutoCrop) {
        super(context, edgePoints, recogType, isAutoCrop);
    }

    @Override
    protected void recognize_form(Context context) {
        // Every early return below leaves the result at -1 (failed).
        RecognizeResult recognizeResult = RecognizeResult.getInstance();
        if(recognizeResult == null) {
            CommonUtils.log("e", "recognizeResult is null");
            return;
        }
        recognizeResult.setRecognizeResult(-1);

        if(recognizeResult.origin() == null) {
            CommonUtils.log("e","recognizeResult.origin() is null!");
            return;
        }
        int error = 0;
        InziFormOcrResultRgb output = new InziFormOcrResultRgb();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The decode returns null for bytes it cannot read. ARGB_8888 is forced so that
        // bitmapToRgb can count on four bytes per pixel.
        Bitmap originImage = BitmapFactory.decodeByteArray(recognizeResult.origin(), 0, recognizeResult.origin().length, options);
        if (originImage == null) {
            CommonUtils.log("e", "originImage is null!");
            return;
        }
        // Only a landscape bitmap is handed to ImgUtils.getRotatedBitmap with 90, for example
        // 4000x3000. Square and portrait bitmaps are left as they are.
        if ((MProfile.getInstance().SET_USER_SCREEN_PORTRAIT)) {
            if (originImage.getHeight() < originImage.getWidth()) {
                originImage = ImgUtils.getRotatedBitmap(originImage, 90);
            }
        }

        CommonUtils.log("e", "bmp.getWidth() = " + originImage.getWidth() + ", bmp.getHeight() = " + originImage.getHeight());

        byte[] rgb = null;
        // The conversion must use the final, possibly rotated bitmap, because setImage takes its
        // width and height from that same bitmap.
        rgb = bitmapToRgb(originImage);
        // 24: RGB color mode
        error = mFormOcr.setAutoCropOption(24, "0");
        if (error != 0) {
            Logger.e("InziFormOcrTest", "error - formOcr.setAutoCropOption() ec: " + error);
            return;
        }
        // The buffer holds width*height*3 bytes. For example, 1080x1920 gives 6,220,800 bytes at
        // 24 bits per pixel.
        error = mFormOcr.setImage(rgb, originImage.getWidth(), originImage.getHeight(),
                24, 0);
        if (error != 0) {
            Logger.e("InziFormOcrTest", "error - formOcr.setImage() ec: " + error);
            return;
        }

        // InziFormOcr에서 corner 좌표 자동 인식
        int[] corners = new int[8];
        Point[] croppedPoints = new Point[4];
        if (mIsAutoCrop) {
            error = mFormOcr.findCorners(corners);
            if (error != 0) {
                Logger.e("InziFormOcrTest", "error - formOcr.findCorners() ec: " + error);
                // This distinct code lets callers tell a failed corner search apart from the
                // generic -1.
                recognizeResult.setRecognizeResult(707275328);
                return;
            }

            croppedPoints[0] = new Point(corners[0], corners[1]);
            croppedPoints[1] = new Point(corners[2], corners[3]);
            croppedPoints[2] = new Point(corners[4], corners[5]);
            croppedPoints[3] = new Point(corners[6], corners[7]);
            recognizeResult.setCroppedPoints(croppedPoints);
        } else {
            // 사용자가 입력한 Crop 좌표를 사용, 추가적 보정 없음
            Point[] userPoints = getEdgePoints();
            // Only the first four user points are read, and the array must hold at least four.
            // Each fills an x,y pair in the same order the engine uses for detected corners.
            corners[0] = userPoints[0].x;
            corners[1] = userPoints[0].y;
            corners[2] = userPoints[1].x;
            corners[3] = userPoints[1].y;
            corners[4] = userPoints[2].x;
            corners[5] = userPoints[2].y;
            corners[6] = userPoints[3].x;
            corners[7] = userPoints[3].y;
            croppedPoints = userPoints;
            recognizeResult.setCroppedPoints(croppedPoints);
        }

        // InziFormOcr에서 자동 전처리된 결과 이미지 확인
        boolean isCvtBinImage = MProfile.getInstance().IS_IMAGE_WHITENING;
        long[] nCopyImgAddr = new long[1]; // 가상의 주소값(동적 할당된 객체의 메모리 주소)
        // The first argument is 1 when whitening is on and 0 otherwise. The engine writes an image
        // handle into nCopyImgAddr[0], and each return path after this frees that handle.
        error = mFormOcr.getAutoCropResultImage((isCvtBinImage ? 1 : 0), corners, nCopyImgAddr);
        if (error != 0) {
            Logger.e("InziFormOcrTest", "error - formOcr.getAutoCropResultImage() ec: " + error);
            return;
        }
        int[] cropImageInfo = new int[3]; // x, y, bpp
        long nCopyImgAddr2 = nCopyImgAddr[0];
        // Width, height and bpp from here are only logged. The conversion below uses the sizes
        // returned with the raw data.
        error = mFormOcr.getImageInfo(nCopyImgAddr2, cropImageInfo);
        if (error != 0) {
            Logger.e("InziFormOcrTest", "error - formOcr.getImageInfo() ec: " + error);
            error = mFormOcr.freeResultImage(nCopyImgAddr2);
            return;
        }

        Logger.i("InziFormOcrTest", "cropImageInfo: " + "width = " + cropImageInfo[0] + ", " + "height = " + cropImageInfo[1] + ", " + "bpp = " + cropImageInfo[2]);

        byte[] cropImageData = null;
        int[] cropImageDataInfo = new int[4]; // x, y, bpp, pitch
        // The RGBA conversion reads only width and height and takes 3 bytes per pixel, so the data
        // is treated as tightly packed 24-bit RGB. Pitch is logged but not used.
        cropImageData = mFormOcr.getImageRawData(nCopyImgAddr2, cropImageDataInfo);
        if (cropImageData == null) {
            Logger.e("InziFormOcrTest", "error - formOcr.getImageRawData() failure");
            error = mFormOcr.freeResultImage(nCopyImgAddr2);
            return;
        }

        Logger.i("InziFormOcrTest", "cropImageDataInfo: " + "width = " + cropImageDataInfo[0] + ", " + "height = " + cropImageDataInfo[1] + ", " + "bpp = " + cropImageDataInfo[2] + ", " + "pitch = " + cropImageDataInfo[3]);

        // For example, a 100x50 crop turns 15,000 RGB bytes into 20,000 RGBA bytes.
        byte[] cropImageDataRgba = expandRgbToRgba(cropImageData, cropImageDataInfo[0], cropImageDataInfo[1]);
        output.rgbData = cropImageDataRgba;
        output.rgbDataLen = output.rgbData.length;
        output.rgbHeight = cropImageDataInfo[1];
        output.rgbWidth = cropImageDataInfo[0];
        output.rgbBpp = cropImageDataInfo[2];


        // InziFormOcr 이미지 할당 해제 (후처리)
        error = mFormOcr.freeResultImage(nCopyImgAddr2);
        if (error != 0) {
            Logger.e("InziFormOcrTest", "error - formOcr.freeResultImage() ec: " + error);
        }

        //인식 실패시
        recognizeResult.setRecognizeResultFail(context, 353637664, output, 0);
    }

    /**
     * Copies the whole pixel buffer, rowBytes*height bytes, and keeps three of every four bytes.
     * The index math takes each row as width*4 bytes, which holds when rowBytes equals width*4.
     * copyPixelsToBuffer writes ARGB_8888 pixels as R, G, B, A bytes.
     */
    private byte[] bitmapToRgb(Bitmap bitmap) {

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        int rgbSize = bmWidth * bmHeight * 3;
        ByteBuffer rgba = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(rgba);
        byte[] rgbaBytes = rgba.array();
        byte[] rgbBytes = ByteBuffer.allocate(rgbSize).array();

        for (int i = 0; i < bmHeight; ++i) {
            for (int j = 0; j < bmWidth; ++j) {
                // RGB <-- RGBA
                int rgbIdx = bmWidth * 3 * i + j * 3;
                int rgbaIdx = bmWidth * 4 * i + j * 4;
                rgbBytes[rgbIdx + 0] = rgbaBytes[rgbaIdx + 0]; // R
                rgbBytes[rgbIdx + 1] = rgbaBytes[rgbaIdx + 1]; // G
                rgbBytes[rgbIdx + 2] = rgbaBytes[rgbaIdx + 2]; // B
            }
        }

        return rgbBytes;
    }

    /**
     * rgbBytes must hold at least width*height*3 bytes, or the loop runs past its end.
     */
    private byte[] expandRgbToRgba(byte[] rgbBytes, int width, int height) {

        int imagePixelCount = width * height;

        byte[] rgbaBytes = new byte[imagePixelCount * 4];

        for (int i = 0; i < imagePixelCount; i ++) {
            // RGBA <-- RGB
            int rgbIdx = i * 3;
            int rgbaIdx = i * 4;
            rgbaBytes[rgbaIdx + 0] = rgbBytes[rgbIdx + 0]; // R
            rgbaBytes[rgbaIdx + 1] = rgbBytes[rgbIdx + 1]; // G
            rgbaBytes[rgbaIdx + 2] = rgbBytes[rgbIdx + 2]; // B
            // Alpha is set to 255, so every pixel is fully opaque.
            rgbaBytes[rgbaIdx + 3] = (byte)255; // A
        }

        return rgbaBytes;
    }

}
