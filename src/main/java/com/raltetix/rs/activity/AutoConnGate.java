/*
 * Latch that lets one code be processed at a time and keeps the progress view and the auto-access
 * task in step with it.
 */
package com.raltetix.rs.activity;

final class AutoConnGate {

    final AbstractAutoConnActivity activity;
    private boolean enabled = true;

    AutoConnGate(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    /**
     * Reopens the gate, hides progress and registers the auto-access task again.
     */
    public void enable() {
        enabled = true;
        activity.viewHelper.hide(activity.getActivity());
        activity.setAutoAccessTask();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Closes an open gate and returns true. On a closed gate it returns false and changes nothing.
     */
    public boolean takeEnabled() {
        if (enabled) {
            enabled = false;
            activity.clearAutoAccessTask();
            activity.viewHelper.show(activity.getActivity());
            return true;
        }
        return false;
    }
}
