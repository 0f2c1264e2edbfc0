/*
 * Callbacks for clicks on a camera layout's child views and for swaps between them.
 */
package com.raltetix.rc.rcve.core.ui.event;

import android.view.View;

public interface ICameraLayoutEventListener {
    void onChildViewClick(View parentView);
    void onChildViewSwapped(View parentView);
}
