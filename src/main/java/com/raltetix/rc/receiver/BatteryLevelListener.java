/*
 * Callback handed a battery percentage that hit a configured threshold.
 */
package com.raltetix.rc.receiver;

public interface BatteryLevelListener {
    void onBatteryLevel(int level);
}
