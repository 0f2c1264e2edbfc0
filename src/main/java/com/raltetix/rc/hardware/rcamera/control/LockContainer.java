/*
 * Keeps the set of active Locks and turns changes into callbacks. Adding the first lock and
 * removing the last report preview locked and unlocked. A count of camera-type locks reports
 * camera-open locked at 1 and unlocked at 0, unless forceCameraOpen suppresses it. The callback
 * must be set before the first change, since each notification dereferences it.
 */
package com.raltetix.rc.hardware.rcamera.control;

import java.util.HashSet;
import java.util.Set;

class LockContainer {
    interface Callback {
        void onCameraOpenLocked();
        void onCameraOpenUnlocked();
        void onCameraPreviewLocked();
        void onCameraPreviewUnlocked();
    }

    private int cameraLockCount;
    private boolean forceCameraOpen = false;
    private final Set<Lock> lockSet;
    private Callback callback;

    /**
     * Starts with every Lock held, so all three camera-type locks must be released before
     * onCameraOpenUnlocked fires.
     */
    LockContainer() {
        final Lock[] lockArray = Lock.values();

        lockSet = new HashSet<Lock>(lockArray.length);
        cameraLockCount = 0;

        for (Lock lock : lockArray) {
            lockSet.add(lock);

            if (lock.type == LockType.CAMERA_LOCK_TYPE) {
                ++cameraLockCount;
            }
        }
    }

    boolean hasLocked() {
        return size() > 0;
    }

    boolean hasLocked(Lock lock) {
        return lockSet.contains(lock);
    }

    synchronized void lock(Lock lock) {
        if (hasLocked(lock)) {
            return;
        }

        lockSet.add(lock);

        if (this.size() == 1) {
            callback.onCameraPreviewLocked();
        }

        if (lock.type == LockType.CAMERA_LOCK_TYPE) {
            final int count = ++cameraLockCount;

            if (!forceCameraOpen && count == 1) {
                callback.onCameraOpenLocked();
            }
        }
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Forcing while camera locks are held reports the camera as unlocked, and clearing the force
     * reports it locked again; with no camera locks, only the flag changes.
     */
    synchronized void setForceCameraOpen(boolean on) {
        if (forceCameraOpen == on) {
            return;
        }

        forceCameraOpen = on;

        if (cameraLockCount <= 0) {
            return;
        }
        else {
            if (forceCameraOpen) {
                callback.onCameraOpenUnlocked();
            }
            else {
                callback.onCameraOpenLocked();
            }
        }
    }

    int size() {
        return lockSet.size();
    }

    /**
     * When the last lock removed is a camera lock, the camera-open unlock is reported before the
     * preview unlock.
     */
    synchronized void unlock(Lock lock) {
        if (!hasLocked(lock)) {
            return;
        }

        lockSet.remove(lock);

        if (lock.type == LockType.CAMERA_LOCK_TYPE) {
            final int count = --cameraLockCount;

            if (!forceCameraOpen) {
                if (count == 0) {
                    callback.onCameraOpenUnlocked();
                }
            }
        }

        if (size() <= 0) {
            callback.onCameraPreviewUnlocked();
        }
    }
}
