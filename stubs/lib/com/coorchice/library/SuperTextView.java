// A stand-in for SuperTextView (com.coorchice.library), which no registry here serves.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * A TextView that draws a rounded, filled and outlined box behind its text and can show a state
 * drawable at one of its edges. The setters keep the short names the callers use; the stv_*
 * XML attributes are read by name from the app's resources.
 */
public class SuperTextView extends AppCompatTextView {
    /** The rotation value that means "not rotated". */
    private static final float NO_ROTATE = -1000f;

    public enum DrawableMode {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, FILL, CENTER
    }

    /**
     * The library's SuperTextView also reads further attributes, such as stv_text_stroke and the
     * stv_shader* gradient settings. This stub reads only these sixteen names, so any other stv_*
     * attribute in a layout has no effect here.
     */
    private static final String[] ATTRS = {
            "stv_corner", "stv_left_top_corner", "stv_right_top_corner", "stv_left_bottom_corner",
            "stv_right_bottom_corner", "stv_solid", "stv_stroke_width", "stv_stroke_color",
            "stv_isShowState", "stv_state_drawable", "stv_state_drawable_width",
            "stv_state_drawable_height", "stv_state_drawable_padding_left",
            "stv_state_drawable_padding_top", "stv_state_drawable_rotate", "stv_state_drawable_mode"
    };

