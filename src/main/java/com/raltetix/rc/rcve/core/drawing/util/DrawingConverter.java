/*
 * Maps points between screen (view) space and picture space by scaling each axis on its own, and
 * packs draw settings into a fixed 7-byte record. Both sizes are set once at construction and are
 * used as divisors.
 */
package com.raltetix.rc.rcve.core.drawing.util;

import android.graphics.Color;
import android.graphics.PointF;

public class DrawingConverter {

    private PointF screenSize = null;
    private PointF pictureSize = null;

    public DrawingConverter(PointF viewSize, PointF pictrueSize){
        screenSize = viewSize;
        pictureSize = pictrueSize;
    }

    public byte[] getClientDrawInfo(int clientDrawType, int color, float brushSize){

        // Layout is type, red, green, blue, alpha, brush size, then a zero byte. Each value keeps
        // only its low 8 bits, so a brush of 300.7 becomes (int) 300 and then byte 44.
        byte[] drawInfo = new byte[7];
        drawInfo[0] = (byte)clientDrawType;
        drawInfo[1] = (byte)Color.red(color);
        drawInfo[2] = (byte)Color.green(color);
        drawInfo[3] = (byte)Color.blue(color);
        drawInfo[4] = (byte)Color.alpha(color);
        drawInfo[5] = (byte)(int)brushSize;
        drawInfo[6] = (byte)0;

        return drawInfo;
    }


    public PointF getRelativePointForRead(PointF point){
        float x = getRelativeXForRead(point.x);
        float y = getRelativeYForRead(point.y);

        return new PointF(x,y);
    }

    public PointF getRelativePointForSend(PointF point){
        float x = getRelativeXForSend(point.x);
        float y = getRelativeYForSend(point.y);

        return new PointF(x, y);
    }

    public float getRelativeXForRead(float screenX){
        // Picture to screen: with a 1080-wide view and a 540-wide picture, x = 100 becomes
        // 1080*100/540 = 200. The Send variant reverses this and turns 200 back into 100.
        return screenSize.x*screenX/pictureSize.x;
    }

    public float getRelativeXForSend(float screenX){
        return screenX*pictureSize.x/screenSize.x;
    }

    public float getRelativeYForRead(float screenY){
        return screenSize.y*screenY/pictureSize.y;
    }

    public float getRelativeYForSend(float screenY){
        return screenY*pictureSize.y/screenSize.y;
    }

}
