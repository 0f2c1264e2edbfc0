/*
 * A camera overlay that tells its base class which child views serve as the close, play,
 * camera-facing, flash and recording-animation controls, and which drawable each button state
 * shows. Its initialize runs the base initialization first, then reads the ids from two styleables
 * in separate try blocks. initializeButton hides the facing and flash views, and zeroes their ids,
 * when the matching feature flags are off, and only then hands over to the base button setup. Each
 * image setter casts the given view to ImageView and applies a fixed drawable, so the base class
 * must pass only ImageView children.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.flags.FeatureFlags;
import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

/**
 * Base-class hooks are overridden here. The base class drives lifecycle and wiring, and this class
 * supplies ids and images.
 */
public final class CameraOverlayLayout extends AbsCameraOverlayLayout
{
	/**
	 * Ids come from XML. A value of 0 means the attribute was absent, the read failed, or, for
	 * facing and flash, the feature flag turned the control off.
	 */
	private int closeButtonId;
	private int playButtonId;
	private int facingButtonId;
	private int flashButtonId;
	private int recordingAnimViewId;

	public CameraOverlayLayout(Context context)
	{
		super(context);
	}

	public CameraOverlayLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

    public CameraOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected int getCloseButtonId()
	{
		return closeButtonId;
	}

	@Override
	protected int getFacingButtonId()
	{
		return facingButtonId;
	}

	@Override
	protected int getFlashButtonId()
	{
		return flashButtonId;
	}

	@Override
	protected int getPlayButtonId()
	{
		return playButtonId;
	}

	@Override
	protected int getRecordingAnimViewId()
	{
		return recordingAnimViewId;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		// The base initialization runs first, so all of these fields are still 0 while it
		// executes.
		super.initialize(context, attrs, defStyleAttr, defStyleRes);

		// The close id belongs to the OverlayLayout styleable, which the document overlay shares.
		// It is read in its own try so that a failure there does not stop the camera-specific ids
		// from loading.
		try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayLayout, defStyleAttr, defStyleRes);

			closeButtonId = a.getResourceId(R.styleable.OverlayLayout_rsup_view_id_close, 0);

			a.recycle();
		} catch (Exception e) {
			// The failure is logged only, and closeButtonId stays 0.
			RLog.e(FileUtil.decodeString((Object) "") + e.getMessage());
		}

		try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraOverlayLayout, defStyleAttr, defStyleRes);

			playButtonId = a.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_play, 0);
			facingButtonId = a.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_facing, 0);
			flashButtonId = a.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_flash, 0);
			recordingAnimViewId = a.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_recording_anim, 0);

			a.recycle();
		} catch (Exception e) {
			// The failure is logged only. Any of the four fields not yet assigned stays 0.
			RLog.e(LibraryExecuteManager.decodeString("") + e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#initializeButton
	 * ()
	 */
	@Override
	protected void initializeButton()
	{
		// The view is hidden using the real id first, because after zeroing it could no longer be
		// found. Zeroing happens before super.initializeButton, so the base setup reads 0 from
		// getFacingButtonId.
		if(!FeatureFlags.cameraFacingEnabled)
		{
			setChildViewVisibility(facingButtonId, View.GONE);
			facingButtonId = 0;
		}

		// Flash follows the same order: hide by the real id, then zero the id before the base
		// button setup reads it.
		if(!FeatureFlags.flashEnabled)
		{
			setChildViewVisibility(flashButtonId, View.GONE);
			flashButtonId = 0;
		}

		// This runs last, so the base setup sees the ids as adjusted by the feature flags above.
		super.initializeButton();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setChangeToBackFacingButtonRes
	 * (android.view.View)
	 */
	@Override
	protected void setChangeToBackFacingButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_nftf_m_icon_turn);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setChangeToFrontFacingButtonRes
	 * (android.view.View)
	 */
	@Override
	protected void setChangeToFrontFacingButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_nftf_m_icon_turn);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setDisabledChangeFacingButtonRes
	 * (android.view.View)
	 */
	@Override
	protected void setDisabledChangeFacingButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_nftf_m_icon_turn_dis);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setDisabledFlashButtonRes
	 * (android.view.View)
	 */
	@Override
	protected void setDisabledFlashButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_nftf_m_icon_flash_off_disable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setStartPreviewButtonRes
	 * (android.view.View)
	 */
	@Override
	protected void setStartPreviewButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_draw_m_icon_large_start);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setStopPreviewButtonRes(android
	 * .view.View)
	 */
	@Override
	protected void setStopPreviewButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_draw_m_icon_large_stop);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setTurnOffFlashButtonRes(android
	 * .view.View)
	 */
	@Override
	protected void setTurnOffFlashButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_nftf_m_icon_flash_on);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout#setTurnOnFlashButtonRes(android
	 * .view.View)
	 */
	@Override
	protected void setTurnOnFlashButtonRes(View view)
	{
		((ImageView)view).setImageResource(R.drawable.rsup_nftf_m_icon_flash_off);
	}
}
