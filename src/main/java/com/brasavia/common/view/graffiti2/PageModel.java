/*
 * Holds one page of strokes, each a list of points scaled to the view's width and height, plus the
 * page rotation. PaintView appends to WBPath as the user draws and removes the last entry on undo.
 */
package com.brasavia.common.view.graffiti2;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页草稿：画在图片上的笔迹（按落笔顺序）与图片的旋转角度。可以随草稿一起以 JSON 保存。
 */
public class PageModel {
    /**
     * 笔迹，后画的在后；撤销去掉最后一笔
     */
    public List<DrawPath> WBPath = new ArrayList<>();
    /**
     * 旋转角度（每次 90 度）
     */
    public float rotate = 0F;

    /**
     * A null list counts as empty, so callers need not check WBPath first.
     */
    public boolean isEmpty() {
        return WBPath == null || WBPath.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    /**
     * 一笔：颜色、粗细（px）与依次经过的点（相对图片宽高的比例，旋转和缩放后仍落在原处）
     */
    public static class DrawPath {
        /**
         * Default colour string; PaintView replaces it with the pen bar's colour when a stroke
         * starts.
         */
        public String color = "#E12719";
        public float width;
        public List<Float> xs = new ArrayList<>();
        public List<Float> ys = new ArrayList<>();

        /**
         * Point count taken from xs; PaintView always adds to xs and ys together.
         */
        public int size() {
            return xs.size();
        }
    }
}
