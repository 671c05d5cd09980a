/*
 * Shows one page image with a drawing layer above it and lets the user pinch to zoom and drag the
 * page inside its parent. setImage loads the image through Glide with up to three attempts; once a
 * bitmap arrives the view resizes itself to the image's aspect ratio fitted into the parent, and
 * from then on each touch is passed to the PaintView for drawing. The same touches also drive zoom
 * and pan: a second finger starts a gesture that either scales between 1x and 3x or translates,
 * and clampTranslation then keeps the page within the parent's bounds. Scale, translation and
 * rotation are kept in fields and mirrored onto the view's own transform properties.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drabelia.mkbase.utils.BitmapUtils;

import res.Drawables;

public class TouchView extends RelativeLayout {
    private PageModel pageModel;
    private ImageView imageView;
    private PaintView paintView;
    private int parentWidth;
    private int parentHeight;
    private float scale = 1f;
    /**
     * 1 after the first finger goes down, 2 once a second finger joins, 0 after any finger lifts;
     * only 2 makes ACTION_MOVE zoom or pan.
     */
    private int touchMode;
    private float lastRawX, lastRawY;
    /**
     * Baselines taken when the second finger goes down; each pinch step scales relative to
     * startDistance and startScale.
     */
    private float startDistance;
    private float startScale;
    private float startAngle;
    private boolean imageLoaded = false; // 标志图片是否加载完成
    private Runnable pendingRetry; // the failed load's delayed retry, dropped when another image is set

    /**
     * Pixel offsets accumulated across gestures and applied through setTranslationX/Y; reset and
     * clampTranslation rewrite them.
     */
    private float transX;
    private float transY;
    private float rotation;

    /**
     * Called with no page model, so the PaintView is created with a null model until setModel is
     * called.
     */
    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The model is stored before initViews so the PaintView is created with it.
     */
    public TouchView(@NonNull Context context, PageModel model) {
        super(context);
        this.pageModel = model;
        initViews(context);
    }

    /**
     * 父容器尺寸
     */
    private void updateParentSize() {
        // When the view is not attached the previous sizes stay, starting at 0. Example: a parent
        // 1080 px wide with 20 px padding on each side gives parentWidth 1040.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            parentHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        }
    }

    /**
     * 两指之间的角度
     */
    private float angleBetween(MotionEvent event) {
        // Requires two pointers; atan2 returns the angle from pointer 1 to pointer 0 in degrees
        // between -180 and 180.
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * 两指之间的距离
     */
    private float distanceBetween(MotionEvent event) {
        // Straight-line pixel distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void initViews(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, lp);

        paintView = new PaintView(context, pageModel);
        // Added after the image view so it draws above it and covers the same area.
        addView(paintView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fixed defaults so the PaintView has a provider before TouchPageAdapter installs the
        // shared one.
        paintView.setPenStateProvider(new CorrectPenStateProvider() {
            @Override
            public String getCurrentColorMode() {
                return "#FF5c5c";
            }

            @Override
            public String getCurrentPenMode() {
                return "pen";
            }

            @Override
            public int getCurrentSizeMode() {
                return 4;
            }

            @Override
            public boolean isMark() {
                return true;
            }
        });
    }

    /**
     * Loads loadUrl into the image view unless the Activity behind the context is destroyed.
     * setImage starts retryCount at 3 and each failure schedules a call with one less, so at most
     * three attempts run (3, 2, 1) and a call with 0 returns at once.
     */
    private void loadImage(String loadUrl, int retryCount) {
        // 限制最大重试次数
        if (retryCount <= 0) {
            return;
        }
        // The context must be an Activity, since it is cast to one here.
        if (getContext() != null && !(((Activity) getContext()).isDestroyed())) {
            // A null or empty URL hides the image view and leaves imageLoaded as it was.
            if (TextUtils.isEmpty(loadUrl)) {
                imageView.setVisibility(GONE);
                return;
            }
            imageView.setVisibility(VISIBLE);
            // Cleared before the request so touches stop reaching the PaintView until this image
            // has loaded.
            imageLoaded = false;
            // The placeholder shows while loading and the error drawable after a failure.
            RequestOptions options = new RequestOptions()
                    .placeholder(Drawables.bg_loading)
                    .error(Drawables.bg_failed)
                    .transform(new transform.SizeLimitTransformation(2248));
            Glide.with(getContext())
                    .asBitmap()
                    .load(loadUrl)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        // Goes back through the outer loadImage, so the destroyed-Activity and
                        // retry-count checks run again on every retry.
                        private void retryLoad(String loadUrl, int retryCount) {
                            loadImage(loadUrl, retryCount);
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            imageLoaded = true;
                            // Bitmap加载成功，获取宽高
                            int bitmapWidth = resource.getWidth();
                            int bitmapHeight = resource.getHeight();
                            // 更新父容器的尺寸
                            updateParentSize();
                            // 按图片宽高比适配父容器，计算缩放后的宽高
                            float ratio = (float) bitmapWidth / bitmapHeight;
                            int scaledWidth;
                            int scaledHeight;
                            if (ratio >= (float) parentWidth / parentHeight) {
                                scaledWidth = parentWidth;
                                scaledHeight = (int) (parentWidth / ratio);
                            } else {
                                scaledHeight = parentHeight;
                                scaledWidth = (int) (parentHeight * ratio);
                            }
                            // 手动调整TouchView的宽高为缩放后的宽高
                            resizeContainer(scaledWidth, scaledHeight);
                            return false; // 设置false后会自动调用into()
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Retries after 2000 ms with one fewer attempt, unless setImage is
                            // called first. The error drawable stays shown in the meantime.
                            pendingRetry = () -> retryLoad(loadUrl, retryCount - 1);
                            postDelayed(pendingRetry, 2000);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * 手动调整容器尺寸
     */
    private void resizeContainer(int newWidth, int newHeight) {
        // Without layout params the view is not yet in a layout, and its size is left unchanged.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            params.width = newWidth;
            params.height = newHeight;
            this.setLayoutParams(params);
        }
    }

    public PaintView getPaintView() {
        return paintView;
    }

    /**
     * Fills white first so transparent areas come out white, then draws the image and strokes at
     * the view's layout size; draw() does not apply this view's own scale, translation or
     * rotation, which the parent applies.
     */
    public Bitmap captureBitmap() {
        Bitmap bitmap = BitmapUtils.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        this.draw(canvas);
        return bitmap;
    }

    /**
     * Restores only the transform; the image, page model and strokes are untouched.
     */
    public void reset() {
        scale = 1;
        this.setScaleX(1);
        this.setScaleY(scale);

        transX = 0;
        transY = 0;
        this.setTranslationX(0);
        this.setTranslationY(transY);

        rotation = 0;
        this.setRotation(0);
    }

    /**
     * Centres an axis when the scaled page is narrower than the parent, otherwise limits the
     * offset to half of the scaled size minus the unscaled size. Example: width 800, scale 1.5 and
     * parent width 1000 give scaledWidth 1200, so transX stays within ±(1200 - 800) / 2 = ±200.
     */
    public void clampTranslation() {
        updateParentSize();
        // 获取缩放和旋转后的实际边界
        boolean isRotated = rotation % 180 != 0; // 判断是否旋转了90°或270°
        int transformedWidth = isRotated ? getHeight() : getWidth(); // 旋转后宽高交换
        int transformedHeight = isRotated ? getWidth() : getHeight();
        // 根据缩放比例计算实际宽高
        int scaledWidth = (int) (transformedWidth * scale);
        int scaledHeight = (int) (transformedHeight * scale);
        // 计算水平边界
        if (scaledWidth < parentWidth) {
            transX = 0;
        } else {
            int maxTransX = (scaledWidth - this.getWidth()) / 2;
            if (transX > maxTransX) {
                transX = maxTransX;
            } else if (transX < -maxTransX) {
                transX = -maxTransX;
            }
        }
        // 计算垂直边界
        if (scaledHeight < parentHeight) {
            transY = 0;
        } else {
            int maxTransY = (scaledHeight - this.getHeight()) / 2;
            if (transY > maxTransY) {
                transY = maxTransY;
            } else if (transY < -maxTransY) {
                transY = -maxTransY;
            }
        }
        // 更新平移值
        this.setTranslationX(transX);
        this.setTranslationY(transY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drawing receives the event first and the same event still drives zoom and pan below, so
        // both can react to one gesture.
        if (imageLoaded) {
            paintView.handleTouchEvent(event);
        }
        // Masking drops the pointer index, so a second or later finger going down or up matches
        // the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:  // 多指按下
                touchMode = 2;
                // Distance and angle are read from pointers 0 and 1, which exist because this is a
                // second finger going down.
                startDistance = distanceBetween(event);
                startScale = scale;
                startAngle = angleBetween(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    // A change of more than 10 px in finger distance counts as a pinch, otherwise
                    // the step is a two-finger drag. Example: a start distance of 200 and a
                    // current distance of 215 give scale = startScale * 1.075, then held between 1
                    // and 3.
                    if (Math.abs(distanceBetween(event) - startDistance) > 10) {
                        // 双指缩放
                        scale = startScale * distanceBetween(event) / startDistance;
                        scale = Math.min(scale, 3f); // 限制最大缩放倍率
                        scale = Math.max(scale, 1f);  // 限制最小缩放倍率
                        this.setScaleX(scale);
                        this.setScaleY(scale);
                    } else {
                        // getRawX/getRawY give pointer 0's screen position, so the drag follows
                        // the first finger's movement since the last recorded position.
                        transX = transX + event.getRawX() - lastRawX;
                        transY = transY + event.getRawY() - lastRawY;
                        this.setTranslationX(transX);
                        this.setTranslationY(transY);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    // Runs after every two-finger step so neither a pinch nor a drag leaves the
                    // page past the parent's bounds.
                    clampTranslation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:  // 多指抬起
            case MotionEvent.ACTION_UP:          // 单指抬起
                // Lifting any finger ends the gesture, so the remaining finger neither zooms nor
                // pans until a second finger goes down again.
                touchMode = 0;
                break;
        }
        // Returning true keeps the later MOVE and UP events of the gesture coming to this view.
        return true;  // 必须消费事件
    }

    public void setImage(String url) {
        // Drops a retry scheduled by an earlier failed load so it cannot load the old URL over the
        // new one.
        removeCallbacks(pendingRetry);
        loadImage(url, 3);
    }

    public void setModel(PageModel pageModel) {
        this.pageModel = pageModel;
        // The PaintView gets the same model so strokes are recorded on this page.
        paintView.setPageModel(pageModel);
    }

    /**
     * Folds the angle by one turn at most: 450 becomes 90, while 800 becomes 440 and stays above
     * 360.
     */
    public void setRotate(float rotate) {
        if (rotate > 360) {
            rotate = rotate - 360f;
        }
        if (rotate < -360) {
            rotate = rotate + 360f;
        }
        rotation = rotate;
        this.setRotation(rotation);
    }
}
