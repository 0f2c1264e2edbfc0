/*
 * Declares the Java side of a native form-recognition engine: every method here is native and is
 * implemented in the library loaded by the static block. Static methods need no instance, while
 * the others run against this object. Image input is passed either as a long value or as a byte
 * array with its dimensions, and options are set by integer code. Results are read back by index:
 * the document count, then each document's pages, field definitions and blocks, then each block's
 * fields. Several calls take arrays the caller allocates, which native code can fill in place.
 */
package com.quariro.ocr;

public class InziFormOcrJNI
{
    /**
     * Being static, these three can be called without creating an instance.
     */
    public static native String version();
    public static native String formXmlversion();
    public static native String errorMessage(int iErrorCode);
    public native int init();
    public native void release();
    public native int setDIB(long dib);
    public native int setImage(byte[] imageData, int width, int height, int bpp, int stride);
    public native int setRoi(int left, int top, int right, int bottom);
    public native int setAutoCropOption(int iOption, String strValue);
    public native int setAutoCropOptionToDefault();
    /**
     * Java arrays are passed by reference, so native code can write results into the caller's
     * int[] here and into the int[] or long[] parameters of the calls below.
     */
    public native int findCorners(int[] corners);
    /**
     * The long[] slot lets native code return a 64-bit value, and freeResultImage, getImageRawData
     * and getImageInfo each accept a long.
     */
    public native int getAutoCropResultImage(int nIndex, int[] nWidthAndHeight, long[] rgbData);
    public native int freeResultImage(long rgbData);
    public native int setConfigurations(int iOption, String strValue);
    public native String getConfigurations(int iOption);
    public native void setConfigurationsToDefault();
    public native int recognize();
    public native int analyzeDocumentSet();
    /**
     * InziFormOcrResult keeps documentIndex below getDocumentCount, blockIndex below getBlockCount
     * and fieldIndex below that block's getBlockFieldCount when it calls these getters.
     */
    public native int getDocumentCount();
    public native int getDocumentPageCount(int documentIndex);
    /**
     * InziFormOcrResult passes in the page index that getBlockFieldPageIndex returned for a field.
     */
    public native int getImageIndex(int documentIndex, int pageIndex);
    public native int initResult();
    public native String getFormName(int documentIndex);
    public native String getFormId(int documentIndex);
    public native int getDefinedFieldCount(int documentIndex);
    public native int getDefinedFieldId(int documentIndex, int fieldIndex);
    public native String getDefinedFieldName(int documentIndex, int fieldIndex);
    public native int getDefinedFieldSecurity(int documentIndex, int fieldIndex);
    public native int getDefinedFieldCategoryId(int documentIndex, int fieldIndex);
    public native int getBlockCount(int documentIndex);
    public native int getBlockId(int documentIndex, int blockIndex);
    public native int getBlockFieldCount(int documentIndex, int blockIndex);
    public native int getBlockFieldId(int documentIndex, int blockIndex, int fieldIndex);
    public native String getBlockFieldText(int documentIndex, int blockIndex, int fildIndex);
    public native int getBlockFieldSecurity(int documentIndex, int blockIndex, int fildIndex);
    public native int getBlockFieldCategoryId(int iDocumentIndex, int blockIndex, int fildIndex);
    public native int getBlockFieldPageIndex(int iDocumentIndex, int blockIndex, int fildIndex);
    /**
     * InziFormOcrResult reads entries 0 to 3 of this array as left, top, right and bottom.
     */
    public native int[] getBlockFieldRegion(int iDocumentIndex, int blockIndex, int fildIndex);
    public native byte[] getImageRawData(long imageRawData, int[] nRgbDataLen);
    public native int getImageInfo(long imageInfo, int[] nLeftTopRightBottom);

    /**
     * No Java code shown assigns these fields, so they hold zero unless code outside Java, such as
     * the native methods, sets them.
     */
    private long mNativeProcessorObj;
    private long mNativeResultObj;

    static {
        try {
            // Runs once, when the class is initialized, so the library is bound before any native
            // method can be called.
            System.loadLibrary("InziFormOcrJNI");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are consecutive codes 1 to 25 with no gaps. As compile-time constants they are inlined
     * into calling classes, so renumbering one requires recompiling those callers.
     */
    public static final int IZ_FORM_CONF_CONFIG_FILEPATH     = 1;
    public static final int IZ_FORM_CONF_FORM_FILEPATH       = 2;
    public static final int IZ_FORM_CONF_MODEL_DIRECTORY     = 3;
    public static final int IZ_FORM_CONF_OCR_DATA_DIRECTORY  = 4;
    public static final int IZ_FORM_CONF_PROCESS_MODE        = 5;
    public static final int IZ_FORM_CONF_IMAGE_ORIENTATION   = 6;
    public static final int IZ_FORM_CONF_NUM_THREAD          = 7;
    public static final int IZ_FORM_CONF_SKEW_CORRECTION     = 8;
    public static final int IZ_FORM_CONF_REDUCE_IMAGE_SIZE   = 9;
    public static final int IZ_FORM_CONF_RECOG_LANG_TYPE     = 10;
    public static final int IZ_FORM_CONF_TE_DOC_TYPE         = 11;
    public static final int IZ_FORM_CONF_TE_DOC_SUB_TYPE     = 12;
    public static final int IZ_FORM_CONF_TE_REDUCERATIO16    = 13;
    public static final int IZ_FORM_CONF_TE_INVERSE_TYPE     = 14;
    public static final int IZ_FORM_CONF_RESULT_STR_ENCODING = 15;
    public static final int IZ_FORM_CONF_SIZE_OF_WCHAR       = 16;
    public static final int IZ_FORM_CONF_RESULT_ENDIAN_TYPE  = 17;
    public static final int IZ_FORM_CONF_LOG_VERBOSITY       = 18;
    public static final int IZ_FORM_CONF_GLOBAL_LOG_DIRECTORY= 19;
    public static final int IZ_FORM_CONF_INPUT_IMAGE_LOG_FILEPATH= 20;
    public static final int IZ_FORM_CONF_PROGRESS_LOG_FILEPATH   = 21;
    public static final int IZ_FORM_CONF_PROGRESS_LOG_OVERWRITE  = 22;
    public static final int IZ_FORM_CONF_PROGRESS_LOG_MAX_SIZE   = 23;
    public static final int IZ_FORM_CONF_AUTOCROP_OBJECT_TYPE    = 24;
    public static final int IZ_FORM_CONF_AUTOCROP_INSIDE_BOUND   = 25;
}
