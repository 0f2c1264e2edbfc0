/*
 * Abstract task type whose subclasses supply a background work step and a GUI-update step.
 */
package com.quarira.transkey.cmvp;

public abstract class BackWork_Type implements BackgroundTask {
    public abstract void doWork();
    public abstract void updateGUI();
}
