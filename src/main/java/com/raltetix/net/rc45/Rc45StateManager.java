/*
 * Guards the socket's single aggregate state and the allowed moves between states: DEFAULT_STATE
 * to IDLE, IDLE to CONNECTING or DEFAULT_STATE, CONNECTING to CONNECTED or DISCONNECTING,
 * CONNECTED to RECONNECTING or DISCONNECTING, RECONNECTING to CONNECTED or DISCONNECTING, and
 * DISCONNECTING to IDLE. Every changeTo method goes through changeState, which tests the move,
 * retests it under the object's lock, assigns, and notifies the registered listeners before
 * releasing the lock. The can and is methods read the state without locking.
 */
package com.raltetix.net.rc45;

import com.raltetix.util.log.RLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.raltetix.net.rc45.Rc45State.CONNECTED;
import static com.raltetix.net.rc45.Rc45State.CONNECTING;
import static com.raltetix.net.rc45.Rc45State.DEFAULT_STATE;
import static com.raltetix.net.rc45.Rc45State.DISCONNECTING;
import static com.raltetix.net.rc45.Rc45State.IDLE;
import static com.raltetix.net.rc45.Rc45State.RECONNECTING;

class Rc45StateManager {

    private Rc45State currentState = DEFAULT_STATE;

    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop iterates
     * its snapshot.
     */
    private final List<Rc45Socket.OnStateChangedListener> onStateChangedListenerList = new CopyOnWriteArrayList<>();

    /**
     * Maps a target state to its permission rule, so changeState checks any transition through one
     * path.
     */
    private boolean canChangeState(Rc45State newState) {
        switch (newState) {
            case DEFAULT_STATE:
                return canChangeToDefaultState();
            case IDLE:
                return canChangeToIdle();
            case CONNECTING:
                return canChangeToConnecting();
            case CONNECTED:
                return canChangeToConnected();
            case RECONNECTING:
                return canChangeToReconnecting();
            case DISCONNECTING:
                return canChangeToDisconnecting();
        }
        return false;
    }

    private boolean changeState(Rc45State newState) {
        // Requesting the current state is refused with a warning, e.g. changeToIdle while IDLE
        // returns false and notifies nobody.
        if (currentState == newState) {
            RLog.w("RC45 Socket state is already " + currentState);
            return false;
        }
        // An unlocked pre-check skips the lock for plainly refused moves; the test is repeated
        // inside because another thread may change the state in between.
        if (!canChangeState(newState)) {
            RLog.w("RC45 Socket state couldn't be changed :: " + currentState + " -/-> " + newState);
            return false;
        }
        synchronized (this) {
            if (canChangeState(newState)) {
                Rc45State oldState = currentState;
                currentState = newState;
                // Listeners run synchronously while the lock is held; since Java locks are
                // reentrant, a listener on this thread may call changeState again.
                notifyStateIsChanged(oldState, newState);
                return true;
            } else {
                RLog.w("RC45 Socket state couldn't be changed :: " + currentState + " -/-> " + newState);
                return false;
            }
        }
    }

    private void notifyStateIsChanged(Rc45State oldState, Rc45State newState) {
        RLog.d("RC45 Socket state is changed :: " + oldState + " -> " + newState);
        for (Rc45Socket.OnStateChangedListener onStateChangedListener : onStateChangedListenerList) {
            onStateChangedListener.onStateChanged(oldState, newState);
        }
    }

    void addOnStateChangedListener(Rc45Socket.OnStateChangedListener onStateChangedListener) {
        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per change.
        if (onStateChangedListener == null || onStateChangedListenerList.contains(onStateChangedListener)) {
            return;
        }
        onStateChangedListenerList.add(onStateChangedListener);
    }

    boolean canChangeToConnected() {
        return isConnecting() || isReconnecting();
    }

    boolean canChangeToConnecting() {
        return isIdle();
    }

    boolean canChangeToDefaultState() {
        return isIdle();
    }

    boolean canChangeToDisconnecting() {
        return isConnecting() || isConnected() || isReconnecting();
    }

    /**
     * IDLE is reachable from DEFAULT_STATE and from DISCONNECTING.
     */
    boolean canChangeToIdle() {
        return isDefaultState() || isDisconnecting();
    }

    boolean canChangeToReconnecting() {
        return isConnected();
    }

    boolean changeToConnected() {
        return changeState(CONNECTED);
    }

    boolean changeToConnecting() {
        return changeState(CONNECTING);
    }

    boolean changeToDefaultState() {
        return changeState(DEFAULT_STATE);
    }

    boolean changeToDisconnecting() {
        return changeState(DISCONNECTING);
    }

    boolean changeToIdle() {
        return changeState(IDLE);
    }

    boolean changeToReconnecting() {
        return changeState(RECONNECTING);
    }

    Rc45State getCurrentState() {
        return currentState;
    }

    boolean isConnected() {
        return currentState == CONNECTED;
    }

    boolean isConnecting() {
        return currentState == CONNECTING;
    }

    boolean isDefaultState() {
        return currentState == DEFAULT_STATE;
    }

    boolean isDisconnecting() {
        return currentState == DISCONNECTING;
    }

    boolean isIdle() {
        return currentState == IDLE;
    }

    boolean isReconnecting() {
        return currentState == RECONNECTING;
    }

    void removeOnStateChangedListener(Rc45Socket.OnStateChangedListener onStateChangedListener) {
        // Removing a null or unregistered listener does nothing.
        if (onStateChangedListener == null || !onStateChangedListenerList.contains(onStateChangedListener)) {
            return;
        }
        onStateChangedListenerList.remove(onStateChangedListener);
    }

}
