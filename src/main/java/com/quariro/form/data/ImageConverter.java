/*
 * Wraps a native image codec behind a license gate and builds encrypted ID images.
 * initImageIOAdapter has to run first: it gets the shared ImageIOAdapter, asks it for a license
 * result and stores that result. Most public methods then check the stored result before they hand
 * file conversion, TIFF page counting, extraction, merging or tag insertion to the adapter. The
 * two getEnc methods decrypt a recognition image through CryptoManager and let
 * ResultImageInterface draw onto it. They then re-encode it, either alone or merged with a second
 * TIFF page, encrypt the bytes, clear plaintext buffers and recycle the bitmap.
 */
package com.quariro.form.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.quariro.form.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Image 변환을 담당하는 클래스. 변환에 필요한 라이센스체크도 담당한다.
 */

public class ImageConverter {

    /*
     * 이미지 압축 타입은 codec에 정의와 동일해야 한다.
     */
    public static final int IMAGE_COMP_TYPE_NONE = 1;
    public static final int IMAGE_COMP_TYPE_RLE = 2;
    public static final int IMAGE_COMP_TYPE_G3 = 3;
    public static final int IMAGE_COMP_TYPE_G4 = 4;
    public static final int IMAGE_COMP_TYPE_LZW = 5;
    public static final int IMAGE_COMP_TYPE_JPEG_IN_TIFF = 7;
    public static final int IMAGE_COMP_TYPE_JPEG2000_IN_TIFF = 34713;
    public static final int IMAGE_COMP_TYPE_JPEG2000_IN_TIFF_WITH_TAG = 34712;

    /*
     * 이미지 파일 타입은 codec에 정의와 동일해야 한다.(CommonDef와 동일해야 함)
     */
    public static final int IMAGE_FILE_TYPE_JPEG = 1;
    public static final int IMAGE_FILE_TYPE_JPEG2000 = 2;
    public static final int IMAGE_FILE_TYPE_TIFF = 3;

    private ArrayList<Masker> mMaskingList = new ArrayList<Masker>();
    private int mMaskingColor = Color.WHITE;
    private Context mContext;
    private ImageIOAdapter mAdapter;
    /**
     * Result of the adapter's license check. It starts at 0, which checkLicense treats as valid,
     * so the gate passes until initImageIOAdapter stores a negative code; mAdapter is still null
     * until then.
     */
    private int mLicenseResult = 0;


    public ImageConverter(Context context) {
        this.mContext = context;
    }


    /**
     * A license result of zero or above passes and a negative code fails. Callers then return -1,
     * null or false, or ignore the call, depending on their return type.
     */
    private boolean checkLicense() {
        if (mLicenseResult >= 0)
            return true;
        return false;
    }

    public  void addMasking(Masker masker) {
        if (checkLicense() == false)
            return;
        mMaskingList.add(masker);
    }

    /**
     * The adapter's int status is returned as is, and -1 is also returned when the license check
     * fails.
     */
    public int convertToBitmap(String fileName, String sourceFile) {
        if (checkLicense() == false)
            return -1;
        return mAdapter.loadImage_FILE(fileName, sourceFile);
    }

    /**
     * index is forwarded as the adapter's page offset for the extracted TIFF page.
     */
    public int extractTiffFile(String targetFile, int index, String destFile) {
        if (checkLicense() == false)
            return -1;
        return mAdapter.extractTIFF_FILE(targetFile, index, destFile);
    }

