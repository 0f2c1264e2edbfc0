package com.zenvatra.saib.pub;

import android.content.Context;
import android.content.Intent;

import com.zenvatra.saib.appsuit.ProtocolBase;

/**
 * Handler for incoming protocol data. It only reads the parameter from the intent and logs it, and
 * nothing is passed back to the owner.
 */
class SmartAIB$1 extends ProtocolBase {
    final SmartAIB owner;

    SmartAIB$1(SmartAIB owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveData(Context context, android.content.Intent intent){
        AIBLog.logDebug(getClass().getSimpleName(), "...Recevie Data ");
        String sData = readParam(context, intent);
        AIBLog.logDebug(getClass().getSimpleName(), "...param " + sData);
    }
}
