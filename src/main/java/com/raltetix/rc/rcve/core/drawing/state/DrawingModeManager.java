/*
 * Holds the current drawing mode, starting at FREELINE, and sends each change to
 * java.util.Observable observers with the new mode as the argument. Callers either step through
 * the modes with next or jump to one with setDrawingMode and its toXxx wrappers. The is-checks
 * read the same field.
 */
package com.raltetix.rc.rcve.core.drawing.state;

import com.raltetix.util.log.RLog;

import java.util.Observable;

public class DrawingModeManager extends Observable{
    private DrawingMode mCurrentMode;

    public DrawingModeManager(){
        mCurrentMode = DrawingMode.FREELINE;
    }

    public DrawingMode getCurrentDrawingMode(){return mCurrentMode;}
    public boolean isArrowLineDrawing(){return DrawingMode.ARROWLINE.equals(mCurrentMode);}
    public boolean isEllipseDrawing(){return DrawingMode.ELLIPSE.equals(mCurrentMode);}
    public boolean isFreeLineDrawing(){return DrawingMode.FREELINE.equals(mCurrentMode);}
    public boolean isRectangleDrawing(){return DrawingMode.RECTANGLE.equals(mCurrentMode);}
    public boolean isStraightLineDrawing(){return DrawingMode.STRAIGHTLINE.equals(mCurrentMode);}

    public void next() {
        // Moves to the mode whose code is one higher and wraps by modulo, so ELLIPSE (4) gives 5 %
        // 5 = 0, which is FREELINE.
        mCurrentMode = DrawingMode.getDrawingMode((mCurrentMode.getValue()+1)%DrawingMode.values().length);
        // setChanged must come before notifyObservers, or Observable sends nothing.
        setChanged();
        notifyObservers(mCurrentMode);
        RLog.d("DrawingMode." + mCurrentMode.name());
    }

    public void setDrawingMode(DrawingMode mode){
        // Setting the current mode again is ignored, so observers hear only real changes, unlike
        // next, which always notifies.
        if(mCurrentMode != null && mCurrentMode != mode) {
            mCurrentMode = mode;
            setChanged();
            notifyObservers(mCurrentMode);
            RLog.d("DrawingMode." + mCurrentMode);
        }
    }
    public void toArrowLineDrawingMode(){setDrawingMode(DrawingMode.ARROWLINE);}
    public void toEllipseDrawingMode(){setDrawingMode(DrawingMode.ELLIPSE);}
    public void toFreeLineDrawingMode(){setDrawingMode(DrawingMode.FREELINE);}
    public void toRectangleDrawingMode(){setDrawingMode(DrawingMode.RECTANGLE);}
    public void toStraightLineDrawingMode(){setDrawingMode(DrawingMode.STRAIGHTLINE);}
}
