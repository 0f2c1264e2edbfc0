package com.zenvatra.saib.pub;

import android.content.DialogInterface;

class SmartAIB$4 implements DialogInterface.OnCancelListener {
        final SmartAIB owner;

        SmartAIB$4(SmartAIB owner) {
            this.owner = owner;
        }

        /**
         * This has the same effect as the other cancel listener: any cancel dismisses the owner's
         * progress dialog.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            owner.progressDialog.dismiss();
        }

    }
