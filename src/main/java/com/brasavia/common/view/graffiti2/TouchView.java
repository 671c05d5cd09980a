/*
 * Shows one image with a PaintView stacked over it and rotates the whole frame, so strokes stay
 * lined up with the picture. Drawing is allowed only when openPenState is true and readOnly is
 * false; setOpenPenState and setImage each recompute the PaintView's draw switch from both flags,
 * so the latest call decides with the current pair. reset returns the view to a blank state for
 * reuse, and loadBitmap flattens both layers into one unrotated bitmap.
 */
package com.brasavia.common.view.graffiti2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 草稿页：一张图片，上面叠一层画笔（PaintView），两者一起旋转。
 */
public class TouchView extends FrameLayout {
    private final ImageView imageView;
    private final PaintView paintView;
    /**
     * Never null: setModel swaps null for a fresh PageModel and hands that same instance to the
     * PaintView.
     */
    private PageModel model = new PageModel();
    /**
     * 为 true 时才能落笔
     */
    private boolean openPenState = false;
    /**
     * 为 true 时不能落笔
     */
    private boolean readOnly = false;

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added first so it draws beneath the PaintView; with adjustViewBounds and wrap-content
        // height the image keeps its aspect ratio and may be shorter than the frame.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        paintView = new PaintView(context);
        addView(paintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PaintView getPaintView() {
        return paintView;
    }

    public PageModel getModel() {
        return model;
    }

    public void setModel(PageModel model) {
        this.model = model == null ? new PageModel() : model;
        paintView.setModel(this.model);
    }

    public boolean getOpenPenState() {
        return openPenState;
    }

    public void setOpenPenState(boolean openPenState) {
        this.openPenState = openPenState;
        paintView.setDrawEnabled(openPenState && !readOnly);
    }

    /**
     * 清掉图片、笔迹与旋转，复用前调用
     */
    public void reset() {
        // Cancels any pending Glide load into the ImageView, so an earlier request cannot fill the
        // view after it is reused.
        Glide.with(getContext()).clear(imageView);
        imageView.setImageDrawable(null);
        setModel(new PageModel());
        setRotate(0F);
        setOpenPenState(false);
    }

    /**
     * @param url       图片地址或本地路径
     * @param signature 图片变了就换一个值，以免用到旧的缓存
     * @param rotate    旋转角度
     * @param readOnly  true 时不能落笔
     * @param hidePaths true 时不显示笔迹
     */
    public void setImage(String url, String signature, float rotate, boolean readOnly, boolean hidePaths) {
        setRotate(rotate);
        this.readOnly = readOnly;
        // readOnly is stored on the line above, so this sees the new value; for example
        // openPenState true with readOnly true leaves drawing off.
        paintView.setDrawEnabled(openPenState && !readOnly);
        paintView.setPathsVisible(!hidePaths);
        Glide.with(getContext()).load(url).signature(new ObjectKey(signature == null ? "" : signature)).into(imageView);
    }

    public void setRotate(float rotate) {
        setRotation(rotate);
    }

    /**
     * 图片连同笔迹画成一张图（未旋转；旋转由保存方处理），没有尺寸时为 null
     */
    @Nullable
    public Bitmap loadBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // Sized to the whole frame and starts fully transparent, so where the image is shorter
        // than the frame only strokes appear.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        imageView.draw(canvas);
        paintView.draw(canvas);
        return bitmap;
    }
}
