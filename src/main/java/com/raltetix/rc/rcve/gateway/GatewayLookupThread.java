/*
 * Runs one gateway-info lookup on its own thread and reports the outcome to a GatewayCallback:
 * onSuccess gets the request code and result, and onError gets an error code and message. The
 * constructor sets every input in a final field, so start() can run right after construction. A
 * LibraryException with code 20004 ends the thread without calling either callback.
 */
package com.raltetix.rc.rcve.gateway;

import android.content.Context;

import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.rs.media.MediaFileList;
import com.raltetix.util.log.RLog;

final class GatewayLookupThread extends Thread {
    final Context context;
    final GatewayCallback callback;
    final GatewayClient gatewayLookup;
    final String gatewayAddress;
    final int requestCode;

    GatewayLookupThread(GatewayClient gatewayLookup, Context context, int requestCode, String gatewayAddress, GatewayCallback callback) {
        this.gatewayLookup = gatewayLookup;
        this.context = context;
        this.requestCode = requestCode;
        this.gatewayAddress = gatewayAddress;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            GatewayInfo result = this.gatewayLookup.requestGatewayInfo(this.context, this.requestCode, this.gatewayAddress);
            this.callback.onSuccess(this.requestCode, result);
        } catch (Exception e) {
            RLog.w(e);
            // Exceptions that are not LibraryException are reported with error code 0.
            int errorCode = 0;
            if (e instanceof LibraryException) {
                errorCode = ((LibraryException) e).errorCode;
                if (errorCode == 20004) {
                    return;
                }
            }
            String errorMessage = e.getMessage();
            // A null exception message is replaced with a fallback from MediaFileList.decode, so
            // onError does not get the raw null.
            if (errorMessage == null) {
                errorMessage = MediaFileList.decode("");
            }
            this.callback.onError(errorCode, errorMessage);
        }
    }
}
