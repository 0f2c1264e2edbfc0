/*
 * Callback that a recognition task calls once it has finished.
 */
package com.quariro.form.recognize;

public interface IRecognizeCallback {
    void onFinish();
}