    /**
     * 암호화된 JPEG 이미지를 반환한다.
     *
     *
     * @param needMask : 마스킹필요여부
     * @param needName : 성명필요여부
     * @param needAll : 원본 이미지 인지 아닌지 여부
     * @param taskId : 태스크 아이디
     * @return Encrypted JPEG Image byte 배열
     */
    public byte[] getEncJPEGIDImg(boolean needMask, boolean needName, boolean needAll, Context context, ResultImageInterface resultImageInterface, int taskId, ResultOCRInterface resultOCRInterface) {
        byte[] recogCopyImg = resultImageInterface.getEncRecogImg();
        byte[] byteArray = null;
        byte[] requiredImage = null;
        byte[] decryptRequired = null;
        Bitmap recogBitmap = null;

        // Without an encrypted recognition image nothing is decrypted or encrypted, and the method
        // returns null.
        if (recogCopyImg != null) {
            CryptoManager cryptoManager = CryptoManager.newInstance(context);

            recogCopyImg = resultImageInterface.getEncRecogImg();
            decryptRequired = cryptoManager.decrypt(recogCopyImg);

            try {
                // Decoding and drawing share one try, so an exception from either step, including
                // a null decrypted buffer dereferenced here, makes the method return null.
                recogBitmap = BitmapFactory.decodeByteArray(decryptRequired, 0, decryptRequired.length);
                // The decoded bitmap is replaced by the one ResultImageInterface returns, with the
                // mask, name and full-image flags forwarded and Color.BLACK as the last argument.
                recogBitmap = resultImageInterface.getRecogResultImage(taskId, recogBitmap, resultOCRInterface, needMask, needName, needAll, Color.BLACK);
            } catch(Exception e){
                return null;
            }
            requiredImage = CommonUtils.bitmaptoByteArrayofFileOutputStream(context, recogBitmap);
            // Encryption runs only when re-encoding produced bytes; otherwise byteArray stays null
            // and null is returned.
            if (requiredImage != null)
                byteArray = cryptoManager.getEncryptMem(requiredImage);
            // The CryptoManager is destroyed only after both decryption and encryption have used
            // it.
            cryptoManager.destroy();
        }
        // Clearing the decrypted and re-encoded buffers and recycling the bitmap keeps unencrypted
        // image data from staying in memory after the call.
        CommonUtils.clearByteImg(decryptRequired);
        CommonUtils.clearByteImg(requiredImage);
        if (recogBitmap != null)
            recogBitmap.recycle();
        return byteArray;
    }

    /**
     * 암호화된 TIFF 이미지를 반환한다.
     *
     * @param needMask 마스킹필요여부
     * @param needName 성명필요여부
     * @param needAll 원본 이미지 인지 아닌지 여부
     * @param compressType TIFF 압축 타입
     * @param compressQuality TIFF 압축 품질
     * @param dpi Dots Per Inch
     * @param taskId 태스크 아이디
     * @return Encrypted TIFF Image byte 배열
     */
    public byte[] getEncTiffIDImg(boolean needMask, boolean needName, boolean needAll, int compressType, int compressQuality, double dpi, Context context, boolean originTiffSave, ResultImageInterface resultImageInterface, int taskId, ResultOCRInterface resultOCRInterface) {
        byte[] recogCopyImg = resultImageInterface.getEncRecogImg();
        byte[] encOriTiffResultImg = null;
        byte[] mergeTiffImg = null;
        byte[] byteArray = null;
        byte[] decryptRequired = null;
        byte[] withCardTifTarget = null;
        byte[] oriTiffTmpFile = null;
        byte[] withCardTiffTmp = null;
        Bitmap recogBitmap = null;

        if (recogCopyImg != null) {
            CryptoManager cryptoManager = CryptoManager.newInstance(context);

            decryptRequired = cryptoManager.decrypt(resultImageInterface.getEncRecogImg());
            // With originTiffSave set, the second page is the decrypted original image; otherwise
            // an encoded dummy bitmap takes its place, so the merge still gets two pages.
            if (originTiffSave) {
                encOriTiffResultImg = cryptoManager.decrypt(resultImageInterface.getEncOrigin());   //전체 이미지 tif 형태
            } else {
                encOriTiffResultImg = CommonUtils.bitmapToByteArray(CommonUtils.createDummyBitmap());
            }

            try {
                recogBitmap = BitmapFactory.decodeByteArray(decryptRequired, 0, decryptRequired.length);
                recogBitmap = resultImageInterface.getRecogResultImage(taskId, recogBitmap, resultOCRInterface, needMask, needName, needAll, Color.BLACK);
            } catch(Exception e){
                return null;
            }

            withCardTiffTmp = CommonUtils.bitmaptoByteArrayofFileOutputStream(context, recogBitmap);

            if (withCardTiffTmp != null) {// 카드 tiff temp
                // The card page is converted with the caller's compression arguments and dpi,
                // which are passed through to saveImageMem in order.
                withCardTifTarget = saveImageMem(withCardTiffTmp, compressType, compressQuality, dpi);
                // 더미 이미지는 항상 100으로 변환한다.
                oriTiffTmpFile = saveImageMem(encOriTiffResultImg, compressType, compressQuality, originTiffSave ? dpi : 100.0); // 원본 TIFF temp
                // Page order is fixed: the masked card image comes first, then the original or
                // dummy page.
                mergeTiffImg = mergeTiffMem(withCardTifTarget, oriTiffTmpFile);      //이미지 병합 tiff(이미지병합+전체이미지 (탭) => tiff)
            }
            byteArray = cryptoManager.getEncryptMem(mergeTiffImg);
            cryptoManager.destroy();
        }
        CommonUtils.clearByteImg(decryptRequired);
        CommonUtils.clearByteImg(withCardTiffTmp);
        CommonUtils.clearByteImg(mergeTiffImg); //이미지 병합 tiff
        CommonUtils.clearByteImg(encOriTiffResultImg); //전체 이미지 tif 형태
        if (recogBitmap != null)
            recogBitmap.recycle();
        return byteArray;
    }

