/*
 * Draws a 270-degree score gauge: a background arc with 101 tick marks, a highlighted arc and
 * ticks up to the current progress with a pointer at its end, and the score text in the centre.
 * setMaxValue runs a linear animator from 0 to the given value; each frame stores that value in
 * progressValue and invalidates the view. onDraw then paints ticks, progress and text in that
 * order, so each layer covers the one before. onSizeChanged must run before any drawing, because
 * it sets the centre and radius that every draw step uses.
 */
package com.brasavia.homework.homeworkreport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.drabelia.mkbase.ext.DimenExt;

import java.util.Locale;

import res.DimenRes;
import res.StyleableIds;

public class ScoreView extends View {

    // 画笔
    // 指针画笔
    private Paint pointerPaint;
    // 刻度画笔
    private Paint tickPaint;
    // 底部圆弧笔
    private Paint backgroundArcPaint;
    // 已完成圆弧笔
    private Paint progressArcPaint;
    // 已完成刻度画笔
    private Paint progressTickPaint;
    // 文字画笔
    private Paint textPaint;

    // 半径
    private int radius;
    // view宽
    private int width;
    // view高
    private int height;
    // 显示内容距离上下左右的间距
    private final int padding = dp(0);

    private int centerX;
    private int centerY;
    // 刻度线长度
    private float tickLength;
    // 刻度线颜色
    private int lineColor;
    // 背景颜色
    private int backgroundColor;
    // 进度值
    private int progressValue;
    // 刻度线之间的角度
    private float tickAngle = 2.7f;
    // 值动画
    private ValueAnimator valueAnimator;

    // 默认宽高
    private final int defaultWidth = dp(220);
    private final int defaultHeight = dp(220);

    // 为true时直接显示原始分数文本
    private boolean isAnimating = true;
    /**
     * Score string given to setMaxValue; while the animator updates it is scaled by progressValue,
     * otherwise it is shown as it is.
     */
    private String scoreValue = "--";

    public ScoreView(Context context) {
        this(context, null);
    }

    /**
     * initAttributes must run before initPaints, because the tick and arc paints take lineColor
     * and backgroundColor from the attributes.
     */
    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * Builds an anti-aliased paint with round joins and caps; the width argument is already in
     * pixels, so callers pass dp(1) or 0.
     */
    private Paint createPaint(int color, int dpSize, Paint.Style style, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(dpSize);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(size);
        return paint;
    }

