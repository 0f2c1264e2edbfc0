/*
 * Base for background form recognition around the native OCR engine held in mFormOcr. The
 * constructors store the region or polygon the subclass crops by. Only the Rect constructor
 * without extra regions also derives an inner and an outer region. The engine handle is the state
 * the lifecycle shares: it is rebuilt before the background step, checked there, and set back to
 * null afterwards. Subclasses report their outcome through the RecognizeResult singleton, not
 * through the task's return value.
 */
package com.quariro.form.recognize;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.quariro.form.data.RecognizeResult;
import com.quariro.form.util.CommonUtils;
import com.quariro.form.util.Logger;
import com.quariro.ocr.InziFormOcrJNI;

/**
 * onPreExecute copies the assets and initialises the engine, doInBackground runs recognize_form
 * if the engine started, and onPostExecute releases the engine and then calls the callback.
 */
public abstract class RecognizeAsyncTask extends AsyncTask<Void, Void, Void> {

    protected Context mContext;
    protected Rect mRoi;
    /**
     * The inner and outer regions are set only by the first constructor and stay null with the
     * other two.
     */
    protected Rect mInnerRoi;
    protected Rect mOutterRoi;
    private Rect extraRoi;
    private Rect extraRoi2;
    protected int mRotation;
    protected int mRecogType;
    protected boolean mIsAutoCrop;
    protected InziFormOcrJNI mFormOcr;
    private IRecognizeCallback callback;
    private int counter = 0;
    protected Point[] mEdgePoints;

    /**
     * roi must not be null. The inner region moves each side in by 20% of the size, so roi
     * (100,200,600,700) gives inner (200,300,500,600). The outer region moves left and right out
     * by half of roi.left and top and bottom by half of roi.top, which gives (50,100,650,800).
     */
    public RecognizeAsyncTask(Context context, Rect roi, int recogType, boolean isAutoCrop) {
        mContext = context;
        // This instance is replaced by the one that initFormOcr creates.
        mFormOcr = new InziFormOcrJNI();
        mRoi = new Rect();
        mInnerRoi = new Rect();
        mOutterRoi = new Rect();
        CommonUtils.log("e", "mleader roi = "+roi);
        // The caller's Rect is kept by reference, not copied, so the Rect made above is dropped.
        mRoi = roi;
        mInnerRoi.left = (int)(mRoi.left + mRoi.width() * 0.2);
        mInnerRoi.right = (int)(mRoi.right - mRoi.width() * 0.2);
        mInnerRoi.top = (int)(mRoi.top + mRoi.height() * 0.2);
        mInnerRoi.bottom = (int)(mRoi.bottom - mRoi.height() * 0.2);
        mOutterRoi.left = (int)(mRoi.left - mRoi.left * 0.5);
        mOutterRoi.right = (int)(mRoi.right + mRoi.left * 0.5);
        mOutterRoi.top = (int)(mRoi.top - mRoi.top * 0.5);
        mOutterRoi.bottom = (int)(mRoi.bottom + mRoi.top * 0.5);
        mRecogType = recogType;
        mIsAutoCrop = isAutoCrop;
        mRotation = 0;
    }

    /**
     * Here the inner and outer regions and the edge points stay null. The two extra regions are
     * only stored.
     */
    public RecognizeAsyncTask(Context context, Rect roi, int recogType, boolean isAutoCrop, Rect extraRoi, Rect extraRoi2) {
        mContext = context;
        mFormOcr = new InziFormOcrJNI();
        mRecogType = recogType;
        mIsAutoCrop = isAutoCrop;
        mRoi = roi;
        mRotation = 0;
        this.extraRoi= extraRoi;
        this.extraRoi2= extraRoi2;

    }

    /**
     * No region is set, so mRoi stays null and only the polygon is kept.
     */
    public RecognizeAsyncTask(Context context, Point[] polyPoints, int recogType, boolean isAutoCrop) {
        mContext = context;
        mFormOcr = new InziFormOcrJNI();
        mEdgePoints = polyPoints;
        mRecogType = recogType;
        mIsAutoCrop = isAutoCrop;
        mRotation = 0;
    }

    public void setRotation(int degree) {
        mRotation = degree;
    }

    private void initFormOcr() {
        // This replaces the instance made in the constructor. A failed init is logged and the
        // engine released, so recognition does not run and the result is set to failed (-1).
        mFormOcr = new InziFormOcrJNI();
        int ec = mFormOcr.init();
        if (ec != 0) {
            Logger.e("InziFormOcrTest", "error - formOcr.init() ec: " + ec);
            releaseFormOcr();
        }
    }

