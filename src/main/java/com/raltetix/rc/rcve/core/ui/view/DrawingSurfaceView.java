/*
 * Lets the user draw free lines over a resolution surface while a DrawingStateManager is in
 * drawing state. Touches are stroked onto an off-screen bitmap that onDraw copies to the view. The
 * same points are collected in a FreeLineDrawingObject and reported to an optional IDrawEvent
 * listener as start, data and end events. Drawing objects are kept one per class so that incoming
 * byte data can be routed to them, and the manager's state changes become drawing-mode started and
 * ended events. repaint draws a given bitmap directly on the holder's canvas and keeps a copy for
 * later repaints.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.raltetix.rc.rcve.core.drawing.IDrawEvent;
import com.raltetix.rc.rcve.core.drawing.object.FreeLineDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;
import com.raltetix.rc.rcve.core.drawing.state.DrawingState;
import com.raltetix.rc.rcve.core.drawing.state.DrawingStateManager;
import com.raltetix.rc.rcve.core.drawing.util.DrawingConverter;
import com.raltetix.util.log.RLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class DrawingSurfaceView extends ResolutionSurfaceView {

	private Bitmap bitmapHolder;
	private FreeLineDrawingObject clientFreeLineDrawingObject;
	private Paint defaultPaint;
	private Bitmap doubleBufferedBitmap;
	private Canvas doubleBufferedCanvas;
	private DrawingStateManager drawingStateManager;
	/**
	 * Keyed by concrete class: registering a second object of the same class replaces the first.
	 */
	private Map<Class, IDrawingObject> drawingObjects;
	private IDrawEvent drawEvent;

	private Paint bitmapPaint = new Paint();
	private Path mPath = new Path();

	private float mX, mY;

	/**
	 * A move of less than 4 pixels on both axes does not extend the path.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private static final int POINTS_BUFFER_SIZE = 256;

	public DrawingSurfaceView(Context context) {
		this(context, null);
	}

	public DrawingSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawingSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawingSurfaceView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	private Paint getClientPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

	private void performOnClear() {
		if (drawEvent == null) {
			return;
		}
		drawEvent.onClear();
	}

	private void performOnDrawingDataEvent(IDrawingObject drawingObject) {
		if (drawEvent == null) {
			return;
		}
		drawEvent.onDrawingData(drawingObject);
	}

	private void performOnDrawingEndedEvent() {
		if (drawEvent == null) {
			return;
		}
		drawEvent.onDrawingEnded();
	}

	private void performOnDrawingModeEndedEvent() {
		if (drawEvent == null) {
			return;
		}
		drawEvent.onDrawingModeEnded();
	}

	private void performOnDrawingModeStartedEvent() {
		if (drawEvent == null) {
			return;
		}
		drawEvent.onDrawingModeStarted();
	}

	private void performOnDrawingStartedEvent(IDrawingObject drawingObject) {
		if (drawEvent == null) {
			return;
		}
		drawEvent.onDrawingStarted(drawingObject);
	}

	/**
	 * Old observers are removed first, so repeated calls leave exactly one; update data other than
	 * DRAWING or NO_DRAWING is ignored.
	 */
	private void setDrawingStateEvent() {
		drawingStateManager.deleteObservers();
		drawingStateManager.addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				if (DrawingState.DRAWING.equals(data)) {
					performOnDrawingModeStartedEvent();
				} else if (DrawingState.NO_DRAWING.equals(data)) {
					performOnDrawingModeEndedEvent();
				}
			}
		});
	}

	/**
	 * Starts a stroke by restarting the path and the object's points at the touch point. It needs
	 * doubleBufferedCanvas, which exists only after onSizeChanged with a positive width and
	 * height.
	 */
	private void touchDown(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		doubleBufferedCanvas.drawPath(mPath, getClientPaint());

		clientFreeLineDrawingObject.clearDrawingObjects();
		clientFreeLineDrawingObject.addDrawingObject(mX);
		clientFreeLineDrawingObject.addDrawingObject(mY);
		performOnDrawingStartedEvent(clientFreeLineDrawingObject);
	}

	private void touchMove(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point is the control point and the midpoint is the end point, which
			// smooths the line; for example, moving from (10,10) to (20,14) passes the tolerance
			// (dx 10) and ends the segment at (15,12).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			
			doubleBufferedCanvas.drawPath(mPath, getClientPaint());
		}
		
		// The last accepted point is added on every move, even one under the tolerance, so small
		// moves repeat the previous coordinates.
		clientFreeLineDrawingObject.addDrawingObject(mX);
		clientFreeLineDrawingObject.addDrawingObject(mY);
		
		// The check is for exact equality at 256. On a match the collected data goes to the
		// listener, and everything but the last point is dropped so the next chunk continues from
		// it.
		if (clientFreeLineDrawingObject.size() == POINTS_BUFFER_SIZE) {
			performOnDrawingDataEvent(clientFreeLineDrawingObject);
			clientFreeLineDrawingObject.clearDrawableInfoExceptLastPoint();
		}
	}

	/**
	 * The final segment is drawn and the backing bitmap is then cleared, so the local stroke is
	 * erased when the finger lifts. The listener gets the final data, then the ended event, and
	 * only after that are the points cleared.
	 */
	private void touchUp() {
		mPath.lineTo(mX, mY);
		doubleBufferedCanvas.drawPath(mPath, getClientPaint());
		mPath.reset();
		doubleBufferedCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		clientFreeLineDrawingObject.addDrawingObject(mX);
		clientFreeLineDrawingObject.addDrawingObject(mY);
		performOnDrawingDataEvent(clientFreeLineDrawingObject);
		performOnDrawingEndedEvent();
		clientFreeLineDrawingObject.clearDrawingObjects();
	}

	/**
	 * The listener is told first; then the backing bitmap, if one exists, and every registered
	 * object's points are cleared, and a redraw is scheduled.
	 */
	public void clearDrawingObjects() {
		performOnClear();
		if (doubleBufferedCanvas != null) {
			doubleBufferedCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		Collection<IDrawingObject> objects = drawingObjects.values();
		for (IDrawingObject item : objects) {
			item.clearDrawingObjects();
		}
		invalidate();
	}

	public void clearState() {
		if (drawingStateManager.isDrawing()) {
			drawingStateManager.toNoDrawingState();
			clearDrawingObjects();
		}
	}

	public DrawingStateManager getDrawingStateManager() {
		return drawingStateManager;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super.initialize(context, attrs, defStyle, defStyleRes);
		// SurfaceView subclasses get onDraw calls only after willNotDraw is turned off.
		setWillNotDraw(false);
		
		defaultPaint = new Paint();
		
		clientFreeLineDrawingObject = new FreeLineDrawingObject();
		clientFreeLineDrawingObject.setPaint(getClientPaint());
		drawingObjects = new HashMap<Class, IDrawingObject>();
		setDrawingObject(clientFreeLineDrawingObject);
		drawingStateManager = new DrawingStateManager();
		setDrawingStateEvent();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RLog.d("Draw onDraw : " + drawingObjects.size());
		super.onDraw(canvas);

		if (doubleBufferedBitmap != null) {
			canvas.drawBitmap(doubleBufferedBitmap, 0f, 0f, defaultPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The converter, which relates view size to stream resolution, is replaced on every size
		// change, while the backing bitmap is recreated only for positive sizes.
		clientFreeLineDrawingObject.setDrawingConverter(new DrawingConverter(new PointF(w, h), new PointF(getResolutionWidth(), getResolutionHeight())));
		
		if (w > 0 && h > 0) {
			// backing 비트맵
			doubleBufferedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// backing 캔버스
			doubleBufferedCanvas = new Canvas(doubleBufferedBitmap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside drawing state the superclass handles the touch. In drawing state every event is
		// consumed by returning true, including actions the switch below does not handle.
		if (!drawingStateManager.isDrawing()) {
			return super.onTouchEvent(event);
		}

		PointF convertedTouchPoint = new PointF(event.getX(), event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(convertedTouchPoint.x, convertedTouchPoint.y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(convertedTouchPoint.x, convertedTouchPoint.y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchUp();
			invalidate();
			break;
		}

		return true;
	}
	
	public void repaint() {
		repaint(bitmapHolder);
	}

	/**
	 * Keeps a mutable copy for the no-argument repaint, which does nothing until a bitmap has been
	 * given, then draws this bitmap at the origin; if lockCanvas returns null, only the copy is
	 * kept.
	 */
	public void repaint(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		bitmapHolder = bitmap.copy(bitmap.getConfig(), true);
		SurfaceHolder holder = getHolder();
		Canvas canvas = null;

		try {
			canvas = holder.lockCanvas(null);
			
			if (canvas == null) {
				return;
			}
			
			synchronized (holder) {
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			}
		} finally {
			// Unlocking in finally, and only when a canvas was locked, releases the surface even
			// if drawing throws.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Lookup uses the exact class, so data reaches only an object registered through
	 * setDrawingObject under that class; an unknown class or null data is ignored.
	 */
	public void setDrawingData(Class obejctType, byte[] data) {
		IDrawingObject drawingObject = drawingObjects.get(obejctType);
		
		if (drawingObject == null || data == null) {
			return;
		}

		drawingObject.setPointsFromBytes(data);
	}

	public void setDrawingObject(IDrawingObject drawingObject) {
		if (drawingObject == null) {
			return;
		}

		drawingObjects.put(drawingObject.getClass(), drawingObject);
	}

	public void setOnDrawEventListener(IDrawEvent iDrawEvent) {
		drawEvent = iDrawEvent;
	}
}
