/*
 * Holds the library's single lifecycle status. All four change methods route through transitionTo,
 * which checks the requested move against the can* predicates under a lock. Activity events arrive
 * through ActivityStatusHandler and socket events through SocketStateCallback, and both are
 * registered when the singleton is first built. After a successful move, internal listeners are
 * called synchronously on the calling thread, while the public plain and with-reason listeners are
 * called from newly started threads. The status begins at LIBRARY_FINISHED.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.manager.ActivityManager;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rcve.LibraryStatus;
import com.raltetix.rcve.LibraryStatusChangedEventListener;
import com.raltetix.rcve.LibraryStatusChangedEventListenerWithReason;
import com.raltetix.util.log.RLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final public class LibraryStatusManager{
    /**
     * Created lazily by getInstance, and its constructor registers callbacks, so the first
     * getInstance call wires this object into ActivityManager and VESocket.
     */
    private static LibraryStatusManager instance;

    /**
     * CopyOnWriteArrayList lets notifier threads iterate a snapshot while callers add or remove
     * listeners, without any locking here.
     */
    List<LibraryStatusChangedEventListener> listeners = new CopyOnWriteArrayList<>();
    List<LibraryStatusChangedEventListenerWithReason> listenersWithReason = new CopyOnWriteArrayList<>();   // 세션 종료사유를 추가한 콜백

    /**
     * Library 내부 동작을 위한 리스너, 외부에서 리스너 등록하면 콜백 안됨
     */
    private List<LibraryStatusChangedEventListener> internalListeners = new CopyOnWriteArrayList<>();

    private LibraryStatus currentStatus = LibraryStatus.LIBRARY_FINISHED;
    private final Object lock = new Object();


    ////////////////////////////////////////////////////////////
    ///
    ///  singleton 구조
    ///
    ///////////////////////////////////////////////////////////

    public synchronized static LibraryStatusManager getInstance(){
        if(instance == null)
            instance = new LibraryStatusManager();
        return instance;
    }

    /**
     * Each construction adds one activity handler and one socket callback, and the synchronized
     * getInstance limits this to a single construction.
     */
    private LibraryStatusManager() {
        // 액티비티 동작 리스너
        ActivityManager.INSTANCE.setLibraryListener(new ActivityStatusHandler(this));

        // 소켓 동작 리스너
        VESocket.getInstance().addOnStateChangedListener(new SocketStateCallback(this));

    }


    void clearInternalListeners() {
        internalListeners.clear();
    }

    /**
     * The contains check skips a listener that is already present, so repeated adds do not cause
     * repeated callbacks.
     */
    void addInternalListener(LibraryStatusChangedEventListener listener) {
        if(!internalListeners.contains(listener)) {
            internalListeners.add(listener);
        }
    }

    void removeInternalListener(LibraryStatusChangedEventListener listener) {
        if(internalListeners.contains(listener)) {
            internalListeners.remove(listener);
        }
    }

    ///////////////////////////////////////////////////////////
    ///
    /// 비디오콜 상태 체크
    ///
    /////////////////////////////////////////////////////////

    public boolean isVideoCallStarted() {
        return this.currentStatus == LibraryStatus.VIDEOCALL_STARTED;
    }

    public boolean isVideoCallFinished() {
        return this.currentStatus == LibraryStatus.VIDEOCALL_FINISHED;
    }

    /**
     * A call can start from a freshly started library or after a previous call has finished, so
     * several calls can follow one another in one library session.
     */
    public boolean canStartVideoCall() {
        return isLibraryStarted() || isVideoCallFinished();
    }

    public boolean canFinishVideoCall() {
        return isVideoCallStarted();
    }


    final boolean startVideoCall() {
        return transitionTo(LibraryStatus.VIDEOCALL_STARTED);
    }

    final boolean finishVideoCall() {
        return transitionTo(LibraryStatus.VIDEOCALL_FINISHED);
    }


    ////////////////////////////////////////////////////////////
    ///
    ///  Library 상태 체크
    ///
    ///////////////////////////////////////////////////////////

    public boolean isLibraryFinished() {
        return this.currentStatus == LibraryStatus.LIBRARY_FINISHED;
    }

    public boolean isLibraryStarted() {
        return this.currentStatus == LibraryStatus.LIBRARY_STARTED;
    }


    public boolean canStartLibrary() {
        return isLibraryFinished();
    }

    /**
     * Finishing is refused while a call is in progress: from VIDEOCALL_STARTED this returns false,
     * so the status must first reach VIDEOCALL_FINISHED.
     */
    public boolean canFinishLibrary() {
        return isLibraryStarted() || isVideoCallFinished();
    }


    final boolean startLibrary() {
        return transitionTo(LibraryStatus.LIBRARY_STARTED);
    }


    final boolean finishLibrary() {
        return transitionTo(LibraryStatus.LIBRARY_FINISHED);
    }


    ////////////////////////////////////////////////////////////
    ///
    ///   상태 변화 처리
    ///
    ///////////////////////////////////////////////////////////


    private boolean transitionTo(LibraryStatus next) {
        // Check without the lock: asking for the status already held logs a warning and returns
        // false, with no notification.
        if (currentStatus == next) {
            RLog.w(LibraryExecuteManager.decrypt("") + next);
            return false;
        }
        LibraryStatus prev = null;
        boolean isSuccess;
        synchronized (lock) {
            prev = currentStatus;
            // prev is re-read under the lock because the status may have changed since the check
            // above; the can* predicates read currentStatus, which equals prev at this point.
            isSuccess = prev != next && isTransitionAllowed(next);
            if (isSuccess) {
                currentStatus = next;
            }
        }


        // Logging and notification happen after the lock is released, so listener code never runs
        // while lock is held.
        if (isSuccess) {
            RLog.d(LibraryExecuteManager.decrypt("") +
                    prev +
                    LibraryExecuteManager.decrypt("") +
                    next +
                    LibraryExecuteManager.decrypt(""));

            notifyStatusChanged(next);
            return true;
        }

        // Reached when another thread moved to next between the unlocked check and the lock; this
        // returns false without the refusal warning.
        if (prev == next) {
            return false;
        }

        RLog.w(LibraryExecuteManager.decrypt("") +
                prev +
                LibraryExecuteManager.decrypt("") +
                next +
                LibraryExecuteManager.decrypt(""));
        return false;
    }


    /**
     * Allowed moves, traced through the can* checks: LIBRARY_FINISHED to LIBRARY_STARTED;
     * LIBRARY_STARTED to VIDEOCALL_STARTED or LIBRARY_FINISHED; VIDEOCALL_STARTED to
     * VIDEOCALL_FINISHED; VIDEOCALL_FINISHED to VIDEOCALL_STARTED or LIBRARY_FINISHED. Any status
     * not in the switch yields false.
     */
    private boolean isTransitionAllowed(final LibraryStatus next) {
        boolean isSuccess = false;

        //현재 상태에서 다음 상태로 전환할 수 있는지 체크함
        switch (next) {
            case LIBRARY_STARTED:
                isSuccess = canStartLibrary();
                break;


            case LIBRARY_FINISHED:
                isSuccess = canFinishLibrary();
                break;


            case VIDEOCALL_STARTED:
                isSuccess = canStartVideoCall();
                break;


            case VIDEOCALL_FINISHED:
                isSuccess = canFinishVideoCall();
                break;
        }

        return isSuccess;
    }


    /**
     * Internal listeners run first and synchronously, so IntroActivityLauncher's latch is counted
     * down before transitionTo returns, and public listeners follow on separate threads.
     */
    private void notifyStatusChanged(LibraryStatus status) {
        // 내부 리스너 기본 실행
        Iterator<LibraryStatusChangedEventListener> internalIter = internalListeners.iterator();
        while (internalIter.hasNext()) {
            LibraryStatusChangedEventListener listener = internalIter.next();
            listener.onChanged(status);
        }

        // 외부 리스너 실행

        // 리스너 처리부분을 별도 스레드에 위임
        if (!listeners.isEmpty()) {
            // A new thread is started for each change and each list, and threads from back-to-back
            // changes are not ordered, so public listeners may see statuses out of sequence.
            new ListenerNotifier(this, status).start();
        }

        // 리스너 처리부분을 별도 스레드에 위임
        if(!listenersWithReason.isEmpty()) {
            new ReasonListenerNotifier(this, status).start();
        }



    }



    ////////////////////////////////////////////////////////////
    ///
    ///  사용자 리스너 등록 및 해제
    ///
    ///////////////////////////////////////////////////////////



    public void addLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        // A duplicate is rejected with a warning instead of being added a second time.
        if (listeners.contains(listener)) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            return;
        }
        listeners.add(listener);
    }


    public void addLibraryStatusChangedEventListenerWithReason(LibraryStatusChangedEventListenerWithReason listener) {
        if(listenersWithReason.contains(listener)) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            return;
        }
        listenersWithReason.add(listener);
    }



    /**
     * Removing a listener that was never registered only logs a warning.
     */
    public void removeLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        if (!listeners.contains(listener)) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            return;
        }
        listeners.remove(listener);
    }


    public void removeLibraryStatusChangedEventListenerWithReason(LibraryStatusChangedEventListenerWithReason listener) {
        if(!listenersWithReason.contains(listener)) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            return;
        }
        listenersWithReason.remove(listener);
    }


    /**
     * Clears only the public lists; internal listeners stay registered.
     */
    public void clearLibraryStatusChangedEventListener() {
        listeners.clear();
        listenersWithReason.clear();
    }



    public LibraryStatus getCurrentStatus() {
        return currentStatus;
    }

    // 뒤에서부터 두 개의 키를 번갈아 XOR 하여 문자열을 복원함
    public static String decodeString(Object obj) {
        // The cast throws ClassCastException for a non-String argument. Keys are assigned from the
        // last character backwards, so each character's key depends on its distance from the end:
        // for a three-character input, indices 2 and 0 use lastKey and index 1 uses prevKey, and
        // the index==0 checks stop at the first character for both odd and even lengths.
        String str = (String)obj;
        int lastKey = 0x41;
        int prevKey = 0x65;
        int index = str.length();
        char[] chars = new char[index];
        while (index > 0) {
            index += -1;
            chars[index] = ((char)(str.charAt(index) ^ lastKey));
            if (index == 0) {
                break;
            }
            index += -1;
            chars[index] = ((char)(str.charAt(index) ^ prevKey));
            if (index == 0) {
                break;
            }
        }
        return new String(chars);
    }
}
