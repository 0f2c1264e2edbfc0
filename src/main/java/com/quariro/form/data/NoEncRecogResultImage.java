/*
 * Keeps the captured original image as encoded bytes, and the recognition and edit results as
 * Bitmaps, without encryption, so both getEnc methods return null. Callers store the original
 * first. They then set the recognized image from an OCR RGB buffer, from the original itself, or
 * from a re-recognition, and the getters hand out the held objects. Each setter for the recognized
 * bitmap recycles the previous one before replacing it, so a bitmap obtained earlier from
 * getRecogResultImage cannot be drawn after the next set or replace. clean releases everything.
 */
package com.quariro.form.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quariro.form.util.CommonUtils;
import com.quariro.ocr.InziFormOcrResultRgb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 암호화하지 않는 신분증 이미지 저장 클래스
 */
public class NoEncRecogResultImage extends ResultImageInterface {
    /**
     * Encoded image file bytes that BitmapFactory can decode, not raw pixels; origin() exposes
     * this same array.
     */
    private byte[] originByte = null;
    private Bitmap recogedBitmap = null;
    Bitmap editedBitmap = null;
    private boolean isMasked = false, isBackSideMasked = false;

    @Override
    public void clean() {
        // clearByteImg zeroes the array contents in place, and the field keeps pointing at the
        // zeroed array.
        clearByteImg(originByte);
        if (recogedBitmap != null) {
            recogedBitmap.recycle();
            recogedBitmap = null;
        }
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    @Override
    public void cleanOriginByte() {
        clearByteImg(originByte);
    }

    @Override
    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    @Override
    public byte[] getEncOrigin() {
        return null;
    }

    @Override
    public byte[] getEncRecogImg() {
        return null;
    }

    /**
     * 원본 이미지를 가져온다.
     *
     * @return Bitmap 획득한 이미지를 리턴한다.
     */
    @Override
    public Bitmap getOriginImage() {
        // Decodes a new Bitmap on every call, so the caller owns the returned object.
        if (originByte != null)
            return BitmapFactory.decodeByteArray(originByte, 0, originByte.length);

        return null;
    }

    /**
     * 원본 이미지의 픽셀수 (1920x1080)를 가져온다.
     *
     * @return String 픽셀수를 리턴한다.
     */
    @Override
    public String getOriginImageResolution() {
        if (originByte != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
            // result is their product as text, so 1920x1080 gives "2073600".
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeByteArray(originByte, 0, originByte.length, options);
            try {
                return (String.valueOf(options.outHeight * options.outWidth));

            } finally {
                if (bmp != null) {
                    bmp.recycle();    //bitmap 메모리 해제
                }
            }
        }
        return "ORIGIN IMAGE IS NOT EXSIST!!";

    }

    /**
     * 판독된 이미지를 가져온다.
     *
     * @return Bitmap 이미지
     */
    @Override
    public Bitmap getRecogResultImage(ResultOCRInterface resultRecog) {
        return recogedBitmap;
    }

    /**
     * 원본 이미지가 저장된 내부 버퍼를 가져온다.
     *
     * @return 원본이미지의 버퍼를 리턴한다.
     */
    @Override
    public byte[] origin() {
        return originByte;
    }

    /**
     * 이미지 편집에서 사용자의 편집에 의해 재인식이 일어나면 호출하는 메서드
     */
    @Override
    public void replaceRecogedBitmap(Bitmap recogedBitmap) {
        if (this.recogedBitmap != null) {
            this.recogedBitmap.recycle();
            this.recogedBitmap = null;
        }

        // Takes ownership of the passed bitmap; clean() will recycle it.
        this.recogedBitmap = recogedBitmap;
    }

    /**
     * 편집된 이미지를 저장한다.
     *
     * @param recogedBitmap 편집된 비트맵 이미지
     */
    @Override
    public void setEditedBitmap(Bitmap recogedBitmap) {
        this.editedBitmap = recogedBitmap;
    }

    /**
     * 판독된 이미지의 비트맵을 복사하여 클래스 내부 버퍼에 저장한다.
     *
     * @param rgb InziFormOcrResultRgb 타입의 판독결과 정보
     */
    @Override
    public void setRecognizeResult(InziFormOcrResultRgb rgb) {
        if (recogedBitmap != null) {
            recogedBitmap.recycle();
            recogedBitmap = null;
        }

        int w = rgb.rgbWidth;
        int h = rgb.rgbHeight;
        // Empty or zero-sized input leaves recogedBitmap null, because the old bitmap was already
        // released above.
        if (w <= 0 || h <= 0 || rgb.rgbData == null || rgb.rgbDataLen <= 0)
            return;

        try {
            // ARGB_8888 uses 4 bytes per pixel, so copyPixelsFromBuffer needs at least w*h*4
            // bytes, for example 2,400,000 for 1000x600.
            recogedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (recogedBitmap == null) {
                return;
            }

            ByteBuffer buffer = ByteBuffer.wrap(rgb.rgbData);
            // rewind moves the wrapped buffer to position 0 so the copy starts at the first byte.
            recogedBitmap.copyPixelsFromBuffer(((Buffer) buffer).rewind());
            ((Buffer) buffer).clear();

        } catch (Exception e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 1");
            // Runs when the pixel copy fails, for instance when the buffer is shorter than w*h*4.
            // rgbData is then decoded as an encoded image file, which yields null if it is not
            // one.
            recogedBitmap = BitmapFactory.decodeByteArray(rgb.rgbData, 0, rgb.rgbDataLen);
        }
    }

    /**
     * 인식에 실패한 경우 인식이 실패한 이미지 데이터를 입력받고 이 값을 클래스 내부 Bitmap 변수에 저장한다.
     *
     * @param rgb InziFormOcrResultRgb 타입의 인식실패 이미지 데이터
     */
    @Override
    public void setRecognizeResultFail(InziFormOcrResultRgb rgb) {
        if (recogedBitmap != null) {
            recogedBitmap.recycle();
            recogedBitmap = null;
        }

        int w = rgb.rgbWidth;
        int h = rgb.rgbHeight;
        if (w <= 0 || h <= 0 || rgb.rgbData == null || rgb.rgbDataLen <= 0)
            return;

        // Performs the same conversion as setRecognizeResult but with no try block and no
        // fallback, so a failure here propagates to the caller.
        recogedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        ByteBuffer buffer = ByteBuffer.wrap(rgb.rgbData);
        recogedBitmap.copyPixelsFromBuffer(((Buffer) buffer).rewind());
        ((Buffer) buffer).clear();
    }

    /**
     * 원본이미지에서 추출한 Bitmap 객체를 판독 이미지 멤버 변수에 저장한다.
     */
    @Override
    public void setRecognizedBitmap() {
        // With no stored original there is nothing to decode, and the current recognized bitmap is
        // kept.
        if (originByte == null)
            return;

        if (recogedBitmap != null) {
            recogedBitmap.recycle();
            recogedBitmap = null;
        }
        // The original image itself becomes the recognized image.
        recogedBitmap = BitmapFactory.decodeByteArray(originByte, 0, originByte.length);
    }

    /**
     * 원본이미지를 클래스 내부 버퍼에 저장한다.
     *
     * @param inputStream ByteArrayInputStream 타입의 이미지 스트림
     */
    @Override
    public void storeOrigin(ByteArrayInputStream inputStream) {
        clearByteImg(originByte);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Copies in 256000-byte blocks until read returns -1; a 600,000-byte stream, for example,
        // takes reads of 256000, 256000 and 88000.
        final int BLOCK_SIZE = 256000;
        byte[] buffer = new byte[BLOCK_SIZE];
        int count;
        while (true) {
            count = inputStream.read(buffer, 0, BLOCK_SIZE);

            if (count == -1) break;

            os.write(buffer, 0, count);
        }

        try {
            os.flush();
            originByte = os.toByteArray();
            os.close();

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(originByte, 0, originByte.length, option);

            CommonUtils.log("i", "origin image size = (w:" + option.outWidth + ", h:" + option.outHeight + ")");
        } catch (IOException e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 4");
        }
    }

    /**
     * 원본이미지 비트맵을 클래스 내부 버퍼에 저장한다.
     *
     * @param origin byte[] 타입의 이미지 비트맵
     */
    @Override
    public void storeOrigin(byte[] origin) {
        // Zeroing is skipped when the same array is passed again, since it would wipe the incoming
        // image.
        if (originByte != origin)
            clearByteImg(originByte);
        // Stores the caller's array itself, not a copy; origin must be non-null because its length
        // is read below.
        originByte = origin;

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(originByte, 0, originByte.length, option);

        CommonUtils.log("i", "origin image size = (w:" + option.outWidth + ", h:" + option.outHeight + ")");
    }

}
