package com.zenvatra.saib.pub;

class SmartAIB$2 implements Runnable {
        final SmartAIB owner;

        SmartAIB$2(SmartAIB owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // A timeout of zero or less turns this watchdog off completely.
            if (owner.timeoutMillis <= 0L) {
                return;
            }
            // When the timer fires, an unfinished job is reported as a timeout failure and a
            // finished one is closed.
            if (!owner.completed) {

                owner.sendCompleteMessage(
                        "{'RESULT':'FAIL', 'ERRMSG':'[SYS002]처리시간 초과(timeout)','ERRDOC':''}", false);
            } else {
                owner.CompleteClose();
            }

        }

    }
