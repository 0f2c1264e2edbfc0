package com.quarira.transkey;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** The screen the keypad is laid out on: size in pixels, density, orientation and size class. */
public class ScreenMetrics {
    public Context context;
    public int width, height, densityDpi;
    public float density, rawDensity;
    /** Diagonal in whole inches. */
    public int screenSize;

    public void init(Context context) {
        this.context = context;
    }

    public void measure() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
        rawDensity = dm.xdpi;
        screenSize = (int) Math.sqrt(Math.pow(width / dm.xdpi, 2) + Math.pow(height / dm.ydpi, 2));
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }

    public float getRawDensity() {
        return rawDensity;
    }

    /** Scale of the screen against the 160 dpi baseline. */
    public float getScaleFactor() {
        return densityDpi / 160f;
    }

    public boolean isPortrait() {
        return height >= width;
    }

    /** A wide screen: wider than the keypad's design ratio of 9:16 in its orientation. */
    public boolean hasWideScreen() {
        return isPortrait() ? width * 16 > height * 9 : height * 16 > width * 9;
    }

    public boolean isTablet() {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
