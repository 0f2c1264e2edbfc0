package com.quariro.form.data;

/**
 * 신분증 인식 후 클라이언트에 넘겨줄 인식 결과 클래스의 기반 클래스이다.
 */
public abstract class ResultOCRInterface
{
    /**
     * Called by RecognizeResult.cleanRecogData just before its reference is dropped.
     */
    public abstract void cleanData();
}
