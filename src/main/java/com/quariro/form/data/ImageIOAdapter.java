/*
 * Bridges Java byte arrays and files to the native image codec inherited from ImageIOJNI, through
 * one process-wide instance. Creating that instance loads the native libraries once. Each memory
 * operation calls a native method with a three-element info array and checks the error code and
 * the info values. It then allocates a buffer of the reported size and copies the result out with
 * getImageByInfo_Mem. TIFF tag insertion builds on this flow, writing one tag that holds the data
 * and a second tag that holds its length as a little-endian int.
 */
package com.quariro.form.data;

import com.quariro.form.image.ImageIOJNI;
import com.quariro.form.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

class ImageIOAdapter extends ImageIOJNI{
    /**
     * Used by prepare when getInstance was given a null path.
     */
    private static final String DEFAULT_LIB_PATH = "/data/data/com.quariro.mobile.codec/lib";

    public static final int CODEC_CONVERSION_FORMAT_JPEG = 1;
    public static final int CODEC_CONVERSION_FORMAT_JPEG2000 = 2;
    public static final int CODEC_CONVERSION_FORMAT_TIFF = 3;

    private static final int TIFFTAG_IMAGEINDEXSTRING = 302;
    private static final int TIFFTAG_IMAGEINDEXSTRINGLENGTH = 303;

    private static final int TIFFTAG_DRAWOBJECTS = 308;
    private static final int TIFFTAG_DRAWOBJECTSLENGTH = 309;

    private boolean prepareResult = false;

    /**
     * Written by every getInstance call but read only in prepare, which runs once when the holder
     * class first initializes, so later paths have no effect.
     */
    private static String loadLibraryPath;

