/*
 * Records strokes as serialisable point lists with a pen mode, and rebuilds them into drawable
 * PaintPath objects. CropView2 calls lineStart, lineMove and lineEnd in that order for each
 * stroke; only lineEnd adds the stroke to mSerPaths.
 */
package com.brasavia.PizhuAnswer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathInfo implements Serializable {

    private static final long serialVersionUID = -5568568529548959041L;

    public SerPath mCurPath;

    public List<SerPath> mSerPaths = new ArrayList<SerPath>();

    /**
     * Begins a new pending stroke; an unfinished earlier one is discarded.
     */
    public void lineStart(float x, float y, PaintPath.PenMode mode) {
        mCurPath = new SerPath();
        mCurPath.penMode = mode;
        List<SerPoint> mPoints = mCurPath.mPoints;
        mPoints.add(new SerPoint(x, y));
    }

    public void lineMove(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    public void lineEnd(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
        mSerPaths.add(mCurPath);
    }

    /**
     * Rebuilds one PaintPath per stored stroke, in stored order, which the view uses as its paths
     * list.
     */
    public List<PaintPath> transfer() {
        List<PaintPath> paintPaths = new ArrayList<>();
        for (SerPath path : mSerPaths) {
            Paint paint = buildPaint(path);
            Path scrPath = buildPath(path);

            paintPaths.add(new PaintPath(scrPath, paint, path.penMode));
        }

        return paintPaths;
    }

    /**
     * Reproduces the view's pen and eraser paints; a NONE mode yields a null paint.
     */
    private Paint buildPaint(SerPath path) {
        Paint paint = null;
        if (path.penMode == PaintPath.PenMode.PEN) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        } else if (path.penMode == PaintPath.PenMode.ERASER) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.TRANSPARENT);
            paint.setDither(false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(50);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    /**
     * Replays the live smoothing: each inner point is the control of a curve ending at the
     * midpoint to the next point, and a straight line reaches the final point. For points (0,0),
     * (10,0), (20,10), this gives quadTo(0,0,5,0) and then lineTo(20,10). Strokes of fewer than 3
     * points give an empty path.
     */
    private Path buildPath(SerPath path) {
        Path scrPath = new Path();
        int size = path.mPoints.size();
        if (size < 3) {
            return scrPath;
        }
        SerPoint p = path.mPoints.get(0);
        scrPath.moveTo(p.x, p.y);
        float preX, preY;
        float nextX, nextY;
        preX = p.x;
        preY = p.y;
        for (int j = 1; j < size - 1; j++) {
            p = path.mPoints.get(j);
            nextX = p.x;
            nextY = p.y;
            scrPath.quadTo(preX, preY, (preX + nextX) / 2, (preY + nextY) / 2);
            preX = nextX;
            preY = nextY;
        }
        p = path.mPoints.get(size - 1);
        scrPath.lineTo(p.x, p.y);
        return scrPath;
    }


    static class SerPath implements Serializable {

        private static final long serialVersionUID = -900016536427010833L;

        private List<SerPoint> mPoints = new ArrayList<SerPoint>();

        private PaintPath.PenMode penMode = PaintPath.PenMode.PEN;

    }
    /**
     * Inner, non-static class, so each point also serialises a reference to its enclosing
     * PathInfo.
     */
    class SerPoint implements Serializable {

        private static final long serialVersionUID = -2262755099592284491L;

        private float x, y;

        public SerPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
