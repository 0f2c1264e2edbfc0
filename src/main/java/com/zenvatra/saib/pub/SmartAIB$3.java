package com.zenvatra.saib.pub;

import android.content.DialogInterface;

class SmartAIB$3 implements DialogInterface.OnCancelListener {
        final SmartAIB owner;

        SmartAIB$3(SmartAIB owner) {
            this.owner = owner;
        }

        /**
         * Cancelling the dialog, for example with the back key, also dismisses the owner's
         * progress dialog.
         */
        @Override
        public void onCancel(DialogInterface arg0) {
            owner.progressDialog.dismiss();
        }

    }
