/*
 * Listens for one broadcast action and, unless the battery is charging, reports the battery
 * percentage to a BatteryLevelListener only when it exactly equals one of the thresholds. Callers
 * pair register() and unregister() on the Context given at construction.
 */
package com.raltetix.rc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.raltetix.rc.helper.FileUtil;

public final class BatteryBroadcastReceiver extends BroadcastReceiver {

    /**
     * Percentages that trigger the listener; anything between them, such as 2 or 4, is ignored.
     */
    private final int[] levelThresholds = new int[]{1,3,5};

    private Context context;
    private IntentFilter filter;
    private BatteryLevelListener listener;

    public BatteryBroadcastReceiver(Context context, BatteryLevelListener listener) {
        this.context = context;
        this.listener = listener;
        this.filter = new IntentFilter();
        this.filter.addAction(FileUtil.decodeXor((Object) ""));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    public void register() {
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent.getAction().equals(FileUtil.decodeXor((Object) ""))) {
            int status = intent.getIntExtra(FileUtil.decodeXor((Object) ""), BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return;
            }

            int level = intent.getIntExtra(FileUtil.decodeXor((Object) ""), -1);
            int scale = intent.getIntExtra(FileUtil.decodeXor((Object) ""), -1);

            // Integer division truncates: level 9 on scale 200 gives 900 / 200 = 4, which matches
            // no threshold and reports nothing.
            int percentage = (level * 100) / scale;
            for(int threshold : levelThresholds) {
                if (threshold == percentage) {
                    listener.onBatteryLevel(percentage);
                    // The thresholds are distinct, so the break only skips needless checks after
                    // the single call.
                    break;
                }
            }
        }
    }
}
