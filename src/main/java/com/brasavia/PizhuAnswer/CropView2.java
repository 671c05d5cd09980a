/*
 * Lets the user draw or erase pen strokes on a transparent layer and, in cropping mode, drag a
 * crop rectangle with a shaded surround. In drawing mode, each touch move extends a Path, paints
 * it into an alpha-only bitmap and records the point in PathInfo. In cropping mode, a move either
 * pans the rectangle or drags one corner, after updateDragDirection and clampOffset trim the
 * offset. The paths list and pathInfo.mSerPaths hold the same strokes in the same order, which
 * undo relies on. Strokes are stored under the student id plus "-" plus the questionId set by
 * setQuestionId.
 */
package com.brasavia.PizhuAnswer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.drabelia.mkbase.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CropView2 extends View {

    private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    private static final int SHADE_COLOR = Color.parseColor("#80000000");
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF287FDF");

    /**
     * Alpha-only layer that holds every stroke; eraser strokes zero its alpha, which removes pen
     * ink underneath.
     */
    private Bitmap bitmap;

    private Canvas bitmapCanvas;

    private Paint penPaint, eraserPaint;

    private Paint maskPaint, cropFramePaint, cornerPaint;

    private PaintPath currentPath;

    private Path drawingPath ;

    /**
     * Mode given to the next stroke when a finger goes down; a stroke keeps its mode even if
     * setPenMode is called mid-stroke.
     */
    private PaintPath.PenMode penMode = PaintPath.PenMode.PEN;

    /**
     * Position of the previous touch event, used to compute per-move offsets and the curve control
     * point.
     */
    private int lastX = 0;

    private int lastY = 0;

    /**
     * Offset since the previous move event; the clamp and minimum-size checks may reset it to 0
     * before it is applied.
     */
    private int deltaX = 0;

    private int deltaY = 0;


    /**
     * Index into cropPoints of the corner grabbed on ACTION_DOWN, or -1 if none has been grabbed
     * yet; it is not reset on ACTION_UP.
     */
    private int dragCorner = -1;


    /**
     * 0 when the grabbed corner moves outward (enlarging the rectangle), 1 when it moves inward or
     * sideways.
     */
    private int dragDirection = -1;

    private boolean cropping = false;

    /**
     * True while the current gesture did not start within 50 px of a corner, so a move pans the
     * whole rectangle.
     */
    private boolean cornerFree = true;

    /**
     * Starts true so strokes loaded by setQuestionId are painted into the bitmap on the first
     * draw; onDraw clears it after that pass.
     */
    private boolean needRedraw = true;

    /**
     * Four [x, y] corners in the order top-left, top-right, bottom-left, bottom-right, reset to
     * the full view bounds on every layout.
     */
    public int[][] cropPoints;

    private int viewHeight;

    private int viewWidth;

    /**
     * Crop span minus 12 px, so a 300 px wide rectangle reports 288.
     */
    public int cropWidth;

    public int cropHeight;

    private List<PaintPath> paths = new ArrayList<>();

    private PathInfo pathInfo = new PathInfo();

    private String questionId;

    int undoCount = 0;

    public CropView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initPaints();
    }



    /**
     * Classifies the drag of corner dragCorner. A corner counts as pulled outward only when both
     * axis offsets point away from the rectangle. For example, corner 1 (top-right) with deltaX 4
     * and deltaY -2 gives 0, but deltaX -4 gives 1.
     */
    private void updateDragDirection() {
        // 正拉 or 反拉
        switch (dragCorner) {
            case 0:
                if (deltaX <= 0 && deltaY <= 0) {
                    dragDirection = 0;
                } else {
                    dragDirection = 1;
                }
                break;
            case 1:
                if (deltaX >= 0 && deltaY <= 0) {
                    dragDirection = 0;
                } else {
                    dragDirection = 1;
                }
                break;
            case 2:
                if (deltaX <= 0 && deltaY >= 0) {
                    dragDirection = 0;
                } else {
                    dragDirection = 1;
                }
                break;
            case 3:
                if (deltaX >= 0 && deltaY >= 0) {
                    dragDirection = 0;
                } else {
                    dragDirection = 1;
                }
                break;
        }
    }


    /**
     * Zeroes offsets that would push the rectangle to or past the view edge. When panning, each
     * axis is checked on its own: left x 0 with deltaX -5 zeroes only deltaX. When dragging a
     * corner, both offsets are dropped together if that corner would reach an edge.
     */
    private void clampOffset() {
        if (cornerFree) {
            if (cropPoints[0][0] + deltaX <= 0
                    || cropPoints[1][0] + deltaX >= viewWidth) {
                deltaX = 0;
            }
            if (cropPoints[0][1] + deltaY <= 0
                    || cropPoints[2][1] + deltaY >= viewHeight) {
                deltaY = 0;
            }
        } else {
            switch (dragCorner) {
                case 0:
                    if (cropPoints[0][0] + deltaX <= 0
                            || cropPoints[0][1] + deltaY >= viewHeight
                            || cropPoints[0][1] + deltaY <= 0) {
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
                case 1:
                    if (cropPoints[1][0] + deltaX >= viewWidth
                            || cropPoints[1][1] + deltaY <= 0) {
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
                case 2:
                    if (cropPoints[2][0] + deltaX <= 0
                            || cropPoints[2][1] + deltaY >= viewHeight) {
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
                case 3:
                    if (cropPoints[3][0] + deltaX >= viewWidth
                            || cropPoints[3][1] + deltaY >= viewHeight) {
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
            }

        }
    }

    /**
     * Returns the first corner within 50 px (Euclidean) of the touch point, or -1. Corners are
     * checked in index order, so overlapping hit areas favour the lower index.
     */
    private int findCornerIndex(float x, float y) {
        for (int i = 0; i < cropPoints.length; i++) {
            float cropX = cropPoints[i][0];
            float cropY = cropPoints[i][1];
            double distance = Math.sqrt((float) Math.pow(x - cropX, 2) + (float) Math.pow(y - cropY, 2));
            if (50 >= distance) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int index, int dx, int dy) {
        // Ignores jumps of 100 px or more on either axis, so a single large move event cannot
        // fling the corner.
        if (Math.abs(dx) >= 100 || Math.abs(dy) >= 100) {
            return;
        }
        // Each case also moves the two neighbouring corners on the shared edges, keeping the
        // rectangle axis-aligned. Dragging corner 0 changes the top y of corner 1 and the left x
        // of corner 2.
        switch (index) {
            case 0:
                cropPoints[0][0] += dx;
                cropPoints[0][1] += dy;

                cropPoints[1][1] += dy;
                cropPoints[2][0] += dx;
                break;
            case 1:
                cropPoints[1][0] += dx;
                cropPoints[1][1] += dy;

                cropPoints[0][1] += dy;
                cropPoints[3][0] += dx;
                break;
            case 2:
                cropPoints[2][0] += dx;
                cropPoints[2][1] += dy;

                cropPoints[0][0] += dx;
                cropPoints[3][1] += dy;
                break;
            case 3:
                cropPoints[3][0] += dx;
                cropPoints[3][1] += dy;

                cropPoints[1][0] += dx;
                cropPoints[2][1] += dy;
                break;
        }
    }

    private void initPaints() {
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(Color.BLACK);
        penPaint.setStrokeWidth(3);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);

        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        // CLEAR transfer mode sets destination pixels to zero alpha regardless of colour, so this
        // 50 px stroke erases ink in the bitmap.
        eraserPaint.setColor(TRANSPARENT_COLOR);
        eraserPaint.setDither(false);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(50);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        maskPaint = new Paint();
        maskPaint.setColor(SHADE_COLOR);
        maskPaint.setAntiAlias(true);

        cropFramePaint = new Paint();
        cropFramePaint.setColor(TRANSPARENT_COLOR);
        cropFramePaint.setAntiAlias(true);
        cropFramePaint.setStyle(Paint.Style.STROKE);
        // Also uses CLEAR, so the rectangle outline this paint draws punches transparency instead
        // of adding colour.
        cropFramePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        cornerPaint = new Paint();
        cornerPaint.setColor(HIGHLIGHT_COLOR);
        cornerPaint.setStrokeWidth(6);
        cornerPaint.setAntiAlias(true);
    }

    /**
     * Width is taken from corners 0 and 1, and height from corners 0 and 2. This is valid because
     * moveCorner keeps the shape rectangular.
     */
    private void updateCropSize() {
        float left = cropPoints[0][0];
        float top = cropPoints[0][1];
        float right = cropPoints[1][0];
        float bottom = cropPoints[2][1];
        cropWidth = (int) Math.abs(left - right) - 12;
        cropHeight = (int) Math.abs(top - bottom) - 12;
    }

    /**
     * Returns early when nothing is stored. Otherwise it empties both stroke lists and replaces
     * the bitmap with a blank one. It then saves the empty PathInfo under the student and question
     * key.
     */
    public void clearAll() {
        if (pathInfo.mSerPaths.isEmpty()) {
            return;
        }
        pathInfo.mSerPaths.clear();
        paths.clear();
        bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ALPHA_8);
        bitmapCanvas = new Canvas(bitmap);
        if (paths != null && !paths.isEmpty()) {
            for (PaintPath path : paths) {
                if (path != null) {
                    bitmapCanvas.drawPath(path.path, path.paint);
                }
            }
        }

        PathInfoStore.writePathInfo(StuUserHelper.getStuUser(AppContext.getContext()).getData().getId() + "-" + questionId, pathInfo);
        invalidate();
    }

    public void savePaths() {
        PathInfoStore.writePathInfo(StuUserHelper.getStuUser(AppContext.getContext()).getData().getId() + "-" + questionId, pathInfo);
    }

    /**
     * Only the first call before the posted runnable resets undoCount takes effect, so rapid
     * repeated taps undo one stroke. With undoCount at 1, size - undoCount is the last index in
     * both lists. The bitmap is then rebuilt from the remaining paths, because erased or
     * overlapping pixels cannot be restored in place.
     */
    public void undo() {
        undoCount++;
        if (undoCount == 1) {
            if (!pathInfo.mSerPaths.isEmpty()) {

                pathInfo.mSerPaths.remove(pathInfo.mSerPaths.size() - undoCount);
                paths.remove(paths.size() - undoCount);
                bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ALPHA_8);
                bitmapCanvas = new Canvas(bitmap);
                if (paths != null && !paths.isEmpty()) {
                    for (PaintPath path : paths) {
                        if (path != null) {
                            bitmapCanvas.drawPath(path.path, path.paint);
                        }
                    }
                }

                PathInfoStore.writePathInfo(StuUserHelper.getStuUser(AppContext.getContext()).getData().getId() + "-" + questionId, pathInfo);
                invalidate();
            }

            // Resets the counter on a later main-thread message, after the current batch of events
            // has been handled.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    undoCount = 0;
                }
            });
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();
        // Frees the stroke bitmap's pixels when the view leaves its window.
        if (bitmap != null)
            bitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制裁剪矩形
        if (cropping) {
            canvas.drawRect(cropPoints[0][0], cropPoints[0][1], cropPoints[3][0], cropPoints[3][1], cropFramePaint);

        }

        // Draws the stroke bitmap inside its own layer, so the layer is composited as a whole when
        // restored.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // 绘制透明画板
        if (!paths.isEmpty() && needRedraw) {

            for (PaintPath path : paths) {
                if (path != null) {
                    bitmapCanvas.drawPath(path.path, path.paint);
                }
            }

            needRedraw = false;
        }
        // An ALPHA_8 bitmap is drawn with the paint's colour, which defaults to black, so strokes
        // appear black.
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        canvas.restore();  //清除CLEAR模式产生的效果

        // 绘制裁剪矩形
        if (cropping) {
            // 绘制四周遮罩
            canvas.drawRect(0, 0, viewWidth, cropPoints[0][1], maskPaint);
            canvas.drawRect(0, cropPoints[0][1], cropPoints[0][0], cropPoints[2][1], maskPaint);
            canvas.drawRect(0, cropPoints[2][1], viewWidth, viewHeight, maskPaint);
            canvas.drawRect(cropPoints[1][0], cropPoints[1][1], viewWidth, cropPoints[3][1], maskPaint);
        }

        // 绘制四个角
        if (cropping) {
            // Each corner gets an L of two 66 px lines, inset 3 px (half the 6 px stroke) so the
            // marks sit inside the rectangle.
            canvas.drawLine(cropPoints[0][0], cropPoints[0][1] + 3,
                    cropPoints[0][0] + 60 + 6,
                    cropPoints[0][1] + 3, cornerPaint);
            canvas.drawLine(cropPoints[0][0] + 3, cropPoints[0][1],
                    cropPoints[0][0] + 3, cropPoints[0][1] + 60 + 6,
                    cornerPaint);

            canvas.drawLine(cropPoints[2][0], cropPoints[2][1] - 3,
                    cropPoints[2][0] + 60 + 6,
                    cropPoints[2][1] - 3, cornerPaint);
            canvas.drawLine(cropPoints[2][0] + 3, cropPoints[2][1],
                    cropPoints[2][0] + 3, cropPoints[2][1] - 60 - 6,
                    cornerPaint);

            canvas.drawLine(cropPoints[1][0], cropPoints[1][1] + 3,
                    cropPoints[1][0] - 60 - 6,
                    cropPoints[1][1] + 3, cornerPaint);
            canvas.drawLine(cropPoints[1][0] - 3, cropPoints[1][1],
                    cropPoints[1][0] - 3, cropPoints[1][1] + 60 + 6,
                    cornerPaint);

            canvas.drawLine(cropPoints[3][0], cropPoints[3][1] - 3,
                    cropPoints[3][0] - 60 - 6,
                    cropPoints[3][1] - 3, cornerPaint);
            canvas.drawLine(cropPoints[3][0] - 3, cropPoints[3][1],
                    cropPoints[3][0] - 3, cropPoints[3][1] - 60 - 6,
                    cornerPaint);

        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getHeight();
        viewWidth = getWidth();
        // The 12 px reduction matches updateCropSize, so a 1080 px wide view starts with cropWidth
        // 1068.
        cropWidth = getWidth() - 12;
        cropHeight = getHeight() - 12;
        cropPoints = new int[][]{{0, 0},
                {viewWidth, 0},
                {0, viewHeight},
                {viewWidth, viewHeight}};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is created only at the first size; later size changes keep it until clearAll
        // or undo recreate it from viewWidth and viewHeight.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ALPHA_8);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Grabbing a corner only matters in cropping mode. In drawing mode the flag is set
                // but moves never read it.
                if (findCornerIndex(event.getX(), event.getY()) != -1) {
                    cornerFree = false;
                    dragCorner = findCornerIndex(event.getX(), event.getY());
                }

                // In drawing mode, a new stroke starts here. It is recorded both as a live Path
                // and as serialisable points in pathInfo.
                if (!cropping) {
                    drawingPath = new Path();
                    currentPath = new PaintPath();

                    drawingPath.moveTo(x, y);
                    if (pathInfo != null) {
                        pathInfo.lineStart(x, y, penMode);
                    }
                    if (penMode == PaintPath.PenMode.PEN) {
                        currentPath.paint = penPaint;
                    } else if (penMode == PaintPath.PenMode.ERASER) {
                        currentPath.paint = eraserPaint;
                    }
                    currentPath.path = drawingPath;
                    currentPath.penMode = penMode;
                }

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - lastX;
                deltaY = y - lastY;
                // Offsets are classified and clamped in every mode, but are only applied while
                // cropping.
                updateDragDirection();
                clampOffset();
                if (cropping) {
                    if (cornerFree) {
                        //平移裁剪框
                        for (int i = 0; i < cropPoints.length; i++) {
                            cropPoints[i][0] += deltaX;
                            cropPoints[i][1] += deltaY;
                        }
                    } else {
                        // 拖动裁剪框的顶点
                        if (dragDirection == 0) {
                            // 正拉时限制顶点不超出视图边界
                            clampOffset();
                        } else {
                            // 反拉时限制裁剪框的最小宽度、高度
                            if (cropHeight <= 60 * 2) {
                                deltaY = 0;
                            }
                            if (cropWidth <= 60 * 2) {
                                deltaX = 0;
                            }
                        }
                        moveCorner(dragCorner, deltaX, deltaY);
                        updateCropSize();
                    }
                } else {
                    if (event.getPointerCount() == 1) {
                        // Smooths the stroke by using the previous point as the control and the
                        // midpoint to the new point as the end. For a previous point (10,10) and a
                        // new point (20,30), the curve ends at (15,20). The whole path is
                        // repainted onto the bitmap each move.
                        drawingPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        bitmapCanvas.drawPath(currentPath.path, currentPath.paint);
                        if (pathInfo != null) {
                            pathInfo.lineMove(x, y);
                        }
                    }
                }


                invalidate();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cornerFree = true;
                if (!cropping) {
                    // Finishing a stroke adds it to paths and mSerPaths together, keeping them
                    // index-aligned for undo.
                    pathInfo.lineEnd(x, y);
                    paths.add(currentPath);
                    currentPath = null;
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 设置裁剪模式
     */
    public void setCroping(boolean croping) {
        this.cropping = croping;
        invalidate();
    }

    /**
     * 设置笔的模式
     */
    public void setPenMode(PaintPath.PenMode penMode) {
        this.penMode = penMode;
    }

    /**
     * Replaces both stroke lists with those stored under this student and question. The bitmap is
     * only filled from them by onDraw's first pass.
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
        pathInfo = PathInfoStore.readPathInfo(StuUserHelper.getStuUser(AppContext.getContext()).getData().getId() + "-" + questionId);
        paths = pathInfo.transfer();
        invalidate();
    }


}
