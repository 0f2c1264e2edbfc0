package com.zenvatra.saib.pub;

import com.zenvatra.saib.api.DeviceUtils;

class SmartAIB$ScrapBridge$1 implements Runnable {
        final SmartAIB.ScrapBridge bridge;
        private final String result;

        SmartAIB$ScrapBridge$1(SmartAIB.ScrapBridge bridge, String result) {
            this.bridge = bridge;
            this.result = result;
        }

        @Override
        public void run() {

            // A result that arrives after the job has completed is dropped.
            if (bridge.this$0.completed) {
                return;
            }
            // A null result becomes empty, and newlines and tabs are stripped before it is logged
            // and sent.
            String result = this.result == null ? "" : this.result;
            result = result.replaceAll("\n", "");
            result = result.replaceAll("\t", "");

            bridge.this$0.appendScrapLog("END SCRAPING-->(" + DeviceUtils.getCurrentDateTime() + ")" + result + "<--END SCRAPING");
            // 스크립트 오류 흔적이 결과에 있으면 실패로 처리
            boolean success = result.indexOf("\"SUCCESS\"") > 0;
            // Each marker word overrides a SUCCESS match. Like SUCCESS, a marker only counts when
            // it is found past position 0.
            if (result.indexOf("exception") > 0) success = false;
            if (result.indexOf("split") > 0) success = false;
            if (result.indexOf("trim") > 0) success = false;
            AIBLog.logDebug("ToServerLog", "END SINGLE SCRAPING-->" + success + "<--END SCRAPING");
            bridge.this$0.sendCompleteMessage(result, success);
        }
    }
