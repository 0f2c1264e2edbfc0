/*
 * Connects the drawing, eraser and close buttons of an overlay panel to the registered drawing
 * listeners. One view, found by the drawing button id, acts as both the start and the stop
 * control. Each setter re-enables that view, lets the subclass restyle it and replaces its click
 * handler. A click disables it until the next setter call.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.rc.rcve.core.ui.event.IDrawingOverlayLayoutEventListener;
import com.raltetix.util.log.RLog;

public abstract class AbsDocumentOverlayLayout extends BaseOverlayLayout<IDrawingOverlayLayoutEventListener> {

	public AbsDocumentOverlayLayout(Context context) {
		super(context);
	}

	public AbsDocumentOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsDocumentOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AbsDocumentOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	protected abstract int getDrawingButtonId();

	protected abstract int getEraserButtonId();

	@Override
	protected void initializeButton() {
		super.initializeButton();
		setStartDrawingButton(getDrawingButtonId());
		setEraserButton(getEraserButtonId());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initializeButton();
	}

	/**
	 * A missing view only logs a warning. A click is passed to every listener and leaves the
	 * button enabled.
	 */
	protected void setEraserButton(int id) {
		View button = findViewById(id);
		if (button == null) {
			RLog.w("Cannot find a eraser button :: id = " + id);
			return;
		}
		button.setEnabled(true);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (IDrawingOverlayLayoutEventListener eventListener : getEventListener()) {
					eventListener.onEraseButtonClick();
				}
			}
		});
	}

	public void setStartDrawingButton() {
		setStartDrawingButton(getDrawingButtonId());
	}

	protected void setStartDrawingButton(int id) {
		View button = findViewById(id);
		if (button == null) {
			RLog.w("Cannot find a drawing button :: id = " + id);
			return;
		}
		button.setEnabled(true);
		setStartDrawingButtonRes(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the view stops repeated taps from sending several start events. It
				// stays disabled until a start or stop setter enables it again.
				v.setEnabled(false);
				for (IDrawingOverlayLayoutEventListener eventListener : getEventListener()) {
					eventListener.onStartDrawingButtonClick();
				}
			}
		});
	}

	protected abstract void setStartDrawingButtonRes(View button);

	public void setStopDrawingButton() {
		setStopDrawingButton(getDrawingButtonId());
	}

	/**
	 * Uses the same id as the start button, so setOnClickListener replaces the start handler
	 * instead of adding a second one.
	 */
	protected void setStopDrawingButton(int id) {
		View button = findViewById(id);
		if (button == null) {
			RLog.w("Cannot find a drawing button :: id = " + id);
			return;
		}
		button.setEnabled(true);
		setStopDrawingButtonRes(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				for (IDrawingOverlayLayoutEventListener eventListener : getEventListener()) {
					eventListener.onStopDrawingButtonClick();
				}
			}
		});
	}

	protected abstract void setStopDrawingButtonRes(View button);
}