    /**
     * Converts dp to pixels for the current display and truncates the result to an int.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void drawTicks(Canvas canvas) {
        // 画刻度
        canvas.save();
        // Moves the origin to the centre so the arc and ticks are drawn around (0,0) and placed by
        // rotation.
        canvas.translate(centerX, centerY);
        // The oval is inset 5dp from the radius; the arc starts at 135 degrees (lower left) and
        // sweeps 270 degrees clockwise, ending at 45 degrees.
        RectF oval2 = new RectF(dp(5) - radius, dp(5) - radius, radius - dp(5), radius - dp(5));
        canvas.drawArc(oval2, 135, 270, false, backgroundArcPaint);
        // A line drawn along +y points at 90 degrees; rotating 45 more lines the first tick up
        // with the arc start at 135 degrees.
        canvas.rotate(45);
        // 101 ticks (0 through 100), each 2.7 degrees apart, cover exactly 270 degrees.
        for (int i = 0; i <= 100; i++) {
            // 这里-dp(15), 否则刻度线会有一半在view之外
            canvas.drawLine(0, radius - dp(15), 0, (radius - dp(15)) - tickLength, tickPaint);
            canvas.rotate(tickAngle);
        }
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        // 进度圆弧
        canvas.save();
        canvas.translate(centerX, centerY);
        RectF oval = new RectF(dp(5) - radius, dp(5) - radius, radius - dp(5), radius - dp(5));
        // The sweep grows with progress: for progressValue 50 it is 135 degrees, which ends
        // straight at the top.
        canvas.drawArc(oval, 135, tickAngle * progressValue, false, progressArcPaint);
        // 画指针
        canvas.rotate(45 + (tickAngle * progressValue));
        // Five-point shape 10dp wide; its base lies on the radius and its tip points 15dp toward
        // the centre.
        Path path = new Path();
        path.moveTo(dp(5), radius);
        path.lineTo(dp(5), radius - dp(10));
        path.lineTo(0, radius - dp(15));
        path.lineTo(-dp(5), radius - dp(10));
        path.lineTo(-dp(5), radius);
        path.close();
        canvas.drawPath(path, pointerPaint);
        canvas.restore();
        // 画刻度
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(45);
        // Redraws ticks 0 through progressValue in the progress colour over the background ticks,
        // so even at progress 0 the first tick is highlighted.
        for (int i = 0; i <= progressValue; i++) {
            // 这里-dp(15), 否则刻度线会有一半在view之外
            canvas.drawLine(0, radius - dp(15), 0, (radius - dp(15)) - tickLength, progressTickPaint);
            canvas.rotate(tickAngle);
        }
        canvas.restore();
    }

    private void drawScoreText(Canvas canvas) {
        // 画进度值
        Rect rect = new Rect();
        String text = getScoreText();
        textPaint.setStyle(Paint.Style.FILL);
        // The text bounds give the glyph height used for vertical centring; measureText gives the
        // advance width used for horizontal centring.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.save();
        canvas.translate(centerX, centerY);
        float textLength = textPaint.measureText(text);
        int height = rect.bottom - rect.top;
        // Starts half the text width left of centre and puts the baseline half the glyph height
        // below centre, so the text sits roughly in the middle.
        canvas.drawText(text, -textLength / 2, height / 2, textPaint);
        canvas.restore();
    }

    /**
     * While the animator updates, shows the score scaled by progress with one decimal: scoreValue
     * 80 at progress 50 gives 80 * 50 / 100 = 40.0. A score that does not parse as a number, such
     * as the default "--", is shown unchanged.
     */
    private String getScoreText() {
        String text;
        if (isAnimating) {
            text = scoreValue;
        } else {
            try {
                float score = Float.valueOf(scoreValue) * progressValue / 100f;
                text = String.format(Locale.CHINA, "%.1f", score);
            } catch (NumberFormatException e) {
                text = scoreValue;
            }
        }
        return text;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 指针画笔
        pointerPaint = createPaint(Color.WHITE, 0, Paint.Style.FILL, 0);
        // 底部圆弧笔
        backgroundArcPaint = createPaint(backgroundColor, dp(1), Paint.Style.STROKE, 0);
        // 刻度画笔
        tickPaint = createPaint(backgroundColor, dp(1), Paint.Style.FILL, 0);
        // 已完成刻度画笔
        progressTickPaint = createPaint(lineColor, dp(1), Paint.Style.FILL, 0);
        // 已完成圆弧笔
        progressArcPaint = createPaint(Color.WHITE, dp(1), Paint.Style.STROKE, 0);
        // 字体画笔
        textPaint = createPaint(Color.WHITE, 0, Paint.Style.STROKE, DimenExt.getDimenPx(DimenRes.dp_40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
        drawProgress(canvas);
        drawScoreText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置view的尺寸
        setMeasuredDimension(measureSize(widthMeasureSpec, defaultWidth), measureSize(heightMeasureSpec, defaultHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // 中心点
        centerY = height / 2;
        centerX = width / 2;
        // 半径
        radius = (Math.min(width, height) - padding * 2) / 2;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.ScoreView);
        // Tick length defaults to 10dp, and both colours default to white when the attributes are
        // absent.
        tickLength = attributes.getDimension(StyleableIds.ScoreView_lineLength, dp(10));
        lineColor = attributes.getColor(StyleableIds.ScoreView_lineColor, Color.WHITE);
        backgroundColor = attributes.getColor(StyleableIds.ScoreView_bgColor, Color.WHITE);
        // The TypedArray must be recycled once the values have been read.
        attributes.recycle();
    }

    /**
     * 计算view尺寸
     *
     * @param measureSpec view尺寸参数
     * @param defaultSize 定义默认尺寸
     * @return 返回计算的尺寸
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            //具体值和match_parent
            size = value;
        } else if (mode == MeasureSpec.AT_MOST) {
            //wrap_content
            size = Math.min(defaultSize, value);
        } else {
            // UNSPECIFIED means the parent sets no limit, so the 220dp default is used.
            size = defaultSize;
        }
        return size;
    }

    /**
     * 设置数据
     *
     * @param maxValue 进度条最大值
     */
    public void setMaxValue(int maxValue, String scoreValue) {
        this.scoreValue = scoreValue;
        // The animator is created once and reused; later calls reset its range with setIntValues.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(0, maxValue);
        }
        // maxValue is also the final progressValue, and the duration is 10 ms per unit, e.g. 850
        // ms for 85; values above 100 sweep beyond the 270-degree track.
        valueAnimator.setIntValues(0, maxValue);
        // 动画效果
        valueAnimator.setInterpolator(new LinearInterpolator());
        // 设置动画时长
        valueAnimator.setDuration(maxValue * 10);
        // 监听动画
        valueAnimator.removeAllUpdateListeners();
        // Old listeners are cleared so that repeated calls do not stack update and end callbacks
        // from earlier calls.
        valueAnimator.removeAllListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 动画过程中
                isAnimating = false;
                // progressValue drives both the arc sweep and the scaled score text.
                progressValue = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the end, getScoreText shows the raw score string instead of the scaled
                // number.
                isAnimating = true;
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
