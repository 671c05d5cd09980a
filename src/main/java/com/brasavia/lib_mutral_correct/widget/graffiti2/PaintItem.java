package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.graphics.Color;

import java.util.List;

/**
 * One page of the correction canvas: the picture's address, its rotation, the strokes drawn on it,
 * whether it can be zoomed, whether it takes strokes without a picture (a blank board), and its
 * background.
 */
public class PaintItem extends PageModel {
    private boolean canDraw;
    private boolean canZoom = true;
    private int bgColor = Color.TRANSPARENT;

    public void setUrl(String url) {
        setImageUrl(url);
    }

    public String getUrl() {
        return getImageUrl();
    }

    public void setRotate(float rotate) {
        setRotation(rotate);
    }

    public float getRotate() {
        return getRotation();
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public boolean isCanZoom() {
        return canZoom;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * The picture the canvas shows for this page.
     */
    public String getImage() {
        return getImageUrl();
    }

    public List<DPath> getStrokes() {
        return getPaths();
    }
}
