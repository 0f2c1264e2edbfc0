package com.zenvatra.saib.pub;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SmartAIB$7 implements android.view.View.OnClickListener {
        final SmartAIB owner;
        private final EditText editText;

        SmartAIB$7(SmartAIB owner, EditText editText) {
            this.owner = owner;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            // Blank or whitespace-only input shows a toast and leaves the dialog open. Otherwise
            // the untrimmed number is forwarded.
            if (editText.getText().toString() == null || "".equals(editText.getText().toString().trim())) {
                Toast.makeText(owner.context, "SMS로 수신하신 번호를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The SMS dialog is dismissed only if it exists, and before setSmsText runs.
            if (owner.smsInputDialog != null) {
                owner.smsInputDialog.dismiss();
            }

            owner.setSmsText(editText.getText().toString());

        }

    }
