/*
 * Callback that receives the outcome of one asynchronous face detection request.
 */
package bio.face;

public interface FaceDetectCallback {
    void onFaceDetectFinish(FaceDetectResult result);
}
