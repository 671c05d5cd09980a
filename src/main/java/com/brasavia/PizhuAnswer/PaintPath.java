/*
 * Pairs a Path with the Paint that renders it and its pen mode, so CropView2 can replay strokes
 * onto its bitmap.
 */
package com.brasavia.PizhuAnswer;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintPath {

    Paint paint;

    Path path;

    PenMode penMode;

    public PaintPath() {
    }

    public PaintPath(Path path, Paint paint, PenMode penMode) {
        this.path = path;
        this.paint = paint;
        this.penMode = penMode;
    }

    public enum PenMode{
        NONE,
        PEN,
        ERASER
    }

}
