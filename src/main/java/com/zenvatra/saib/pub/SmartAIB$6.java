package com.zenvatra.saib.pub;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SmartAIB$6 implements android.view.View.OnClickListener {
        final SmartAIB owner;
        private final EditText editText;

        SmartAIB$6(SmartAIB owner, EditText editText) {
            this.owner = owner;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            // Blank or whitespace-only input shows a toast and keeps the dialog open. Otherwise
            // the untrimmed text is forwarded.
            if (editText.getText().toString() == null || "".equals(editText.getText().toString().trim())) {
                Toast.makeText(owner.context, "이미지의 텍스트를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog field may be null, so it is dismissed only when set, and always before
            // the text is handed on.
            if (owner.smsImageDialog != null) {
                owner.smsImageDialog.dismiss();
            }

            owner.setImageText(editText.getText().toString());

        }

    }
