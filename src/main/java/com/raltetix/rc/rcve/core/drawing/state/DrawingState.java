/*
 * Drawing on/off flag with int codes 0 and 1; DrawingStateManager.next toggles between them by
 * taking the next code modulo two.
 */
package com.raltetix.rc.rcve.core.drawing.state;

public enum DrawingState {
    NO_DRAWING(0), DRAWING(1);

    private int value;

    DrawingState(int value){this.value = value;}

    /**
     * Codes other than 0 and 1 return NO_DRAWING.
     */
    public static DrawingState getDrawingState(int value){
        for(DrawingState state : DrawingState.values()){
            if(state.value == value)
                return state;
        }
        return DrawingState.NO_DRAWING;
    }

    public int getValue(){return value;}

}
