/*
 * Hosts a document surface view and an overlay layout, both found by subclass-supplied ids in
 * onFinishInflate, and connects them. Overlay button events move the surface's drawing state
 * manager between drawing and no-drawing, or clear its drawings. Drawing-mode events from the
 * surface switch which drawing button the overlay shows. Clicks on the surface go to this layout's
 * own listeners, and a holder callback pins the surface buffer size and repaints. Both child
 * fields stay null until inflation finishes, so every other method depends on it.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.raltetix.rc.rcve.core.ui.event.IDocumentLayoutEventListener;
import com.raltetix.rc.rcve.core.ui.event.IDrawableViewEventListener;
import com.raltetix.rc.rcve.core.ui.event.IDrawingOverlayLayoutEventListener;
import com.raltetix.rc.rcve.core.ui.view.AbsDocumentSurfaceView;
import com.raltetix.util.log.RLog;

public abstract class AbsDocumentLayout extends BaseFrameLayout<IDocumentLayoutEventListener> {

	private AbsDocumentSurfaceView surfaceView;
	private AbsDocumentOverlayLayout overlayLayout;

	/**
	 * Surface drawing events may come off the UI thread, so overlay updates are posted; the super
	 * calls keep the base listener's behaviour.
	 */
	private IDrawableViewEventListener drawEventListener = new IDrawableViewEventListener() {
		public void onDrawingModeEnded() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					overlayLayout.setStartDrawingButton();
				}
			});
			super.onDrawingModeEnded();
		};

		public void onDrawingModeStarted() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					overlayLayout.setStopDrawingButton();
				}
			});
			super.onDrawingModeStarted();
		};
	};

	// Constructor
	public AbsDocumentLayout(Context context) {
		this(context, null);
	}

	// Constructor
	public AbsDocumentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// Constructor
	public AbsDocumentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Constructor
	@SuppressLint("NewApi")
	public AbsDocumentLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	protected abstract int getOverlayLayoutId();

	protected abstract int getDocumentSurfaceViewId();

	/**
	 * 서페이스 콜백
	 */
	// 생명주기 관리
	private final SurfaceHolder.Callback documentSurfaceHolderCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			RLog.d("surfaceChanged() :: " + width + "x" + height);
			holder.setFixedSize(480, 640);
			surfaceView.repaint();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			RLog.d("surfaceCreated()");
			holder.setFixedSize(480, 640);
			surfaceView.repaint();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			RLog.d("surfaceDestroyed()");
		}
	};

	/**
	 * 현재 레이아웃에 속한 surface를 등록함
	 * 
	 * @param view
	 */
	private void initSurface(View view) {
		// A null view is ignored; any other view must be a SurfaceView or the cast throws.
		// setKeepScreenOn keeps the display on while the surface is shown.
		if (view != null) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			holder.addCallback(documentSurfaceHolderCallback);
			holder.setKeepScreenOn(true);
		}
	}
	
	/**
	 * 리스너에게 클릭 이벤트 발생시킴
	 * 
	 * @param view 클릭이 발생된 view
	 */
	private void performOnChildViewClick(View view) {
		// Each registered listener gets the click, in the order getEventListener returns them.
		for (IDocumentLayoutEventListener iDocumentLayoutEventListener : this.getEventListener()) {
			iDocumentLayoutEventListener.onChildViewClick(view);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The casts throw if either id names a different view type, and the following calls fail
		// if either view is missing.
		surfaceView = (AbsDocumentSurfaceView) findViewById(getDocumentSurfaceViewId());
		overlayLayout = (AbsDocumentOverlayLayout) findViewById(getOverlayLayoutId());

		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performOnChildViewClick(v);
			}
		});

		surfaceView.setOnDrawEventListener(drawEventListener);

		// Start and stop only change the drawing state; the button swap comes back through
		// drawEventListener. The close button has no effect here.
		overlayLayout.addEventListener(new IDrawingOverlayLayoutEventListener() {
			@Override
			public void onStopDrawingButtonClick() {
				surfaceView.getDrawingStateManager().toNoDrawingState();
			}

			@Override
			public void onStartDrawingButtonClick() {
				surfaceView.getDrawingStateManager().toDrawingState();
			}

			@Override
			public void onEraseButtonClick() {
				surfaceView.clearDrawingObjects();
			}

			@Override
			public void onCloseButtonClick() {}
		});
	}

	public AbsDocumentSurfaceView getSurfaceView() {
		return surfaceView;
	}
	
	public AbsDocumentOverlayLayout getOverlayLayout() {
		return overlayLayout;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The holder callback is added during layout, after onFinishInflate has set surfaceView.
		super.onLayout(changed, l, t, r, b);
		initSurface(surfaceView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void hide() {
		// The drawing state is cleared before the surface is hidden; show makes the base layout
		// visible first, then the surface.
		surfaceView.clearState();
		surfaceView.setVisibility(View.GONE);
		super.hide();
	}
	
	@Override
	public void show() {
		super.show();
		surfaceView.setVisibility(View.VISIBLE);
	}

}
