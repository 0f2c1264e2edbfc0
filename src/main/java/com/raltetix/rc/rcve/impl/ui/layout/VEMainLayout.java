/*
 * The top-level layout that gives its base class the ids of its camera and document child layouts
 * and applies the initial view mode from XML. The base initialize runs first, so the view-mode
 * manager is only used after the base setup has finished. The camera and document ids are read
 * from the VEMainLayout styleable in the same try as the view mode.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.rcve.core.ui.layout.AbsVEMainLayout;
import com.raltetix.rc.rcve.core.ui.state.ViewMode;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class VEMainLayout extends AbsVEMainLayout
{
	private int cameraLayoutId;
	private int documentLayoutId;

	public VEMainLayout(Context context)
	{
		this(context, null);
	}

	public VEMainLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

    public VEMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VEMainLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected int getCameraLayoutId()
	{
		return cameraLayoutId;
	}

	@Override
	protected int getDocumentLayoutId()
	{
		return documentLayoutId;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super.initialize(context, attrs, defStyleAttr, defStyleRes);

		try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VEMainLayout, defStyleAttr, defStyleRes);

			cameraLayoutId = a.getResourceId(R.styleable.VEMainLayout_rsup_view_id_camera_layout, 0);
			documentLayoutId = a.getResourceId(R.styleable.VEMainLayout_rsup_view_id_document_layout, 0);

			// The stored integer is mapped through ViewMode.getViewMode. When the attribute is
			// absent, CAMERA's value is the default, so the layout starts in camera mode.
			ViewMode radioMode = ViewMode.getViewMode(a.getInt(R.styleable.VEMainLayout_rsup_default_view_mode, ViewMode.CAMERA.getValue()));
			// This call is inside the try, so an exception while reading the ids skips setting the
			// mode, and the error is only logged.
			getViewModeManager().setViewMode(radioMode);

			a.recycle();
		} catch (Exception e) {
			// The failure is logged and swallowed, and unread layout ids stay 0.
			RLog.e(FileUtil.decodeString((Object) "") + e.getMessage());
		}
	}


}