    /**
     * 이미지 파일 용량 반환
     *
     * @param filePath
     * @return 이미지 파일 용량
     */
    public long getFileSize(String filePath) {
        // Returns -1 for a failed license, a null path, a missing file or any exception from File;
        // otherwise it returns File.length() in bytes, which is also logged.
        if (checkLicense() == false)
            return -1;

        long rtnSize = -1;
        if (filePath == null) {
            return -1;
        }

        try {
            File file = new File(filePath);
            if(!file.exists()) {
                return -1;
            }
            rtnSize = file.length();
        } catch(Exception e) {
            rtnSize = -1;
        }
        Log.i("getFileSize::", String.valueOf(rtnSize));
        return rtnSize;
    }

    public int getTiffTotalPageFile(String targetFile) {
        if (checkLicense() == false)
            return -1;
        return mAdapter.getTIFFTotalPage_FILE(targetFile);
    }

    /**
     * Must run before any adapter-backed method because it sets mAdapter. The native library
     * directory it passes only takes effect on the first getInstance call in the process.
     */
    public boolean initImageIOAdapter() {
        try {
            mAdapter = ImageIOAdapter.getInstance(mContext.getApplicationInfo().nativeLibraryDir);
            // The license is checked only when the native libraries loaded; a failed load leaves
            // mLicenseResult unchanged and returns false.
            if(mAdapter.getPrepareResult() == true) {
                mLicenseResult = mAdapter.checkLicense(mContext);
                return checkLicense();
            }
            return false;
        } catch (Exception e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 1");
            return false;
        }
    }

    /**
     * Returns null on a failed license; otherwise the adapter writes tagData under the image-index
     * string tag and then adds a second tag that holds its byte length.
     */
    public byte[] insertTiffTagMem(byte[] target, byte[] tagData) {
        if (checkLicense() == false)
            return null;
        return mAdapter.insertWooriTIFFTag_Mem(target, tagData);
    }

    /**
     * idBoundary must hold at least four ints, which the adapter packs into a 16-byte
     * little-endian block for a draw-objects tag and its length tag.
     */
    public byte[] insertTiffTagMemEx(byte[] target, int[] idBoundary) {
        if (checkLicense() == false)
            return null;
        return mAdapter.insertHanawTIFFTag_Mem(target, idBoundary);
    }

    /**
     * Builds a multi-page TIFF in memory from the listed files in list order and writes it with
     * recordFile. The first file's conversion starts the result and each later one is merged after
     * it, so files A, B and C give merge(merge(A, B), C).
     */
    public void mergeJpegFilesToTiff(ArrayList<String> jpegFileName, String targetFileName, int option, int compressType, double quality) {
        byte[] jpegBuf = null;
        byte[] str = null;
        for(int i=0; i<jpegFileName.size(); i++) {
            //JPEG 파일을 JPEG 메모리로 가져온다.
            try {
                FileInputStream jpegFile = new FileInputStream(jpegFileName.get(i));
                // available() is taken as the whole file size, and a single read() call fills the
                // buffer.
                jpegBuf = new byte[jpegFile.available()];
                jpegFile.read(jpegBuf);
                jpegFile.close();
                if(i == 0) //첫페이지
                    str = mAdapter.saveImage_Mem(jpegBuf, option, compressType, quality);
                else
                {
                    byte[] str2 = mAdapter.saveImage_Mem(jpegBuf, option, compressType, quality);
                    str = mAdapter.mergeTIFF_Mem(str, str2);
                }
            } catch (IOException e) {
                if (MProfile.getInstance().DEBUGABLE)
                    e.printStackTrace();
                else
                    CommonUtils.log("e", "error 2");
            }
        }

        //TIFF 만들었으면 파일로 생성
        if (str == null) {
            // With an empty list or a null result nothing is written and the failure is only
            // logged.
            CommonUtils.log("e", "|conversion failed.|");
        } else {
            CommonUtils.log("d", "|conversion succeeded.|");
            recordFile(str, targetFileName);
        }
    }

