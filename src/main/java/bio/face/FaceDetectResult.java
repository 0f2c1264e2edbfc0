/*
 * Holds the outcome of one face detection: a code from FDResultCode, the detection output bytes
 * and a score. The detection task fills it once through the three-argument constructor, and
 * clean() lets the receiver wipe these values when it is done with them.
 */
package bio.face;

public class FaceDetectResult {
    private byte[] faceDetectData;
    private int resultCode;// one of FDResultCode
    private int score;

    public FaceDetectResult(){

    }

    public FaceDetectResult(int resultCode,byte[] data,int score){
        this.resultCode = resultCode;
        this.faceDetectData = data;
        this.score = score;
    }

    /**
     * Zeroes the array in place, so every holder of this same reference sees zeros; a null array
     * is skipped.
     */
    private void clearData(byte[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
        }
    }

    /**
     * 清除敏感数据
     */
    public void clean() {
        this.resultCode = -1;
        this.score = -1;
        this.clearData(faceDetectData);
    }

    /**
     * Returns the stored array itself, so a later clean() also zeroes what the caller holds.
     */
    public byte[] getFaceDetectData(){
        return faceDetectData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getScore() {
        return score;
    }

    public static class FDResultCode{
        /**成功：检测到人脸并返回人脸数据*/
        public static final int SUCCESS = 0;
        public static final int ERR_TIME_EXPIRE = 1;
        public static final int ERR_MAC_ADDRESS_FAIL = 2;
        public static final int ERR_FA_START_FAIL = 3;
        public static final int ERR_FACE_DETECT_FAILE = 4;// 传入内存中未检测到人脸
        public static final int ERR_FACE_DETECT = 5;// 其余错误
    }
}
