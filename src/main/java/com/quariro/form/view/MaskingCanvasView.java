/*
 * Lets the user mask regions of the image in this ImageView by dragging. Each touch-down starts a
 * fresh stroke, each move extends it, and lifting the finger records a rectangle spanning the
 * stroke's first and last points. Every stroke gets its own Paint and Path, kept in parallel lists
 * whose last entries are the current pair. After construction both lists hold at least one pair,
 * because cancel and undo only pop while more than one remains and reset adds a new pair. onDraw
 * paints only the current stroke, then fills every recorded rectangle with maskPaint.
 */
package com.quariro.form.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class MaskingCanvasView extends ImageView{



    /**
     * Raw pixel width, not converted from dp; createPaint copies the current strokeWidth into each
     * new stroke Paint.
     */
    private final int defaultStrokeWidth = 30;
    private int shadeColor = Color.DKGRAY;
    private int rectColor = Color.BLACK;

    // 드로잉 가능한 Paint, Path 목록
    private Paint maskPaint, currentPaint;
    private Path maskPath;

    /**
     * paints and paths each grow by one entry per touch-down and are popped together, so index i
     * of one matches index i of the other.
     */
    private ArrayList<Paint> paints = new ArrayList<>();
    private ArrayList<Path> paths = new ArrayList<>();
    /**
     * One entry per completed stroke, appended on ACTION_UP and removed from the end by undoPath.
     */
    private ArrayList<RectData>maskedRects = new ArrayList<>();

    private int strokeWidth = defaultStrokeWidth;

    private int pathColor;
    /**
     * Start point of the current stroke, later used as the first corner of its rectangle.
     */
    private float lastX;
    private float lastY;


    private int eightDpInPx = 0;


    // 굵기 dp -> px 로 변경해서 반환
    private float dpToPx(float dp, Context context){
        // Scales by densityDpi over the 160 dpi baseline, e.g. 8 dp on a 480 dpi screen gives 8 *
        // 3 = 24 px.
        return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


    private Paint createPaint(int color){
        Paint paint = new Paint();


        // Paint 의 속성 지정
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);


        return paint;
    }

    private Path createPath(){
        return new Path();
    }

    /**
     * The rectangle runs from the touch-down point to (x, y) as given, so a drag up or to the left
     * yields left greater than right. The path is then emptied, so the finished stroke disappears
     * and only its rectangle is drawn.
     */
    private void addMaskedRect(float x, float y){
        maskedRects.add(new RectData(lastX, lastY, x, y));
        maskPath.reset();


    }


    /**
     * maskedRect stays null until the next onDraw builds it from the stored floats.
     */
    public class RectData{
        private float left;
        private float top;
        private float right;
        private float bottom;

        public Rect maskedRect;



        // right,, bottom이  left, top 보다 작은 경우가 생기기 떄문에  명시적 잡아주는 절차 필요.

        private RectData(float left, float top, float right, float bottom){
            this.left =left;
            this.top =top;
            this.right =right;
            this.bottom =bottom;
        }

    }


    /**
     * Runs from the constructor; creating the first stroke pair here means maskPath and
     * currentPaint are set before any touch or draw.
     */
    private void initView(){

        pathColor = shadeColor;
        startNewPath(pathColor);



        maskPaint = new Paint();
        // maskPaint takes rectColor here, at construction, and again in setRectColor.
        maskPaint.setColor(rectColor);

        maskPaint.setStrokeWidth(strokeWidth);

        eightDpInPx = (int) dpToPx(8,getContext());


    }

    /**
     * Adds a new pair in the current pathColor, so every gesture appends to paints and paths even
     * though only the newest pair is drawn.
     */
    private void startStroke(float x, float y){
        startNewPath(pathColor);
        maskPath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void startNewPath(int pathColor){
        currentPaint = createPaint(pathColor);
        maskPath = createPath();

        paints.add(currentPaint);
        paths.add(maskPath);

    }

    // 존재하는 Path에서 선을 연장하는 메소드
    private void extendPath(float x, float y){
        maskPath.lineTo(x, y);
    }



    /**
     * Returns the live list, so callers see later strokes and undos and can change it.
     */
    public ArrayList<RectData> getMaskedList(){
        return this.maskedRects;
    }

    // 작업 중인 화면크기에 대한 포인터 읽어오는 메소드
    public Point getScreenSize(){
        return new Point(getWidth(), getHeight());
    }

    // 시스템에 의해 호출되는 메소드로, 실제 마스킹처리하고, 그리는 작업 수행.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the stroke in progress is drawn; earlier strokes show only as their rectangles.
        canvas.drawPath(maskPath, currentPaint);

        for(RectData rectData : maskedRects){

            // The Rect is rebuilt on each draw, truncating the float corners to whole pixels.
            rectData.maskedRect =new Rect((int)rectData.left,(int)rectData.top,(int)rectData.right,(int)rectData.bottom);
            canvas.drawRect(rectData.maskedRect, maskPaint);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        float x = event.getX();
        float y = event.getY();

        // Compares the raw action, so pointer-down and pointer-up events of extra fingers match
        // none of these branches.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            startStroke(x, y);
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            extendPath(x, y);
        }else if(event.getAction()==MotionEvent.ACTION_UP){
            addMaskedRect(x, y);
        }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
            // A cancelled gesture adds no rectangle: its path is emptied and, when an earlier pair
            // exists, the cancelled pair is dropped and the previous one becomes current again.
            maskPath.reset();
            if(paints.size() > 1){
                paints.remove(paints.size()-1);
                paths.remove(paths.size()-1);
                currentPaint = paints.get(paints.size()-1);
                maskPath = paths.get(paths.size()-1);
            }
        }

        // View.onDraw(Canvas)를 호출 하는 메소드
        invalidate();

        // Returning true keeps the gesture coming to this view, so MOVE and UP events follow the
        // DOWN.
        return true;
    }

    /**
     * Restores the shade color and default width, drops every stroke and rectangle, and starts one
     * empty pair so drawing can continue.
     */
    public void resetView(){
        pathColor = shadeColor;
        maskPath.reset();
        currentPaint.reset();
        paths.clear();
        paints.clear();
        maskedRects.clear();
        strokeWidth = defaultStrokeWidth;
        startNewPath(pathColor);

        invalidate();
    }



    /**
     * Scales to the given width and keeps the aspect ratio; e.g. a 1000x750 bitmap with width 400
     * becomes 400x300, since 400 * (750 / 1000) = 300.
     */
    public void setImageBitmap(Bitmap bitmap, int width, int height){
        // 원본 이미지 사이즈


        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        bitmap = Bitmap.createScaledBitmap(bitmap, width, (int)(width*((double)originHeight/(double)originWidth)), false);

        super.setImageBitmap(bitmap);
    }



    /**
     * Applies at once to all rectangles, since they share maskPaint.
     */
    public void setRectColor(int rectColor){

        this.rectColor = rectColor;
        maskPaint.setColor(rectColor);
        invalidate();

    }


    /**
     * Only stored here; it reaches new strokes after resetView copies it into pathColor.
     */
    public void setShadeColor(int shadeColor) {
        this.shadeColor = shadeColor;
    }


    /**
     * Steps back one stroke pair and one rectangle, each checked on its own.
     */
    public void undoPath(){

        // The pair before the last becomes current, and its color and width become the ones used
        // for the next stroke.
        if(paints.size() > 1){
            currentPaint = paints.get(paints.size()-2);
            maskPath = paths.get(paths.size()-2);
            paints.remove(paints.size()-1);
            paths.remove(paths.size()-1);

            this.pathColor = currentPaint.getColor();
            this.strokeWidth = (int)currentPaint.getStrokeWidth();

        }else{
            resetView();
        }



        // With a single pair, the first branch has already reset the view and cleared the
        // rectangles, so this branch resets once more.
        if(maskedRects.size() > 0){

            maskedRects.remove(maskedRects.size()-1);

        }else{

            resetView();

        }

        invalidate();

    }




    public MaskingCanvasView(Context context, AttributeSet attrs){

        super(context, attrs);
        initView();


    }

}
