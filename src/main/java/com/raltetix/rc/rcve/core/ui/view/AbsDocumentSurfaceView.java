/*
 * Abstract DrawingSurfaceView that adds no behaviour of its own and passes each constructor form
 * straight to its superclass.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public abstract class AbsDocumentSurfaceView extends DrawingSurfaceView {

	public AbsDocumentSurfaceView(Context context) {
		super(context);
	}

	public AbsDocumentSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsDocumentSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbsDocumentSurfaceView(Context context, AttributeSet attrs, int defStyleArg1, int defStyleArg2) {
		super(context, attrs, defStyleArg1, defStyleArg2);
	}
}
