/*
 * Callback for clicks on a document layout's child views.
 */
package com.raltetix.rc.rcve.core.ui.event;

import android.view.View;

public interface IDocumentLayoutEventListener {
    void onChildViewClick(View parentView);
}
