/*
 * Feeds a SlideSwitcher one reusable GraffitiCanvas and rebinds it to each PaintItem the switcher
 * shows. The switcher calls getView with its current child; the adapter resets that canvas, loads
 * the item's model, rotation, background and picture, and gives the canvas's PaintView the same
 * pen state provider and draw listener every time. The last canvas returned is kept so callers can
 * reach the page on screen.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.view.View;

import androidx.annotation.Nullable;

import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;

import java.util.List;

/**
 * Pages of the correction screen for a SlideSwitcher: one GraffitiCanvas, rebound to the PaintItem
 * shown, with the tool bar's pen state and the draw listener.
 */
public class GraffitiAssistant extends SlideSwitcher.Adapter<PaintItem> {
    private final CorrectPenStateProvider penStateProvider;
    private final PaintView.OnDrawListener drawListener;
    /**
     * Null until getView first runs; afterwards it is the canvas most recently returned to the
     * switcher.
     */
    private GraffitiCanvas canvas;

    public GraffitiAssistant(@Nullable List<PaintItem> items, CorrectPenStateProvider penStateProvider,
                             PaintView.OnDrawListener drawListener) {
        super(items);
        this.penStateProvider = penStateProvider;
        this.drawListener = drawListener;
    }

    @Override
    public View getView(View view, PaintItem item) {
        // context is set only when the adapter is attached to a switcher, so a new canvas can only
        // be built after setAssistant. Any other view type is replaced instead of reused.
        GraffitiCanvas canvas = view instanceof GraffitiCanvas ? (GraffitiCanvas) view : new GraffitiCanvas(context, item);
        // reset runs before any of the new item's values are applied, so what it clears belongs to
        // the previous page.
        canvas.reset();
        canvas.setModel(item);
        canvas.setRotate(item.getRotate());
        canvas.setBackgroundColor(item.getBgColor());
        canvas.setImage(item.getUrl());
        canvas.getPaintView().setPenStateProvider(penStateProvider);
        canvas.getPaintView().setOnDrawListener(drawListener);
        canvas.invalidate();
        this.canvas = canvas;
        return canvas;
    }

    /**
     * The canvas of the page shown.
     */
    public GraffitiCanvas getCanvas() {
        return canvas;
    }

    @Nullable
    public PaintItem getPaintItem(int index) {
        // Returns null for an index outside the list.
        return getItem(index);
    }

    public void setPaintItems(List<PaintItem> items) {
        // A null list becomes empty; the attached switcher then shows its current page again, or
        // the first page, which calls getView again.
        setData(items);
    }
}
