package com.raltetix.rcve;

public enum LibraryStatus {
    LIBRARY_STARTED, LIBRARY_FINISHED, VIDEOCALL_STARTED, VIDEOCALL_FINISHED;

    /** Why a video call ended: the user closed it, or the network dropped it. */
    public enum Reason {
        USER, BAD_NETWORK
    }
}