    /**
     * Setting the field to null makes a second release do nothing. It also makes doInBackground
     * skip recognition.
     */
    private void releaseFormOcr() {
        if (mFormOcr != null) {
            mFormOcr.release();
            mFormOcr = null;
        }
    }

    /**
     * Copies ten asset files into four folders under the external storage root. It runs on the UI
     * thread, because onPreExecute calls it.
     */
    private void copyAssetFiles() {
        Log.i("InziFormOcrTest", "InziFormOcrTesttHelper start!!");

        //Assets copy target folder path
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String internalFormPath = sdcardPath + "/InziFormOcr/data/form";
        String internalConfPath = sdcardPath + "/InziFormOcr/data/conf";
        String internalCrmPath = sdcardPath + "/InziFormOcr/data/model";
        String internalDataModelPath = sdcardPath + "/InziFormOcr/data/ocrData";

        //Original file path(samples)
        final String formSamplePath = "data/form/" + "IzFormMain.xml";
        final String bizRegSamplePath = "data/form/" + "F0100023101_bizReg.xml";
        final String bizRegCorrSamplePath = "data/form/" + "F0100020501_bizReg_Corr.xml";
        final String confSamplePath = "data/conf/" + "IzFormConf.xml";
        final String crmSamplePath = "data/model/" + "InzMrMLHHELt_Bc.crm";
        final String fieldCategorySamplePath = "data/ocrData/" + "fieldCategory.xml";
        final String lexSamplePath = "data/ocrData/" + "InzCrKr.lex";
        final String modelSamplePath = "data/ocrData/" + "model.xml";
        final String stringContentsSamplePath = "data/ocrData/" + "StringContents.xml";
        final String stringContentsCorrSamplePath = "data/ocrData/" + "StringContentsCorrection.xml";

        AssetManager am = mContext.getResources().getAssets();
        CommonUtils.copyFileFromAssets(am, formSamplePath, internalFormPath, "IzFormMain.xml");
        CommonUtils.copyFileFromAssets(am, bizRegSamplePath, internalFormPath, "F0100023101_bizReg.xml");
        CommonUtils.copyFileFromAssets(am, bizRegCorrSamplePath, internalFormPath, "F0100020501_bizReg_Corr.xml");
        CommonUtils.copyFileFromAssets(am, confSamplePath, internalConfPath, "IzFormConf.xml");
        CommonUtils.copyFileFromAssets(am, crmSamplePath, internalCrmPath, "InzMrMLHHELt_Bc.crm");
        CommonUtils.copyFileFromAssets(am, fieldCategorySamplePath, internalDataModelPath, "fieldCategory.xml");
        CommonUtils.copyFileFromAssets(am, lexSamplePath, internalDataModelPath, "InzCrKr.lex");
        CommonUtils.copyFileFromAssets(am, modelSamplePath, internalDataModelPath, "model.xml");
        CommonUtils.copyFileFromAssets(am, stringContentsSamplePath, internalDataModelPath, "StringContents.xml");
        CommonUtils.copyFileFromAssets(am, stringContentsCorrSamplePath, internalDataModelPath, "StringContentsCorrection.xml");
        Log.i("InziFormOcrTest", "InziFormOcrTestHelper end!!");
    }

    @Override
    protected Void doInBackground(Void... args) {

        // mFormOcr is null here only when init failed and releaseFormOcr cleared it.
        if (mFormOcr != null) {
            recognize_form(mContext);
        } else {
            RecognizeResult.getInstance().setRecognizeResult(-1);
        }

        return null;
    }

    /**
     * Returns null unless the polygon constructor was used.
     */
    protected Point[] getEdgePoints() {
        return mEdgePoints;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The engine is released before the callback runs, so the callback sees no engine.
        // setRecognizeCallback must have been called, because the callback is used without a null
        // check.
        releaseFormOcr();
        callback.onFinish();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {

        // Both steps run on the UI thread and finish before doInBackground starts.
        copyAssetFiles(); //assets folder file extract
        initFormOcr();    //formocr engine init

        super.onPreExecute();
    }

    /**
     * Runs on the background thread with an initialised engine. Implementations write their
     * outcome into RecognizeResult.
     */
    protected abstract void recognize_form(Context context);

    public void setRecognizeCallback(IRecognizeCallback callback) {
        this.callback = callback;
    }

}
