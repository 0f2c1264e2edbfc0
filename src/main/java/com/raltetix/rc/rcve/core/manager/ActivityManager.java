/*
 * Single registry of live activities that reports when the first is added and when the last is
 * removed, and can finish them all at once.
 */
package com.raltetix.rc.rcve.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public enum ActivityManager {
    INSTANCE;

    private List<Activity> activities = new ArrayList<>();
    private ActivityStatusListener listener = null;

    private List<Activity> getActivities() {
        return activities;
    }

    private void notifyFirstActivityIsCreated() {
        if(listener != null)
            listener.onFirstActivityCreate();
    }

    private void notifyLastActivityIsDestroyed() {
        if(listener != null)
            listener.onLastActivityDestroy();
    }

    public void addActivity(Activity activity) {
        // Checked before adding, so the listener fires only when the list goes from empty to one
        // entry.
        if (activities.isEmpty())
            notifyFirstActivityIsCreated();

        if (!activities.contains(activity))
            activities.add(activity);
    }

    public void finishAllActivities() {
        for (Activity activity : getActivities()) {
            // finish only asks the activity to shut down; entries leave the list only through
            // removeActivity.
            if (activity != null && (!activity.isDestroyed() && !activity.isFinishing()))
                activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        // Fires each time a removal leaves the list empty, including the removal of an activity
        // that was never added.
        if (activities.isEmpty())
            notifyLastActivityIsDestroyed();
    }

    public void setLibraryListener(ActivityStatusListener listener) {
        this.listener = listener;
    }
}
