package com.quariro.form.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.quariro.form.util.CommonUtils;
import com.quariro.ocr.InziFormOcrResultRgb;

import java.io.ByteArrayInputStream;

/**
 * 판독 결과 정보 클래스
 */
public class RecognizeResult
{
	/**
	 * clean() resets this to null, so the next getInstance() builds a fresh object.
	 */
	private static volatile RecognizeResult instance;
	private static final int MASKING_COLOR = 0xFF000000;
	
	private ResultImageInterface resultImage; // Object for handling recognized images
    private ResultOCRInterface resultOCR; 

	public static RecognizeResult getInstance() {
		if (instance == null) {
			synchronized(RecognizeResult.class) {
				if (instance == null) {
					instance = new RecognizeResult();
				}
			}
		}
		return instance;
	}

	/**
	 * The holder type is chosen once, from NEED_ENC_IMAGE_DATA. Changing that flag later has no
	 * effect until clean() drops the holder.
	 */
	private void initImage(Context ctx)
	{
		if (resultImage == null)
        {
            if (MProfile.getInstance().NEED_ENC_IMAGE_DATA)
            {
                // 이미지 데이터를 암호화하는 경우
                resultImage = new EncRecogResultImage(ctx);
            }
            else
            {
                // 이미지 데이터를 암호화하지 않는 경우
                resultImage = new NoEncRecogResultImage();
            }			
		}
	}

    /**
     *  인식정보를 포함한 이미지 클래스를 파기하고, 싱글턴 인스턴스도 제거한다.
     */
	public void clean()
	{
        if (resultImage != null)
		    resultImage.clean();

        // resultOCR is not released here; cleanRecogData does that.
        resultImage = null;
		instance = null;
	}

	public void cleanOriginImage()
    {
        if (resultImage != null)
            resultImage.cleanOriginByte();
    }

	/**
	 * Order: OCR data first, then the image holder and singleton, then the profile key.
	 */
	public void cleanRecogData()
    {
        if (resultOCR != null)
        {
            resultOCR.cleanData();
            resultOCR = null;
        }

        // If this object is not the current singleton, its own resultImage is left as is.
        if (instance != null)
            instance.clean();

        MProfile.getInstance().clearKey();
    }
	
	private int mRetValue = 0;   						//리턴값
    private float mRecogTime = 0.0f; 					//판독 소요 시간
    private int mRecogType = 0;
    private Point[] mCroppedPoints = null;		// 잘라내기를 위한 실제 좌표 값
    
    public int getRetValue() {
		return mRetValue;
	}
    
    public float getRecogTime() {
		return mRecogTime;
	}

    public Point[] getCroppedPoints() { return mCroppedPoints; }

    public void setCroppedPoints(Point[] point) { mCroppedPoints = point; }

	public boolean enableNextShot()
	{
        return enableNextShot;
	}

	public void setEnableNextShot(boolean enableNextShot)
	{
		this.enableNextShot = enableNextShot;
	}
    	
	private boolean enableNextShot = false;
	
	/**
	 * 판독정보 설정(판독진행 이후에 사용된다.)
	 * @param value 성공/에러 판별 값
	 */
	public void setRecognizeResult(int value)
	{
		mRetValue = value;
	}

    /**
     * 판독된 이미지의 정보를 설정한다.
     * @param ctx 호출한 액티비티
     * @param value 판독 성공 여부(리턴값)
     * @param srcRgb 인식결과 이미지가 포함된 구조체
     * @param recogTime 판독 시간
     */
    public void setRecognizeResult(Context ctx, int value, InziFormOcrResultRgb srcRgb, float recogTime) {
        mRetValue = value;
        mRecogTime = recogTime;
        
        //판독해야될 이미지를 우선적으로 얻어옴.
        initImage(ctx);
        // The holder reads srcRgb before it is cleared below, so these two steps cannot be
        // swapped.
        resultImage.setRecognizeResult(srcRgb);

        //판독된 정보는 모두 지움
		srcRgb.clear();
	}

    /**
     * 판독에 실패한 이미지의 경우 실패한 이미지를 저장한다.
     * @param ctx 전달된 액티비티
     * @param value 실패에러값,
     * @param srcRgb 이미지가 포함된 실제 전달값
     * @param recogTime 판독 시간
     */
    public void setRecognizeResultFail(Context ctx, int value, InziFormOcrResultRgb srcRgb, float recogTime) {
		// Unlike the success path, the recognition time is not stored and srcRgb is not cleared.
		mRetValue = value;
		
        //판독해야될 이미지를 우선적으로 얻어옴.
        initImage(ctx);
        resultImage.setRecognizeResultFail(srcRgb);
	}

    /**
     * 원본이미지를 클래스 내부 버퍼에 저장한다.
     * 암호화 설정에 따라 원본 또는 암호화된 이미지가 저장된다.
     * @param ctx 전달된 액티비티
     * @param inputStream ByteArrayInputStream 타입의 이미지 스트림
     */
    public void storeOrigin(Context ctx, ByteArrayInputStream inputStream)
    {
        initImage(ctx);
        resultImage.storeOrigin(inputStream);
    }

