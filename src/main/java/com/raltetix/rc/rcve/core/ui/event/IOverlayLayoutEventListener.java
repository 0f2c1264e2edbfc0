/*
 * Callback for an overlay's close button.
 */
package com.raltetix.rc.rcve.core.ui.event;

public interface IOverlayLayoutEventListener {
    void onCloseButtonClick();
}
