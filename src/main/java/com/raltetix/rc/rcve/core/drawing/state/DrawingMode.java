/*
 * Drawing tool kinds with int codes 0 to 4 and no gaps, which DrawingModeManager.next needs in
 * order to cycle by modulo.
 */
package com.raltetix.rc.rcve.core.drawing.state;

public enum DrawingMode {
    FREELINE(0), ARROWLINE(1), STRAIGHTLINE(2), RECTANGLE(3), ELLIPSE(4);

    private int value;

    DrawingMode(int value){this.value = value;}

    /**
     * Codes outside 0 to 4 fall back to FREELINE.
     */
    public static DrawingMode getDrawingMode(int value){
        for(DrawingMode mode : DrawingMode.values()){
            if(mode.value == value)
                return mode;
        }
        return DrawingMode.FREELINE;
    }

    public int getValue(){return value;}

}
