/*
 * Draws a PageModel's strokes and records new ones from touch. A stroke starts on ACTION_DOWN only
 * when drawing is enabled, a pen bar is bound and reports mark mode, and the view has a size. The
 * stroke is added to the model at once and grows on each move and on the final up. Points are
 * stored as fractions of the view's width and height, while stroke width is stored in pixels. The
 * pen bar must be bound with bindPenBarView before any touch is accepted, and it also supplies
 * colour and size.
 */
package com.brasavia.common.view.graffiti2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import draft.DraftModeProvider;

/**
 * 画笔层：按 PageModel 的笔迹绘制，标记状态下手指落笔新增一笔。
 */
public class PaintView extends View {

    /**
     * 落笔过程中回调：当前这一笔已有的点数和起点
     */
    public interface OnDrawListener {
        void onDraw(int pointCount, float startX, float startY);
    }

    /**
     * Never null, because setModel replaces null with an empty page.
     */
    private PageModel model = new PageModel();
    private DraftModeProvider penBar;
    private OnDrawListener onDrawListener;
    /**
     * The stroke being drawn; it is null between gestures, so a move without a down before it is
     * ignored.
     */
    private PageModel.DrawPath current;
    private boolean drawEnabled = true;
    /**
     * When false, onDraw draws nothing, but the strokes stay in the model.
     */
    private boolean pathsVisible = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path reused for every stroke and reset before each.
     */
    private final Path path = new Path();

    public PaintView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void bindPenBarView(DraftModeProvider penBar) {
        this.penBar = penBar;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.onDrawListener = listener;
    }

    void setModel(PageModel model) {
        this.model = model == null ? new PageModel() : model;
        invalidate();
    }

    void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    void setPathsVisible(boolean visible) {
        this.pathsVisible = visible;
        invalidate();
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!model.isEmpty()) {
            // Strokes are in drawing order, so the last element is the newest.
            model.WBPath.remove(model.WBPath.size() - 1);
            invalidate();
        }
    }

    private float strokeWidth() {
        // Without a pen bar the size is 2, and sizes below 1 count as 1; size 3 at density 2 gives
        // 2 * 2 * 3 = 12px.
        int size = penBar == null ? 2 : penBar.getCurrentSizeMode();
        return getResources().getDisplayMetrics().density * 2 * Math.max(1, size);
    }

    private boolean canDraw() {
        // A zero width or height would turn the point fractions into infinity or NaN.
        return drawEnabled && penBar != null && penBar.isMark() && getWidth() > 0 && getHeight() > 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw()) {
            // Returning false leaves the touch unconsumed, so the parent may handle it.
            return false;
        }
        // A touch at (300, 200) in a 600 x 400 view is stored as (0.5, 0.5).
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new PageModel.DrawPath();
                current.color = penBar.getCurrentColorMode();
                current.width = strokeWidth();
                current.xs.add(x);
                current.ys.add(y);
                // Added on down, so the stroke can be seen and undone from its first point.
                model.WBPath.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return false;
                }
                current.xs.add(x);
                current.ys.add(y);
                if (onDrawListener != null) {
                    // The listener gets the point count after this event and the stroke's start
                    // point converted back to pixels.
                    onDrawListener.onDraw(current.size(), current.xs.get(0) * getWidth(), current.ys.get(0) * getHeight());
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Up ends the stroke, so later moves without a new down are ignored.
                    current = null;
                }
                break;
            default:
                // Other actions, such as cancel or a second pointer, are not consumed.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pathsVisible) {
            return;
        }
        for (PageModel.DrawPath p : model.WBPath) {
            // A stroke with no points draws nothing.
            if (p.size() == 0) {
                continue;
            }
            path.reset();
            // Fractions are scaled by the current size, so strokes follow the view when it is
            // resized.
            path.moveTo(p.xs.get(0) * getWidth(), p.ys.get(0) * getHeight());
            for (int i = 1; i < p.size(); i++) {
                path.lineTo(p.xs.get(i) * getWidth(), p.ys.get(i) * getHeight());
            }
            try {
                paint.setColor(Color.parseColor(p.color));
            } catch (IllegalArgumentException e) {
                paint.setColor(Color.RED);
            }
            // Width stays in pixels as recorded, so it does not scale with the view.
            paint.setStrokeWidth(p.width);
            canvas.drawPath(path, paint);
        }
    }
}
