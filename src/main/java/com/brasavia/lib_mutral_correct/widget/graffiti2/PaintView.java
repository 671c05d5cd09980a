/*
 * Keeps a page's strokes in the PageModel's path list and draws them in order on a software layer.
 * handleTouchEvent turns touches into DPath strokes only when a model, a pen state provider and
 * marking mode are all present. It appends each stroke to the list at touch-down, so the stroke
 * appears while it is drawn, and reports start, move and end to the draw listener. undo,
 * clearPaths and setPageModel edit or swap that list and drop any stroke in progress.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Draws a page's strokes over its picture and takes new ones from touches while the pen state says
 * marking is on. Strokes live in the page model, so they stay with their page.
 */
public class PaintView extends View {

    /** A stroke began. */
    public static final int DRAW_START = 1;
    /** A stroke went on. */
    public static final int DRAW_MOVE = 2;
    /** A stroke ended. */
    public static final int DRAW_END = 3;

    /**
     * Receives stroke events with positions in this view's coordinates, and only for strokes taken
     * while marking is on.
     */
    public interface OnDrawListener {
        void onDraw(int drawEvent, float x, float y);
    }

    private PageModel pageModel;
    private CorrectPenStateProvider penStateProvider;
    private OnDrawListener drawListener;
    /**
     * The stroke being drawn, already in the model's list; null between strokes, so moves outside
     * a stroke are ignored.
     */
    private DPath current;
    /**
     * One Paint is shared by all strokes; onDraw sets colour, width and blend mode again for each
     * one.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintView(Context context, PageModel pageModel) {
        super(context);
        this.pageModel = pageModel;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The eraser clears this view's own pixels only, never the picture below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setPenStateProvider(CorrectPenStateProvider provider) {
        this.penStateProvider = provider;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.drawListener = listener;
    }

    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
        // Dropping current stops a stroke in progress from continuing into the old page's list.
        current = null;
        invalidate();
    }

    private List<DPath> paths() {
        // The model's own list is returned, so any change here changes the page's strokes.
        return pageModel == null ? null : pageModel.getPaths();
    }

    public boolean isEmpty() {
        List<DPath> paths = paths();
        return paths == null || paths.isEmpty();
    }

    public void clearPaths() {
        List<DPath> paths = paths();
        if (paths != null) {
            paths.clear();
        }
        current = null;
        invalidate();
    }

    /**
     * Removes the last stroke.
     */
    public void undo() {
        List<DPath> paths = paths();
        if (paths != null && !paths.isEmpty()) {
            // The last stroke can be the one still being drawn; clearing current below stops later
            // moves from extending a removed path.
            paths.remove(paths.size() - 1);
        }
        current = null;
        invalidate();
    }

    /**
     * One finger draws while marking is on; a second finger ends the stroke (the gesture is then a
     * zoom or pan of the page).
     */
    public void handleTouchEvent(MotionEvent event) {
        List<DPath> paths = paths();
        // When marking is off, nothing changes, not even a stroke in progress; the view still
        // repaints only through other calls.
        if (paths == null || penStateProvider == null || !penStateProvider.isMark()) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Width is the size mode scaled by screen density, e.g. size 3 at density 2.0
                // gives a 6 px stroke. The literal-first equals makes a null pen mode a normal
                // pen.
                current = new DPath(parseColor(penStateProvider.getCurrentColorMode()),
                        penStateProvider.getCurrentSizeMode() * getResources().getDisplayMetrics().density,
                        "eraser".equals(penStateProvider.getCurrentPenMode()));
                current.moveTo(x, y);
                // Adding at touch-down lets onDraw show the stroke while it grows.
                paths.add(current);
                notifyDraw(DRAW_START, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a second finger lands, current is null, so the stroke stays ended until
                // the next ACTION_DOWN even if one finger remains.
                if (current != null && event.getPointerCount() == 1) {
                    current.lineTo(x, y);
                    notifyDraw(DRAW_MOVE, x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // DRAW_END is sent only once per stroke, and only if a stroke was actually open.
                if (current != null) {
                    current = null;
                    notifyDraw(DRAW_END, x, y);
                }
                break;
            default:
                break;
        }
        // Every handled event repaints, since the open stroke may have grown or ended.
        invalidate();
    }

    private void notifyDraw(int drawEvent, float x, float y) {
        if (drawListener != null) {
            drawListener.onDraw(drawEvent, x, y);
        }
    }

    private static int parseColor(String color) {
        try {
            // Accepts #RRGGBB, #AARRGGBB and the named colours Color knows; anything else,
            // including null, falls back to red.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.RED;
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        List<DPath> paths = paths();
        if (paths == null) {
            return;
        }
        for (DPath path : paths) {
            paint.setColor(path.getColor());
            paint.setStrokeWidth(path.getWidth());
            // Strokes are drawn in list order, so an eraser clears only strokes drawn before it.
            // Setting null for pens keeps a previous eraser's CLEAR mode from carrying over.
            paint.setXfermode(path.isEraser() ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            canvas.drawPath(path, paint);
        }
    }
}
