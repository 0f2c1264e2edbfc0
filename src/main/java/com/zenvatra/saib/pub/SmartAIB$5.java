package com.zenvatra.saib.pub;

import android.view.View;

class SmartAIB$5 implements android.view.View.OnClickListener {
        final SmartAIB owner;

        SmartAIB$5(SmartAIB owner) {
            this.owner = owner;
        }

        /**
         * Every click on the attached view plays the owner's sound, and the clicked view itself is
         * ignored.
         */
        @Override
        public void onClick(View v) {
            owner.playSound();
        }

    }
