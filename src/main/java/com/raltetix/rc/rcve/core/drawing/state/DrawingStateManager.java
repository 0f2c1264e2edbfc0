/*
 * Tracks whether drawing is active, starting at NO_DRAWING, and notifies Observable observers with
 * the new DrawingState on each change.
 */
package com.raltetix.rc.rcve.core.drawing.state;

import com.raltetix.util.log.RLog;

import java.util.Observable;

public class DrawingStateManager extends Observable{
    private DrawingState mCurrentState;

    public DrawingStateManager(){
        mCurrentState = DrawingState.NO_DRAWING;
    }

    public DrawingState getCurrentDrawingState(){return mCurrentState;}
    public boolean isDrawing(){return DrawingState.DRAWING.equals(mCurrentState);}

    public void next() {
        // (value + 1) % 2 toggles: DRAWING (1) becomes 2 % 2 = 0, which is NO_DRAWING, and
        // NO_DRAWING becomes DRAWING.
        mCurrentState = DrawingState.getDrawingState((mCurrentState.getValue()+1)%DrawingState.values().length);
        setChanged();
        notifyObservers(mCurrentState);
        RLog.d("DrawingState." + mCurrentState.name());
    }

    public void setDrawingState(DrawingState mode){
        // Only a different state is stored and announced, so toDrawingState while already drawing
        // sends no notification.
        if(mCurrentState != null && mCurrentState != mode) {
            mCurrentState = mode;
            setChanged();
            notifyObservers(mCurrentState);
            RLog.d("DrawingState." + mCurrentState);
        }
    }
    public void toDrawingState(){setDrawingState(DrawingState.DRAWING);}
    public void toNoDrawingState(){setDrawingState(DrawingState.NO_DRAWING);}
}
