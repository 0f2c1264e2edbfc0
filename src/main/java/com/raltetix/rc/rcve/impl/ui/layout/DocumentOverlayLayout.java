/*
 * A drawing overlay for the document view that tells its base class which children are the
 * drawing, eraser and close buttons, and which images the drawing toggle shows. After the base
 * initialization, it reads the drawing ids from the DrawingOverlayLayout styleable and the close
 * id from the shared OverlayLayout styleable, in two independent reads. initializeButton hides and
 * zeroes both drawing controls when drawing is disabled, before the base button setup runs.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.flags.FeatureFlags;
import com.raltetix.rc.rcve.core.ui.layout.AbsDocumentOverlayLayout;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.media.MediaFileList;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class DocumentOverlayLayout extends AbsDocumentOverlayLayout
{
	private int drawingButtonId;
	private int eraserButtonId;
	private int closeButtonId;
	/**
	 * These are drawable resource ids, not view ids. The start and stop drawing setters apply them
	 * to the toggle button.
	 */
	private int startDrawingImageId;
	private int stopDrawingImageId;

	public DocumentOverlayLayout(Context context)
	{
		this(context, null);
	}

	public DocumentOverlayLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

    public DocumentOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocumentOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected int getCloseButtonId()
	{
		return closeButtonId;
	}

	@Override
	protected int getDrawingButtonId()
	{
		return drawingButtonId;
	}

	@Override
	protected int getEraserButtonId()
	{
		return eraserButtonId;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		// The base initialization runs first, so all of these fields are still 0 during that call.
		super.initialize(context, attrs, defStyleAttr, defStyleRes);

		try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawingOverlayLayout, defStyleAttr, defStyleRes);

			drawingButtonId = a.getResourceId(R.styleable.DrawingOverlayLayout_rsup_view_id_drawing, 0);
			eraserButtonId = a.getResourceId(R.styleable.DrawingOverlayLayout_rsup_view_id_eraser, 0);

			// The image ids share a try with the button ids, so an exception anywhere in this
			// block leaves every field after it at 0.
			startDrawingImageId = a.getResourceId(R.styleable.DrawingOverlayLayout_rsup_img_id_start_drawing, 0);
			stopDrawingImageId = a.getResourceId(R.styleable.DrawingOverlayLayout_rsup_img_id_stop_drawing, 0);

			a.recycle();
		} catch (Exception e) {
			RLog.e(LibraryOptionContainer.decodeString("") + e.getMessage());
		}

		// The close id is read separately, so a failure in the block above does not prevent it
		// from loading.
		try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayLayout, defStyleAttr, defStyleRes);

			closeButtonId = a.getResourceId(R.styleable.OverlayLayout_rsup_view_id_close, 0);

			a.recycle();
		} catch (Exception e) {
			RLog.e(MediaFileList.decodeString((Object) "") + e.getMessage());
		}
	}

	@Override
	protected void initializeButton()
	{
		// One flag controls both drawing and eraser. The views are hidden using the real ids
		// before those ids become 0 for the base setup.
		if(!FeatureFlags.drawingEnabled)
		{
			setChildViewVisibility(drawingButtonId, View.GONE);
			setChildViewVisibility(eraserButtonId, View.GONE);

			drawingButtonId = 0;
			eraserButtonId = 0;
		}

		super.initializeButton();
	}

	@Override
	protected void setStartDrawingButtonRes(View v)
	{
		// A null or non-ImageView view is ignored rather than cast, so the toggle can be a view of
		// another type without throwing.
		if(v==null || !(v instanceof ImageView))
			return;
		((ImageView)v).setImageResource(startDrawingImageId);
	}

	@Override
	protected void setStopDrawingButtonRes(View v)
	{
		// Same guard as the start setter. Shows the stop-drawing image instead.
		if(v==null || !(v instanceof ImageView))
			return;
		((ImageView)v).setImageResource(stopDrawingImageId);
	}
}
