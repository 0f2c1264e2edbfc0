/*
 * A document container view that gives its base layout the ids of its document surface view and
 * its overlay layout. Both are read from the DocumentLayout styleable in initialize, which does
 * not call the base initialize.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.ui.layout.AbsDocumentLayout;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class DocumentLayout extends AbsDocumentLayout
{
	protected int documentSurfaceViewId;
	protected int overlayLayoutId;

	public DocumentLayout(Context context)
	{
		this(context, null);
	}

	public DocumentLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

    public DocumentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocumentLayout(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected int getDocumentSurfaceViewId()
	{
		return documentSurfaceViewId;
	}

	@Override
	protected int getOverlayLayoutId()
	{
		return overlayLayoutId;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		try {
			// The style resource argument is fixed at 0, so a defStyleRes passed to the
			// four-argument constructor has no effect on these attributes.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DocumentLayout, defStyleAttr, 0);

			documentSurfaceViewId = a.getResourceId(R.styleable.DocumentLayout_document_surface_view, 0);
			overlayLayoutId = a.getResourceId(R.styleable.DocumentLayout_document_overlay_layout, 0);

			a.recycle();
		} catch (Exception e) {
			// The failure is logged and swallowed, and any id not yet read stays 0.
			RLog.e(MessageHelper.decodeString("") + e.getMessage());
		}
	}
}
