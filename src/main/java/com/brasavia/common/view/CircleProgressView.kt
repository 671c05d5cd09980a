/*
 * Draws a light grey full circle as the track, with a round-capped arc over it that starts at
 * twelve o'clock and sweeps progress / max of 360 degrees. Setting max, progress or the arc colour
 * redraws the view.
 */
package com.brasavia.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度：progress / max 的比例画成一段弧。
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var max: Int = 100
        set(value) {
            // max is at least 1, so the division in onDraw is never by zero.
            field = value.coerceAtLeast(1)
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            // Clamped to 0..max when set, e.g. 150 with max 100 stores 100.
            field = value.coerceIn(0, max)
            invalidate()
        }

    /**
     * Ring thickness of 4dp, e.g. 8px at density 2.
     */
    private val stroke = 4 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.parseColor("#E5E5E5")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#508de8")
    }
    private val oval = RectF()

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting the oval by half the stroke keeps the whole ring inside the padding; with an
        // 8px stroke the oval edge sits 4px in.
        val half = stroke / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, backPaint)
        // -90 degrees is twelve o'clock, so progress 25 of 100 sweeps 90 degrees clockwise to
        // three o'clock; the product is a float, so the division keeps fractions.
        canvas.drawArc(oval, -90f, 360f * progress / max, false, progressPaint)
    }
}
