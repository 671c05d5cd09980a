package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * The correction canvas of one page: its picture with the strokes over it (TouchView), bound to a
 * PaintItem. A page that cannot zoom passes touches straight to its strokes; a blank board takes
 * strokes without a picture.
 */
public class GraffitiCanvas extends TouchView {
    private PaintItem item;

    public GraffitiCanvas(@NonNull Context context, PaintItem item) {
        super(context, item);
        this.item = item;
    }

    @Override
    public void setModel(PageModel pageModel) {
        super.setModel(pageModel);
        item = pageModel instanceof PaintItem ? (PaintItem) pageModel : null;
    }

    /**
     * Takes the picture off the canvas (the strokes stay until clearPaths).
     */
    public void clearCanvas() {
        setImage("");
    }

    /**
     * The page as shown, picture and strokes, or null while the canvas has no size.
     */
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        return captureBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (item != null && !item.isCanZoom()) {
            if (item.isCanDraw()) {
                getPaintView().handleTouchEvent(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
