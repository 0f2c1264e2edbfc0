package com.zenvatra.saib.pub;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Handler for the upload of the script-failure log. Both outcomes are only logged, so a failed
 * upload is never retried and never reaches the caller.
 */
class SmartAIB$10 extends AsyncHttpResponseHandler {
    final SmartAIB owner;

    SmartAIB$10(SmartAIB owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AIBLog.logDebug(getClass().getName(), "SEND SCRIPT FAIL LOG SUCCESS ");
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] body, Throwable error) {
        AIBLog.logDebug(getClass().getName(), "SEND SCRIPT FAIL LOG FAILED ");

    }
}
