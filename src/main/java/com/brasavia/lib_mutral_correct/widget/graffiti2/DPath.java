package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.graphics.Path;

/**
 * One stroke: its line and the pen it was drawn with (colour, width in px, eraser or pen).
 */
public class DPath extends Path {
    private final int color;
    private final float width;
    private final boolean eraser;

    public DPath(int color, float width, boolean eraser) {
        this.color = color;
        this.width = width;
        this.eraser = eraser;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isEraser() {
        return eraser;
    }
}
