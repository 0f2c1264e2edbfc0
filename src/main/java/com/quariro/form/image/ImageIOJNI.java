package com.quariro.form.image;

/** The Java face of the image I/O library (TIFF and image codecs); ImageIOAdapter loads the library first. */
public class ImageIOJNI {
    public native int checkLicense(Object context);

    public native int extractTIFF_FILE(String targetFile, int offset, String destFile);

    public native int getTIFFTotalPage_FILE(String targetFile);

    public native int loadImage_FILE(String fileName, String sourceFile);

    public native int saveImage_FILE(String srcFile, int format, int fileType, double dpi, String destFile);

    public native int mergeTIFF_Mem(byte[] tiffA, int lengthA, byte[] tiffB, int lengthB, long[] imageInfo);

    public native int getImageByInfo_Mem(long[] imageInfo, byte[] out);

    public native int saveImage_Mem(byte[] image, int length, int format, int fileType, double dpi, long[] imageInfo);

    public native int addSingleTag_Mem(byte[] image, int length, int tag, int[] values, byte[] data, long[] imageInfo);

    public native int addSingleTagMemEx(byte[] image, int length, int tag, int[] values, byte[] data, long[] imageInfo);

    public native int loadImageModule(String libraryPath);
}
