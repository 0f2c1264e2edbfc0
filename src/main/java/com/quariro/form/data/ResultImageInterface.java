package com.quariro.form.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.quariro.form.util.CommonUtils;
import com.quariro.ocr.InziFormOcrResultRgb;

import java.io.ByteArrayInputStream;

/**
 * 신분증 인식 후 클라이언트에 넘겨줄 인식결과 이미지 클래스이다.
 */
public abstract class ResultImageInterface
{
	//초기화 함수
	public abstract void clean();	// 가지고 있는 모든 데이터를 삭제함

	public abstract void cleanOriginByte();	// 원본 이미지 버퍼를 초기화함

	//편집된 이미지 저장과 반환
	public abstract void setEditedBitmap(Bitmap recogedBitmap);
	public abstract Bitmap getEditedBitmap();

	//재판독 여부에 따라 bitmap을 재설정
	public abstract void replaceRecogedBitmap(Bitmap recogedBitmap);

	//판독 결과 이미지의 저장
	public abstract void setRecognizeResult(InziFormOcrResultRgb svrRgb);
	public abstract void setRecognizeResultFail(InziFormOcrResultRgb svrRgb);

	//판독 결과 정보 데이터 셋팅
	public abstract void storeOrigin(ByteArrayInputStream inputStream);	// 원본 스트림 삽입
	public abstract void storeOrigin(byte[] galleryBuffer);					// 원본 이미지 삽입
	public abstract void setRecognizedBitmap();							// 판독된 이미지 삽입 (재판독 처리 관련)

	//기본 데이터 반환 메서드
	public abstract byte[] getEncOrigin();						// 암호화된 원본 이미지 가져오기
	public abstract byte[] getEncRecogImg();					// 암호화된 판독 이미지 가져오기
	public abstract byte[] origin();											// 원본 이미지 버퍼 가져오기
	public abstract Bitmap getOriginImage();									// 원본 이미지 가져오기
	public abstract Bitmap getRecogResultImage(ResultOCRInterface resultRecog);	// 판독 이미지 가져오기
	public abstract String getOriginImageResolution(); //원본 이미지 픽셀수 반환

	//후면 이미지 회전 및 마스킹
	protected Bitmap getBacksideImage(Bitmap backImage, int backRotation, boolean isBackMasked, int maskingColor)
	{
		Bitmap ret = null;
		if (null == backImage) return ret;

		int width, height, screenRotation;
		Bitmap b = null;

		width = backImage.getWidth();
		height = backImage.getHeight();

		screenRotation = 0;

		// Rotates 90 degrees only in user portrait mode when the image is taller than wide.
		if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT && width < height)
			screenRotation = 90;

		if (screenRotation != 0) {
			Matrix m = new Matrix();
			m.postRotate(screenRotation);
			b = Bitmap.createBitmap(backImage, 0, 0, width, height, m, true);
			backImage.recycle();
			backImage = b;
			b = null;
		}
		if (isBackMasked) {
			float fW, fH;
			fW = (float) backImage.getWidth();
			fH = (float) backImage.getHeight();
			// Mask area as fractions of the image. For 1000x800: left 40, top 300, right 400,
			// bottom 750.
			Rect r = new Rect((int) (fW * 0.04), (int) (fH * 0.375), (int) (fW * 0.4), (int) (fH * 0.9375));
			ret = CommonUtils.addMasking(backImage, r, maskingColor);
		} else ret = backImage;
		return ret;
	}

	/**
	 * Zeroes the array in place; the caller's reference stays non-null.
	 */
	protected void clearByteImg(byte[] tmpData)
	{
		if (tmpData != null)
		{
			int nCnt = tmpData.length;

			for (int n = 0; n < nCnt; n++)
			{
				tmpData[n] = 0x00;
			}
		}
	}

	//실제 클래스 내부 용도의 Bitmap 객체 생성
	public Bitmap getRecogResultImage(int recoResult, Bitmap origin, ResultOCRInterface resultRecog, boolean isApplyMasking, boolean isApplyFrus, boolean isApplyGamBang, int maskingcolor) { return origin; }
	protected Bitmap getRecogResultImage(int recoResult, Bitmap origin, ResultOCRInterface resultRecog, boolean isApplyMasking, boolean isApplyFrus, boolean isApplyGamBang, int widthPercent, int heightPercent) { return origin; }
	protected Bitmap getRecogResultImage(int recoResult, Bitmap origin, ResultOCRInterface resultRecog, int threshold, int backrotation, int bShowType, int color) { return origin; }
	protected Bitmap getRecogResultImage(Bitmap origin) { return origin; }

	protected int getImageQuality()
	{
		int imageQuality = MProfile.getInstance().COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE;

		// Clamps the quality to 0..100, e.g. 120 becomes 100 and -5 becomes 0.
		if (imageQuality > 100) imageQuality = 100;
		else if (imageQuality < 0) imageQuality = 0;

		return imageQuality;
	}

}
