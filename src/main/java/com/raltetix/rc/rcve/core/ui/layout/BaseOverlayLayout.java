/*
 * Base for overlay panels whose close button reports clicks to listeners of type T. After
 * inflation it calls initializeButton, which subclasses extend to connect more buttons.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.rc.rcve.core.ui.event.IOverlayLayoutEventListener;
import com.raltetix.util.log.RLog;

public abstract class BaseOverlayLayout<T extends IOverlayLayoutEventListener> extends BaseLinearLayout<T> {

	public BaseOverlayLayout(Context context) {
		super(context);
	}

	public BaseOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initializeCloseButton(int id) {
		View button = findViewById(id);
		if (button == null) {
			RLog.w("Cannot find a close button :: id = " + id);
			return;
		}
		// Gives the close button a fixed label for screen readers.
		button.setContentDescription("닫기");
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (T eventListener : getEventListener()) {
					eventListener.onCloseButtonClick();
				}
			}
		});
	}

	protected abstract int getCloseButtonId();

	/**
	 * Subclasses that override this call super so that the close button is still connected, as
	 * AbsDocumentOverlayLayout does.
	 */
	protected void initializeButton() {
		initializeCloseButton(getCloseButtonId());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initializeButton();
	}
}
