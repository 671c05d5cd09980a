/*
 * Feeds a list of PageModel pages to the SlideSwitcher, building or reusing one TouchView per
 * page. getView resets the view's zoom and pan, binds the page model, rotation and image, then
 * hands the shared pen-state provider and draw listener to the view's PaintView, replacing the
 * defaults TouchView sets itself. It remembers the view it bound last, and when the page allows
 * preloading it asks Glide to fetch the images of the pages just before and after it into the
 * cache.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;

import java.util.List;

public class TouchPageAdapter extends SlideSwitcher.Adapter<PageModel> {
    private CorrectPenStateProvider paintConfig;
    private PaintView.OnDrawListener drawListener;
    private TouchView touchView;

    public TouchPageAdapter(@Nullable List<PageModel> data, CorrectPenStateProvider paintConfig, PaintView.OnDrawListener paintChangeListener) {
        super(data);
        this.paintConfig = paintConfig;
        this.drawListener = paintChangeListener;
    }

    /**
     * 加载相邻的两张图片
     */
    private void preloadAdjacent(PageModel pageModel) {
        // indexOf gives -1 when the model is not in the data, and then nothing is preloaded.
        int index = indexOf(pageModel);
        if (index == -1) {
            return;
        }
        // 上一页 预载图片
        if (index > 0) {
            // The first page skips this branch and the last page skips the next one, so a
            // single-page list preloads nothing.
            PageModel preModel = getItem(index - 1);
            if (preModel != null) {
                Glide.with(context)
                        .load(preModel.getImageUrl())
                        .preload();
            }
        }
        // 下一页 预载图片
        if (index < getData().size() - 1) {
            PageModel nextModel = getItem(index + 1);
            if (nextModel != null) {
                Glide.with(context)
                        .load(nextModel.getImageUrl())
                        .preload();
            }
        }
    }

    public TouchView getTouchView() {
        return touchView;
    }

    @Override
    public View getView(View view, PageModel model) {
        TouchView touchView;
        if (view == null) {
            touchView = new TouchView(context, model);
        } else {
            touchView = (TouchView) view;
        }
        // Reset comes first so a reused view drops the previous page's zoom and pan before the new
        // rotation and image are applied.
        touchView.reset();
        touchView.setModel(model);
        touchView.setRotate(model.getRotation());
        touchView.setImage(model.getImageUrl());
        touchView.getPaintView().setPenStateProvider(paintConfig);
        touchView.getPaintView().setOnDrawListener(drawListener);
        // Only a reused view is invalidated so it redraws with the new state; a new view has not
        // been drawn yet.
        if (view != null) {
            touchView.invalidate();
        }
        // Always the most recently bound view, which getTouchView returns.
        this.touchView = touchView;
        if (model.isPreload()) {
            preloadAdjacent(model);
        }
        return touchView;
    }
}