    private float corner;
    private boolean leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner;
    private int solid;
    private float strokeWidth;
    private int strokeColor;
    private boolean showState;
    private Drawable drawable;
    private float drawableWidth, drawableHeight, drawablePaddingLeft, drawablePaddingTop;
    private float drawableRotate = NO_ROTATE;
    private DrawableMode drawableMode = DrawableMode.LEFT;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        String pkg = context.getPackageName();
        int[][] found = new int[ATTRS.length][];
        int n = 0;
        for (int i = 0; i < ATTRS.length; i++) {
            int id = context.getResources().getIdentifier(ATTRS[i], "attr", pkg);
            if (id != 0) found[n++] = new int[]{id, i};
        }
        if (n == 0) return;
        int[][] sorted = Arrays.copyOf(found, n);
        Arrays.sort(sorted, (a, b) -> Integer.compare(a[0], b[0]));
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) ids[i] = sorted[i][0];
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        try {
            for (int i = 0; i < n; i++) {
                if (!a.hasValue(i)) continue;
                switch (ATTRS[sorted[i][1]]) {
                    case "stv_corner": corner = a.getDimension(i, 0); break;
                    case "stv_left_top_corner": leftTopCorner = a.getBoolean(i, false); break;
                    case "stv_right_top_corner": rightTopCorner = a.getBoolean(i, false); break;
                    case "stv_left_bottom_corner": leftBottomCorner = a.getBoolean(i, false); break;
                    case "stv_right_bottom_corner": rightBottomCorner = a.getBoolean(i, false); break;
                    case "stv_solid": solid = a.getColor(i, 0); break;
                    case "stv_stroke_width": strokeWidth = a.getDimension(i, 0); break;
                    case "stv_stroke_color": strokeColor = a.getColor(i, 0); break;
                    case "stv_isShowState": showState = a.getBoolean(i, false); break;
                    case "stv_state_drawable": drawable = a.getDrawable(i); break;
                    case "stv_state_drawable_width": drawableWidth = a.getDimension(i, 0); break;
                    case "stv_state_drawable_height": drawableHeight = a.getDimension(i, 0); break;
                    case "stv_state_drawable_padding_left": drawablePaddingLeft = a.getDimension(i, 0); break;
                    case "stv_state_drawable_padding_top": drawablePaddingTop = a.getDimension(i, 0); break;
                    case "stv_state_drawable_rotate": drawableRotate = a.getFloat(i, NO_ROTATE); break;
                    case "stv_state_drawable_mode":
                        int mode = a.getInt(i, 0);
                        if (mode >= 0 && mode < DrawableMode.values().length) drawableMode = DrawableMode.values()[mode];
                        break;
                    default:
                }
            }
        } finally {
            a.recycle();
        }
    }

    // ---- box ----

    /** Fill colour of the box. */
    public SuperTextView Q(int color) {
        solid = color;
        invalidate();
        return this;
    }

    public SuperTextView setSolid(int color) {
        return Q(color);
    }

    public SuperTextView setBgColor(int color) {
        return Q(color);
    }

    /** Outline colour of the box. */
    public SuperTextView S(int color) {
        strokeColor = color;
        invalidate();
        return this;
    }

    /** Outline width of the box, in px. */
    public SuperTextView T(float width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    /** Corner radius of the box, in px. */
    public SuperTextView E(float radius) {
        corner = radius;
        invalidate();
        return this;
    }

    public SuperTextView E(int radius) {
        return E((float) radius);
    }

    /** Rounds the left-top corner; once any corner is chosen, only chosen corners are rounded. */
    public SuperTextView L(boolean enabled) {
        leftTopCorner = enabled;
        invalidate();
        return this;
    }

    /** Rounds the left-bottom corner. */
    public SuperTextView M(boolean enabled) {
        leftBottomCorner = enabled;
        invalidate();
        return this;
    }

    /** Rounds the right-top corner. */
    public SuperTextView N(boolean enabled) {
        rightTopCorner = enabled;
        invalidate();
        return this;
    }

    /** Rounds the right-bottom corner. */
    public SuperTextView O(boolean enabled) {
        rightBottomCorner = enabled;
        invalidate();
        return this;
    }

    // ---- state drawable ----

    /** The state drawable, from a resource. */
    public SuperTextView F(int drawableRes) {
        return G(drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes));
    }

    /** The state drawable. */
    public SuperTextView G(Drawable d) {
        drawable = d;
        invalidate();
        return this;
    }

    /** Shows or hides the state drawable. */
    public SuperTextView P(boolean show) {
        showState = show;
        invalidate();
        return this;
    }

    /** Width of the state drawable, in px. */
    public SuperTextView K(float width) {
        drawableWidth = width;
        invalidate();
        return this;
    }

    public SuperTextView K(int width) {
        return K((float) width);
    }

    /** Height of the state drawable, in px. */
    public SuperTextView H(float height) {
        drawableHeight = height;
        invalidate();
        return this;
    }

    public SuperTextView H(int height) {
        return H((float) height);
    }

    /** Horizontal offset of the state drawable from its place, in px. */
    public SuperTextView I(float offset) {
        drawablePaddingLeft = offset;
        invalidate();
        return this;
    }

    public SuperTextView I(int offset) {
        return I((float) offset);
    }

    /** Where the state drawable sits. */
    public SuperTextView R(DrawableMode mode) {
        drawableMode = mode;
        invalidate();
        return this;
    }

    /** Rotation of the state drawable in degrees; -1000 means not rotated. */
    public SuperTextView J(float degrees) {
        drawableRotate = degrees;
        invalidate();
        return this;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        drawBox(canvas);
        if (showState && drawable != null && drawableMode == DrawableMode.FILL) drawStateDrawable(canvas);
        super.onDraw(canvas);
        if (showState && drawable != null && drawableMode != DrawableMode.FILL) drawStateDrawable(canvas);
    }

    private void drawBox(Canvas canvas) {
        float half = strokeWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        boolean chosen = leftTopCorner || rightTopCorner || leftBottomCorner || rightBottomCorner;
        float r = Math.min(corner, Math.min(rect.width(), rect.height()) / 2f);
        float lt = !chosen || leftTopCorner ? r : 0, rt = !chosen || rightTopCorner ? r : 0;
        float rb = !chosen || rightBottomCorner ? r : 0, lb = !chosen || leftBottomCorner ? r : 0;
        path.reset();
        path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        if (solid != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(solid);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
    }

    private void drawStateDrawable(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float dw = drawableWidth > 0 ? drawableWidth : drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : h;
        float dh = drawableHeight > 0 ? drawableHeight : drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        float left, top;
        switch (drawableMode) {
            case TOP: left = (w - dw) / 2; top = 0; break;
            case RIGHT: left = w - dw; top = (h - dh) / 2; break;
            case BOTTOM: left = (w - dw) / 2; top = h - dh; break;
            case LEFT_TOP: left = 0; top = 0; break;
            case RIGHT_TOP: left = w - dw; top = 0; break;
            case LEFT_BOTTOM: left = 0; top = h - dh; break;
            case RIGHT_BOTTOM: left = w - dw; top = h - dh; break;
            case FILL: left = 0; top = 0; dw = w; dh = h; break;
            case CENTER: left = (w - dw) / 2; top = (h - dh) / 2; break;
            case LEFT:
            default: left = 0; top = (h - dh) / 2;
        }
        left += drawablePaddingLeft;
        top += drawablePaddingTop;
        drawable.setBounds((int) left, (int) top, (int) (left + dw), (int) (top + dh));
        canvas.save();
        if (drawableRotate != NO_ROTATE) canvas.rotate(drawableRotate, left + dw / 2, top + dh / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