    /**
     * Converts two image files with the same fixed arguments and dpi 100.0, merges the second
     * after the first into one TIFF and writes it to targetFile. Returns false on a failed license
     * or a file or I/O error, and true otherwise.
     */
    public boolean mergeTiffImageFile(String firstImageFile, String secondImageFile, String targetFile)
    {
        FileOutputStream stream = null;
        FileInputStream jpegFile = null;
        if (checkLicense() == false)
            return false;
        try {
            jpegFile = new FileInputStream(firstImageFile);
            byte[] jpegBuf = new byte[jpegFile.available()];
            jpegFile.read(jpegBuf);
            jpegFile.close();
            byte[] str = mAdapter.saveImage_Mem(jpegBuf, IMAGE_COMP_TYPE_G3, IMAGE_COMP_TYPE_JPEG_IN_TIFF, 100.0);
            jpegFile = new FileInputStream(secondImageFile);
            jpegBuf = new byte[jpegFile.available()];
            jpegFile.read(jpegBuf);
            jpegFile.close();
            str = mAdapter.mergeTIFF_Mem(str, mAdapter.saveImage_Mem(jpegBuf, IMAGE_COMP_TYPE_G3, IMAGE_COMP_TYPE_JPEG_IN_TIFF, 100.0));
            stream = new FileOutputStream(targetFile);
            stream.write(str);
            stream.close();
        } catch (FileNotFoundException e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 3");
            return false;
        } catch (IOException e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 4");
            return false;
        } finally {
            // The finally block closes any stream an exception left open; closing a stream that is
            // already closed has no effect.
            if(jpegFile != null) {
                try {
                    jpegFile.close();
                } catch (IOException e) {
                    if (MProfile.getInstance().DEBUGABLE)
                        e.printStackTrace();
                    else
                        CommonUtils.log("e", "error 5");
                }
            }
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    if (MProfile.getInstance().DEBUGABLE)
                        e.printStackTrace();
                    else
                        CommonUtils.log("e", "error 6");
                }
            }
        }

        return true;
    }

    public byte[] mergeTiffMem(byte[] tiffA, byte[] tiffB) {
        if (checkLicense() == false)
            return null;
        return mAdapter.mergeTIFF_Mem(tiffA, tiffB);
    }

    /**
     * Reads the whole file, using getFileSize for the length. A missing file gives -1, allocating
     * a negative-size array throws, and the empty catch turns that into null, as it does for any
     * other failure.
     */
    public byte[] readFile(String filePath) {
        if (checkLicense() == false)
            return null;
        byte[] rtnBuf = null;
        if (filePath == null) {
            return null;
        }
        try {
            int fileSize = (int)getFileSize(filePath);
            byte[] buf = new byte[fileSize];
            InputStream in = new FileInputStream(filePath);
            in.read(buf, 0, fileSize);
            in.close();
            rtnBuf = buf;
        } catch(Exception e) {
        }

        return rtnBuf;
    }

    public boolean recordFile(byte[] data, String targetFile) {
        if (checkLicense() == false)
            return false;
        if (targetFile == null) {
            return false;
        }
        try {
            FileOutputStream ostream;
            ostream = new FileOutputStream(targetFile);

            ostream.write(data, 0, data.length);
            ostream.close();
        } catch (SecurityException | IndexOutOfBoundsException | NullPointerException | IOException e) {
            return true;
        }

        return true;
    }

    public int saveImageFile(String srcFile, int format, int fileType, double dpi, String destFile)
    {
        if (checkLicense() == false)
            return -1;
        return mAdapter.saveImage_FILE(srcFile, format, fileType, dpi, destFile);
    }

    /**
     * The adapter returns null on a codec error or when the result's reported format differs from
     * format.
     */
    public byte[] saveImageMem(byte[] source, int format, int fileType, double dpi)
    {
        if (checkLicense() == false)
            return null;
        return mAdapter.saveImage_Mem(source, format, fileType, dpi);
    }

    /**
     * Ignored when the license check fails; otherwise replaces the default white.
     */
    public void setMaskingColor(int maskingColor) {
        if (checkLicense() == false)
            return;
        this.mMaskingColor = maskingColor;
    }

}
