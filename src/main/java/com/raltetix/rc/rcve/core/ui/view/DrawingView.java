/*
 * Provides a free-hand drawing surface. While the shared DrawingStateManager is in drawing mode,
 * onTouchEvent sends down, move and up events to touchDown, touchMove and touchUp. These extend a
 * Path, paint it into an off-screen bitmap that onDraw copies to the screen, and collect
 * coordinates in clientFreeLineDrawingObject. Coordinates reach the optional IDrawEvent listener
 * in batches and at stroke end. The off-screen canvas exists only once onSizeChanged has seen a
 * positive size, so touches depend on that having happened first.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltetix.rc.rcve.core.drawing.IDrawEvent;
import com.raltetix.rc.rcve.core.drawing.object.FreeLineDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;
import com.raltetix.rc.rcve.core.drawing.state.DrawingState;
import com.raltetix.rc.rcve.core.drawing.state.DrawingStateManager;
import com.raltetix.rc.rcve.core.drawing.util.DrawingConverter;
import com.raltetix.util.log.RLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DrawingView extends View {
	private Paint defaultPaint;

	private DrawingStateManager drawingStateManager = new DrawingStateManager();
	private IDrawEvent drawEvent;
	/**
	 * Keyed by concrete class, so it holds at most one object per class, and registering another
	 * of the same class replaces it.
	 */
	private Map<Class, IDrawingObject> drawingObjects = new HashMap<Class, IDrawingObject>();

	/**
	 * Collects the local stroke; it is also registered in drawingObjects, so clearDrawingObjects
	 * clears it too.
	 */
	private FreeLineDrawingObject clientFreeLineDrawingObject;

	private Canvas doubleBufferedCanvas;
	private Bitmap doubleBufferedBitmap;

	private Path mPath = new Path();
	/**
	 * Movement on either axis below this adds no curve segment; a move from (10,10) to (12,13)
	 * adds none.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private float mX, mY;

	private final int POINTS_BUFFER_SIZE = 256;

	public DrawingView(Context context) {
		this(context, null);
	}

	public DrawingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context, attrs, defStyle, 0);
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initLayout(context, attrs, defStyle, defStyleRes);
	}

	private Paint getClientPaint() {
		final Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		return paint;
	}

	private void initLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		setWillNotDraw(false);

		defaultPaint = new Paint();

		clientFreeLineDrawingObject = new FreeLineDrawingObject();
		clientFreeLineDrawingObject.setPaint(getClientPaint());
		setDrawingObject(clientFreeLineDrawingObject);

		setDrawingStateEvent();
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
	 * Removing earlier observers leaves exactly one, which maps DRAWING to onDrawingModeStarted
	 * and NO_DRAWING to onDrawingModeEnded and ignores other values.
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
	 * Starts a stroke by clearing the object's earlier coordinates, adding the start point as x
	 * then y, and sending onDrawingStarted.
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
			// The last point is the control point and the midpoint is the end; from (10,10) to
			// (20,14) the segment ends at (15,12).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

			doubleBufferedCanvas.drawPath(mPath, getClientPaint());
		}

		// The last accepted point is appended even after a move below tolerance, so small moves
		// repeat the previous coordinates.
		clientFreeLineDrawingObject.addDrawingObject(mX);
		clientFreeLineDrawingObject.addDrawingObject(mY);
		// When size() equals POINTS_BUFFER_SIZE the data goes to the listener and
		// clearDrawableInfoExceptLastPoint is called before more points arrive.
		if (clientFreeLineDrawingObject.size() == POINTS_BUFFER_SIZE) {
			performOnDrawingDataEvent(clientFreeLineDrawingObject);

			clientFreeLineDrawingObject.clearDrawableInfoExceptLastPoint();
		}
	}

	/**
	 * Ends a stroke: the final segment is drawn, the last point added, the remaining data sent
	 * before onDrawingEnded, and the object emptied for the next stroke.
	 */
	private void touchUp() {
		mPath.lineTo(mX, mY);

		// 그래픽 버퍼에 마지막 선을 그려줍니다.
		doubleBufferedCanvas.drawPath(mPath, getClientPaint());
		// 패스를 리셋합니다.
		mPath.reset();
		doubleBufferedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		clientFreeLineDrawingObject.addDrawingObject(mX);
		clientFreeLineDrawingObject.addDrawingObject(mY);
		performOnDrawingDataEvent(clientFreeLineDrawingObject);
		performOnDrawingEndedEvent();

		clientFreeLineDrawingObject.clearDrawingObjects();
	}

	/**
	 * The listener hears onClear before anything is wiped; the null check covers calls before the
	 * view is sized.
	 */
	public void clearDrawingObjects() {
		performOnClear();
		if (doubleBufferedCanvas != null) {
			doubleBufferedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}

		for (IDrawingObject drawingObject : drawingObjects.values()) {
			drawingObject.clearDrawingObjects();
		}

		invalidate();
	}

	public DrawingStateManager getDrawingStateManager() {
		return drawingStateManager;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RLog.d("Draw onDraw : " + drawingObjects.size());

		super.onDraw(canvas);

		if (doubleBufferedBitmap != null) {
			canvas.drawBitmap(doubleBufferedBitmap, 0, 0, defaultPaint);
		}
	}

	protected int width = 0;
	protected int height = 0;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Pairs the new view size with the values from setResolution, so setResolution must be
		// called before the size change to count; this runs even for a zero size.
		clientFreeLineDrawingObject.setDrawingConverter(new DrawingConverter(new PointF(w, h), new PointF(width, height)));

		// A zero size keeps the previous bitmap and canvas.
		if (w > 0 && h > 0) {
			doubleBufferedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			doubleBufferedCanvas = new Canvas(doubleBufferedBitmap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside drawing mode events get default handling; in drawing mode every event is
		// consumed, and actions other than down, move, up and cancel do nothing.
		if (!drawingStateManager.isDrawing()) {
			return super.onTouchEvent(event);
		}

		PointF point = new PointF(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(point.x, point.y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(point.x, point.y);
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

	public void setDrawingData(Class type, byte[] data) {
		IDrawingObject drawingObject = drawingObjects.get(type);
		if (drawingObject != null && data != null) {
			drawingObject.setPointsFromBytes(data);
		}
	}

	public void setDrawingObject(IDrawingObject drawingObject) {
		if (drawingObject == null) {
			return;
		}

		drawingObjects.put(drawingObject.getClass(), drawingObject);
	}

	public void setOnDrawEventListener(IDrawEvent drawEvent) {
		this.drawEvent = drawEvent;
	}

	public void setResolution(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
