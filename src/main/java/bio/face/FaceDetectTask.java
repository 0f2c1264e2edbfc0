/*
 * Runs face detection off the main thread on a JPG or 24-bit BMP byte array and hands a
 * FaceDetectResult to a callback on the main thread. Each request builds a new FaceDetectAsyncTask
 * that carries the format and the callback. Its background step starts a FaceDetect session with
 * the shared context, runs the detection for that format into a fixed-size output buffer, ends the
 * session and maps the native return values to FDResultCode. The useBase64OutBuffer flag is read
 * when the background step runs, not when the request is made.
 */
package bio.face;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import bio.face.FaceDetectResult.FDResultCode;

public class FaceDetectTask {
    private Context context = null;
    private boolean useBase64OutBuffer = false;

    public FaceDetectTask(Context context) {
        this.context = context;
    }

    /**
     * A new task is built for each call because an AsyncTask instance can be executed only once.
     */
    public void requestFaceDetectBmp24(byte[] bmp24, FaceDetectCallback callback) {
        FaceDetectAsyncTask asyncTask = new FaceDetectAsyncTask(FDSupportImageFormat.BMP_24, callback);
        asyncTask.execute(bmp24);
    }

    public void requestFaceDetectJpg(byte[] jpg, FaceDetectCallback callback) {
        FaceDetectAsyncTask asyncTask = new FaceDetectAsyncTask(FDSupportImageFormat.JPG, callback);
        asyncTask.execute(jpg);
    }

    /**
     * 设置是否使用Base64输出缓冲区
     *
     * @param state 标志值
     */
    public void useBase64OutBuffer(boolean state) {
        this.useBase64OutBuffer = state;
    }

    private class FaceDetectAsyncTask extends AsyncTask<byte[], Void, FaceDetectResult> {
        private FaceDetectCallback resultCallback;
        private FDSupportImageFormat imageformat;

        public FaceDetectAsyncTask(FDSupportImageFormat format, FaceDetectCallback callback) {
            this.imageformat = format;
            this.resultCallback = callback;
        }

        /**
         * The code starts as ERR_FACE_DETECT and the score as -1, so a null buffer or a negative
         * detection length falls through with those values.
         */
        private FaceDetectResult getFaceDetectResultData(Context context, FDSupportImageFormat format, byte[] dataBuffer) {
            byte[] outBuffer = null;
            FaceDetect fd = new FaceDetect();
            int resultCode = FDResultCode.ERR_FACE_DETECT;
            int score = -1;
            byte[] faceDetectResult = null;
            // The return values -1, -2 and 0 map to distinct start errors. Any other value, such
            // as 1 or -3, is taken as a successful start.
            int result = fd.FA_Start("",context);
            if (result == -1) {
                resultCode = FDResultCode.ERR_TIME_EXPIRE;
            } else if (result == -2) {
                resultCode = FDResultCode.ERR_MAC_ADDRESS_FAIL;
            } else if (result == 0) {
                resultCode = FDResultCode.ERR_FA_START_FAIL;
            } else {
                if (dataBuffer != null) {
                    int bufLength = -1;
                    // both branches currently call the same base64 detection functions
                    if (useBase64OutBuffer) {
                        outBuffer = new byte[4668];
                        if (format == FDSupportImageFormat.BMP_24) {
                            bufLength = fd.FA_Detect_bmp_base64(dataBuffer, dataBuffer.length, outBuffer);
                        } else if (format == FDSupportImageFormat.JPG) {
                            bufLength = fd.FA_Detect_jpg_base64(dataBuffer, dataBuffer.length, outBuffer);
                        }
                    } else {
                        outBuffer = new byte[4668];
                        if (format == FDSupportImageFormat.BMP_24) {
                            bufLength = fd.FA_Detect_bmp_base64(dataBuffer, dataBuffer.length, outBuffer);
                        } else if (format == FDSupportImageFormat.JPG) {
                            bufLength = fd.FA_Detect_jpg_base64(dataBuffer, dataBuffer.length, outBuffer);
                        }
                    }
                    // A positive length is kept as the score, and the whole buffer, not trimmed to
                    // that length, becomes the data. For example, 120 gives SUCCESS with score
                    // 120, while 0 gives ERR_FACE_DETECT_FAILE.
                    if (bufLength >= 0) {// 0 表示未检测到人脸
                        if (bufLength != 0) {
                            score = bufLength;
                            resultCode = FDResultCode.SUCCESS;
                            faceDetectResult = outBuffer;
                        } else {
                            resultCode = FDResultCode.ERR_FACE_DETECT_FAILE;
                        }
                    }
                }
            }
            // This runs on every path, including after a failed start, so the session is always
            // ended. A failure here is only logged and leaves the result unchanged.
            if (fd.FA_End() < 0) {
                Log.d("TAG", "FA_End fail");
            }
            FaceDetectResult fdResult = new FaceDetectResult(resultCode,faceDetectResult,score);
            return fdResult;
        }

        @Override
        protected FaceDetectResult doInBackground(byte[]... dataBuffer) {
            FaceDetectResult result = getFaceDetectResultData(context, imageformat, dataBuffer[0]);
            return result;
        }

        @Override
        protected void onPostExecute(FaceDetectResult result) {
            super.onPostExecute(result);
            if (resultCallback != null) {
                resultCallback.onFaceDetectFinish(result);
            }
        }
    }

    private enum FDSupportImageFormat {
        BMP_24, JPG
    }
}
