/*
 * Holds one correction page: its image URL, pen colour, mode and size, rotation, page index and
 * drawn paths, plus display flags such as preload, which TouchPageAdapter reads before it preloads
 * neighbouring images.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class PageModel {
    private String imageUrl;
    private String colorMode;
    private String penMode;
    private int sizeMode;
    private float rotation;
    private int pageIndex;
    /**
     * Created empty and never replaced in this class, so getPaths returns this same list and
     * changes made through it stay on the page.
     */
    private List<DPath> paths = new ArrayList<>();

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColorMode() {
        return colorMode;
    }

    public String getPenMode() {
        return penMode;
    }

    public int getSizeMode() {
        return sizeMode;
    }

    public float getRotation() {
        return rotation;
    }

    public List<DPath> getPaths() {
        return paths;
    }

    /**
     * Compares from the literal, so a null penMode gives false rather than throwing; isNone does
     * the same with "none".
     */
    public boolean isEraser() {
        return "eraser".equals(penMode);
    }

    public boolean isNone() {
        return "none".equals(penMode);
    }

    public boolean isPreload() {
        return preload;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    private boolean visible = true;
    private DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
    private boolean marked = false;
    /**
     * Starts true and this class has no setter for it; TouchPageAdapter preloads neighbouring
     * images only while it is true.
     */
    private boolean preload = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    public void setPenMode(String penMode) {
        this.penMode = penMode;
    }

    public void setSizeMode(int sizeMode) {
        this.sizeMode = sizeMode;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