    /**
     * 원본이미지 비트맵을 클래스 내부 버퍼에 저장한다.
     * 암호화 설정에 따라 원본 또는 암호화된 이미지가 저장된다.
     * @param ctx 전달된 액티비티
     * @param savePointer 전달된 이미지 버퍼
     */
    public void storeOrigin(Context ctx, byte[] savePointer)
	{
        initImage(ctx);
		resultImage.storeOrigin(savePointer);
	}

	/**
	 * 원본 이미지를 가져온다.
	 * @return Bitmap 이미지
	 */
	public Bitmap getOriginImage()
	{
        if (resultImage != null)
            return resultImage.getOriginImage();

		return null;
	}

    /**
     * 원본 이미지의 픽셀수를 가져온다.
     *
     * @return String 픽셀수
     */
    public String getOriginImageResolution()
    {
        if (resultImage != null)
            return resultImage.getOriginImageResolution();

        return "ORIGIN IMAGE DOES NOT EXIST!!";
    }

	/**
	 * 판독된 이미지를 가져온다.
	 * @return Bitmap 이미지
	 */
	public Bitmap getRecogResultImage()
	{
		// Requires a prior storeOrigin or setRecognizeResult* call, because only those create
		// resultImage. The same holds for the editing methods below.
		return resultImage.getRecogResultImage(resultOCR);
	}

	/**
	 * 이미지 편집정보 설정
	 * @param recogedBitmap 편집된 이미지 정보
	 */
	public void setEditedBitmap(Bitmap recogedBitmap)
	{
		resultImage.setEditedBitmap(recogedBitmap);
	}

	/**
	 * 편집된 이미지를 가져온다.
	 * @return 편집된 이미지 정보
	 */
	public Bitmap getEditedBitmap()
	{
		return resultImage.getEditedBitmap();
	}

	/**
	 * 이미지 편집에서 사용자의 편집에 의해 재인식이 일어나면 호출하는 메서드
	 */
	public void replaceRecogedBitmap(Bitmap b) { resultImage.replaceRecogedBitmap(b); }

	/**
	 * 원본 이미지를 가져온다.
	 * @return byte[] 이미지 바이트 배열
	 */
	public byte[] origin()
	{
		if(resultImage != null)
			return resultImage.origin();

		return null;
	}

	/**
	 * SEED, BASE64 복호를 위한 ID 이미지 생성(이미지 마스킹 좌표 설정후 호출)
	 *
	 * @param isRecognized       판독과정을 거쳤는지에 대한 여부
	 * @param isUsedManualCrop   매뉴얼 크롭을 적용할 것인지에 대한 여부
	 * @param isWhiteBackGround  흰색 배경을 적용할 것인지에 대한 여부
	 * @return byte[] 변조된 비트맵 이미지 리턴
	 */
	public byte[] getEncJPEGIDImg(boolean isRecognized, boolean isUsedManualCrop, boolean isWhiteBackGround, Context context) {
		// Builds a new converter on each call. Returns null if its image adapter cannot be
		// initialised.
		ImageConverter imageConverter = new ImageConverter(context);

		if (!imageConverter.initImageIOAdapter()) {
			CommonUtils.log("e", "init imageConverter has been failed.");
			return null;
		}

		// The converter gets the current holder, OCR result and mRecogType. mRecogType is never
		// changed in this class and stays 0.
		return imageConverter.getEncJPEGIDImg(isRecognized, isUsedManualCrop, isWhiteBackGround, context, resultImage, mRecogType, resultOCR);
	}

	/**
	 * SEED, BASE64 복호를 위한 TIFF ID 이미지 생성(이미지 마스킹 좌표 설정후 호출)
	 *
	 * @param isRecognized       판독과정을 거쳤는지에 대한 여부
	 * @param isUsedManualCrop   매뉴얼 크롭을 적용할 것인지에 대한 여부
	 * @param isWhiteBackGround  흰색 배경을 적용할 것인지에 대한 여부
	 * @param imageType         이미지 변환 옵션
	 * @param ocrType           판독 타입
	 * @param threshold         이미지 변환 임계값
	 * @param context
	 * @param isThumbnail       썸네일 사용 여부
	 * @return byte[] 변조된 이미지 리턴
	 */
	public byte[] getEncTiffIDImg(boolean isRecognized, boolean isUsedManualCrop, boolean isWhiteBackGround,
								  int imageType, int ocrType, double threshold, Context context, boolean isThumbnail) {
		ImageConverter imageConverter = new ImageConverter(context);

		if (!imageConverter.initImageIOAdapter()) {
			CommonUtils.log("e", "init imageConverter has been failed.");
			return null;
		}

		return imageConverter.getEncTiffIDImg(isRecognized, isUsedManualCrop, isWhiteBackGround, imageType, ocrType, threshold, context, isThumbnail, resultImage, mRecogType, resultOCR);
	}

	/**
	 * 판독된 이미지가 있는 암호화 버퍼를 가져온다.
	 * @return byte[] 이미지 바이트 배열
	 */
	public byte[] getEncRecogedImg()
	{
		if(resultImage != null)
			return resultImage.getEncRecogImg();

		return null;
	}

	/**
	 * 원본 이미지가 저장된 암호화 버퍼를 가져온다.
	 * @return byte[] 이미지 바이트 배열
	 */
	public byte[] getEncOrigin()
	{
		if(resultImage != null)
			return resultImage.getEncOrigin();

		return null;
	}

}