    public static ImageIOAdapter getInstance(String path) {
        loadLibraryPath = path;
        return ImageIOAdapterHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder only on first access, which gives lazy, thread-safe creation
     * of the single instance.
     */
    private static class ImageIOAdapterHolder {
        private static final ImageIOAdapter INSTANCE = new ImageIOAdapter();
    }


    /**
     * Load failures that prepare catches leave prepareResult false instead of throwing, and
     * getPrepareResult reports that value.
     */
    private ImageIOAdapter() {
        prepareResult = prepare();
    }

    @Override
    public int checkLicense(Object context) throws UnsatisfiedLinkError {
        return super.checkLicense(context);
    }
    @Override
    public int extractTIFF_FILE(String targetFile, int offset, String destFile) {
        return super.extractTIFF_FILE(targetFile, offset, destFile);
    }
    public long getFileSize(String filePath) {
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
        return rtnSize;
    }

    public boolean getPrepareResult() {
        return prepareResult;
    }

    @Override
    public int getTIFFTotalPage_FILE(String targetFile) {
        return super.getTIFFTotalPage_FILE(targetFile);
    }
    @Override
    public int loadImage_FILE(String fileName, String sourceFile) {
        return super.loadImage_FILE(fileName, sourceFile);
    }
    /**
     * Returns null when the native merge reports a non-zero error, or when the info array has a
     * zero first element or a size that is not positive. Neither input may be null, because their
     * lengths are read.
     */
    public byte[] mergeTIFF_Mem(byte[] tiffA, byte[] tiffB) {
        long[] imgInfo = new long[3];
        int error = super.mergeTIFF_Mem(tiffA, tiffA.length, tiffB, tiffB.length, imgInfo);
        CommonUtils.log("d", "|error = " + error + "|");
        if (error != 0) {
            return null;
        }


        if (imgInfo[0] == 0 || imgInfo[1] <= 0) {
            return null;
        }
        // imgInfo[1] is the result's byte length, cast to int to size the copy buffer.
        byte[] memHeap = new byte[(int) imgInfo[1]];
        super.getImageByInfo_Mem(imgInfo, memHeap);

        return memHeap;
    }

    public byte[] readFile(String filePath) {
        byte[] rtnBuf = null;
        if (filePath == null) {
            return null;
        }
        try {
            int fileSize = (int) getFileSize(filePath);
            byte[] buf = new byte[fileSize];
            // try-with-resources closes the stream even when read throws; a failure anywhere
            // leaves the result null.
            try (InputStream in = new FileInputStream(filePath)) {
                in.read(buf, 0, fileSize);
            }
            rtnBuf = buf;
        } catch(Exception e) {
        }

        return rtnBuf;
    }

    @Override
    public int saveImage_FILE(String srcFile, int format, int fileType, double dpi, String destFile) {
        return super.saveImage_FILE(srcFile, format, fileType, dpi, destFile);
    }

    /**
     * Same flow as mergeTIFF_Mem, but it also rejects a result whose third info element differs
     * from the requested format. The copy's error code is only logged.
     */
    public byte[] saveImage_Mem(byte[] source, int format, int fileType, double dpi) {
        long[] imgInfo = new long[3];
        int error = super.saveImage_Mem(source, source.length, format, fileType, dpi, imgInfo);
        CommonUtils.log("e", "|error = " + error + "|");
        if (error != 0) {
            return null;
        }

        if (imgInfo[0] == 0 || imgInfo[1] <= 0 || imgInfo[2] != format) {
            return null;
        }
        byte[] mema = new byte[(int) imgInfo[1]];
        error = super.getImageByInfo_Mem(imgInfo, mema);
        CommonUtils.log("e", "|error2 = " + error + "|");

        return mema;
    }

    /**
     * Returns false for a null path or for any of the caught write failures, and the stream is
     * closed by try-with-resources.
     */
    public boolean writeFile(byte[] data, String targetFile) {
        if (targetFile == null) {
            return false;
        }
        try {
            try (FileOutputStream ostream = new FileOutputStream(targetFile)) {
                ostream.write(data, 0, data.length);
            }
        } catch (SecurityException | IndexOutOfBoundsException | NullPointerException | IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Adds one tag through addSingleTag_Mem, with info holding the TIFF field type and count. The
     * copy's error code is checked as well, and null is returned if either native call fails.
     */
    private byte[] insertTIFFTag_Mem(byte[] in, int key, int[] info, byte[] subj) {
        long[] tmpInfo = new long[3];
        int error = super.addSingleTag_Mem(in, in.length, key, info, subj, tmpInfo);
        if (error != 0) {
            return null;
        }
        byte[] mema = new byte[(int) tmpInfo[1]];
        error = super.getImageByInfo_Mem(tmpInfo, mema);
        if (error != 0) {
            return null;
        }
        return mema;
    }

    /**
     * Same flow as insertTIFFTag_Mem, but through addSingleTagMemEx.
     */
    private byte[] insertTIFFTags_Mem(byte[] in, int key, int[] info, byte[] subj) {
        long[] tmpInfo = new long[3];
        int error = super.addSingleTagMemEx(in, in.length, key, info, subj, tmpInfo);
        if (error != 0) {
            return null;
        }
        byte[] mema = new byte[(int) tmpInfo[1]];
        error = super.getImageByInfo_Mem(tmpInfo, mema);
        if (error != 0) {
            return null;
        }
        return mema;
    }

    /**
     * Works in two passes. The data goes under the image-index string tag as type 1 with a count
     * equal to its length; then the length tag gets one LONG. For 20 bytes of data, that LONG
     * holds 20, stored as bytes 14 00 00 00.
     */
    public byte[] insertWooriTIFFTag_Mem(byte[] target, byte[] data) {
        int[] idBoundaryInfo = new int[] { 1, data.length };
        byte[] tagInserted  = insertTIFFTag_Mem(target, TIFFTAG_IMAGEINDEXSTRING, idBoundaryInfo, data);

        if (null == tagInserted)
            return null;

        idBoundaryInfo[0] = 4; // TIFF_LONG 형식 지정
        idBoundaryInfo[1] = 1;

        return insertTIFFTag_Mem(tagInserted, TIFFTAG_IMAGEINDEXSTRINGLENGTH, idBoundaryInfo, transformIntToByteArray(data.length));
    }

    /**
     * Needs at least four ints in idBoundaryInfos; each becomes four little-endian bytes at
     * offsets 0, 4, 8 and 12 of the 16-byte block.
     */
    public byte[] insertHanawTIFFTag_Mem(byte[] target, int[] idBoundaryInfos) {
        byte[] tagData = new byte[16];
        int lengthTo = 0;
        byte[] tmpData = transformIntToByteArray(idBoundaryInfos[0]);
        System.arraycopy(tmpData, 0, tagData, lengthTo, 4);
        lengthTo += 4;
        tmpData = transformIntToByteArray(idBoundaryInfos[1]);
        System.arraycopy(tmpData, 0, tagData, lengthTo, 4);
        lengthTo += 4;
        tmpData = transformIntToByteArray(idBoundaryInfos[2]);
        System.arraycopy(tmpData, 0, tagData, lengthTo, 4);
        lengthTo += 4;
        tmpData = transformIntToByteArray(idBoundaryInfos[3]);
        System.arraycopy(tmpData, 0, tagData, lengthTo, 4);

        // The draw-objects tag goes through the Ex insert with type 1 and the fixed count 181, and
        // the length tag then stores 181 as one LONG.
        int[] idBoundaryInfo = new int[] { 1, 181 };
        byte[] tagInserted  = insertTIFFTags_Mem(target, TIFFTAG_DRAWOBJECTS, idBoundaryInfo, tagData);

        if (null == tagInserted)
            return null;

        idBoundaryInfo[0] = 4; // TIFF_LONG 형식 지정
        idBoundaryInfo[1] = 1;

        return insertTIFFTag_Mem(tagInserted, TIFFTAG_DRAWOBJECTSLENGTH, idBoundaryInfo, transformIntToByteArray(181));
    }

    /**
     * Encodes an int as four little-endian bytes. ByteBuffer writes big-endian and the loop
     * reverses that order, so 0x01020304 becomes 04 03 02 01.
     */
    private static byte[] transformIntToByteArray(int in) {
        ByteBuffer b = ByteBuffer.allocate(Integer.SIZE / 8);
        b.putInt(in);
        byte[] orig = b.array();
        byte[] reverse = new byte[orig.length];
        for (int i = 0; i < orig.length; i++) {
            reverse[i] = orig[orig.length - i -1];
        }
        return reverse;
    }

    /**
     * Loads the three native libraries in this order, then points the codec at loadLibraryPath or
     * the default path. Each caught failure is logged, with a stack trace in debug builds, and
     * gives false. UnsatisfiedLinkError needs its own catch because it is an Error, not an
     * Exception.
     */
    private boolean prepare() {
        try {
            System.loadLibrary("DIB");
            System.loadLibrary("ImageIO");
            System.loadLibrary("JNI_ImageIO");

            loadImageModule(loadLibraryPath != null ? loadLibraryPath : DEFAULT_LIB_PATH);
            return true;
        } catch (SecurityException e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 1");
        } catch (NullPointerException e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 2");
        } catch (UnsatisfiedLinkError e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "Cannot Find SO Libraries.");
        } catch (Exception e) {
            if (MProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                CommonUtils.log("e", "error 3");
        }
        return false;
    }
}
