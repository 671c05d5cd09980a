package com.drabelia.paperpen.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.drabelia.paperpen.data.PenDotUtils
import com.tqltech.tqlpencomm.bean.Dot
import com.tqltech.tqlpencomm.bean.DotType

/** Draws pen dots as strokes: a stroke runs from a pen-down dot to the next pen-up. */
object PenPageRenderer {

    /** Pixels per pen unit in a rendered page. */
    private const val SCALE = 12f

    /** Draws [dots] onto [canvas], scaled by [scale] pixels per pen unit. */
    @JvmStatic
    fun draw(canvas: Canvas, dots: List<Dot>, scale: Float, paint: Paint) {
        var path: Path? = null
        var color = 0
        fun flush() {
            path?.let {
                paint.color = color
                canvas.drawPath(it, paint)
            }
            path = null
        }
        for (dot in dots) {
            val x = PenDotUtils.x(dot) * scale
            val y = PenDotUtils.y(dot) * scale
            val p = path
            if (dot.type == DotType.PEN_DOWN || p == null) {
                flush()
                color = dot.color
                path = Path().apply { moveTo(x, y) }
            } else {
                p.lineTo(x, y)
            }
            if (dot.type == DotType.PEN_UP) flush()
        }
        flush()
    }

    /** The page's writing on white, as large as its writing reaches (at most 2400 px a side). */
    @JvmStatic
    fun render(dots: List<Dot>): Bitmap {
        val maxX = dots.maxOfOrNull { PenDotUtils.x(it) } ?: 0f
        val maxY = dots.maxOfOrNull { PenDotUtils.y(it) } ?: 0f
        val scale = minOf(SCALE, 2400 / (maxX + 10), 2400 / (maxY + 10))
        val width = ((maxX + 10) * scale).toInt().coerceAtLeast(1)
        val height = ((maxY + 10) * scale).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 3f
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        draw(canvas, dots, scale, paint)
        return bitmap
    }
}
