/*
 * Frame layout that paints a rounded drop shadow behind its children. Construction reads the
 * shadow attributes and pads each enabled side by the shadow size plus offset, so children sit
 * inside the shadow margin. On a size change, or for a pending shadow, it renders the shadow into
 * a bitmap of the view's full size and sets it as the background, replacing any earlier one.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import res.DimenRes;
import res.StyleableRes;

public class ShadowLayout extends FrameLayout {

    private float cornerRadius;
    private float shadowLimit;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private boolean showLeft;
    private boolean showRight;
    private boolean showTop;
    private boolean showBottom;

    private boolean pendingShadow = false;
    private boolean invalidateOnSizeChanged = true;

    /**
     * The rounded rectangle is inset by the blur radius on all sides, then by |dy| at top and
     * bottom and |dx| at left and right whatever the sign, so the offset shadow stays inside the
     * bitmap. For example, a 200 px wide view with radius 10 and dx 4 gets left 14 and right 186.
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // drawShadow passes a transparent fill color here.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // In the layout editor preview, the rectangle is drawn without a shadow layer.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    private TypedArray obtainArray(Context context, AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = obtainArray(context, attrs, StyleableRes.ShadowLayout);
        if (a == null)
            return;
        try {
            // All four sides are shown unless turned off, corner radius and shadow size default to
            // the dp_5 dimension, and offsets default to 0.
            showLeft = a.getBoolean(StyleableRes.ShadowLayout_hl_leftShow, true);
            showRight = a.getBoolean(StyleableRes.ShadowLayout_hl_rightShow, true);
            showBottom = a.getBoolean(StyleableRes.ShadowLayout_hl_bottomShow, true);
            showTop = a.getBoolean(StyleableRes.ShadowLayout_hl_topShow, true);
            cornerRadius = a.getDimension(StyleableRes.ShadowLayout_hl_cornerRadius, getResources().getDimension(DimenRes.dp_5));
            shadowLimit = a.getDimension(StyleableRes.ShadowLayout_hl_shadowLimit, getResources().getDimension(DimenRes.dp_5));
            shadowDx = a.getDimension(StyleableRes.ShadowLayout_hl_dx, 0);
            shadowDy = a.getDimension(StyleableRes.ShadowLayout_hl_dy, 0);
            shadowColor = a.getColor(StyleableRes.ShadowLayout_hl_shadowColor, Color.parseColor("#1A000000"));
        } finally {
            a.recycle();
        }
    }

    /**
     * Returning 0 stops the previous shadow bitmap, which is the background, from holding the view
     * at its old size when it is measured smaller.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A pending shadow is drawn once layout has given the final size, and the flag is cleared
        // so this happens once.
        if (pendingShadow) {
            pendingShadow = false;
            drawShadow(right - left, bottom - top);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws only for a positive size, since a bitmap cannot have width or height 0. It also
        // needs one of three conditions: no background yet, redraw on size change enabled (the
        // default), or a pending shadow.
        if (w > 0 && h > 0 && (getBackground() == null || invalidateOnSizeChanged || pendingShadow)) {
            pendingShadow = false;
            drawShadow(w, h);
        }
    }

    private void setupShadow(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);

        // Padding per side is the shadow size plus the offset's magnitude on that axis, so limit
        // 15 and dx -4 give 19 px left and right. Hidden sides get no padding.
        int paddingH = (int) (shadowLimit + Math.abs(shadowDx));
        int paddingV = (int) (shadowLimit + Math.abs(shadowDy));

        int left = showLeft ? paddingH : 0;
        int top = showTop ? paddingV : 0;
        int right = showRight ? paddingH : 0;
        int bottom = showBottom ? paddingV : 0;

        // This replaces any padding set in XML, because it runs after the superclass has applied
        // the attributes.
        setPadding(left, top, right, bottom);
    }

    /**
     * Builds a new bitmap of the full view size on every call.
     */
    private void drawShadow(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, cornerRadius, shadowLimit, shadowDx, shadowDy, shadowColor, Color.TRANSPARENT);
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * With false, a later size change keeps the existing shadow bitmap once a background exists.
     */
    public void setInvalidateShadowOnSizeChanged(boolean invalidateOnSizeChanged) {
        this.invalidateOnSizeChanged = invalidateOnSizeChanged;
    }

    /**
     * No attribute set is passed, so every shadow value takes its default.
     */
    public ShadowLayout(Context context) {
        super(context);
        setupShadow(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupShadow(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupShadow(context, attrs);
    }
}
