/*
 * Keeps its own copy of a page's dots and draws it through PenPageRenderer; setDots replaces the
 * copy and addDot appends to it, each triggering a redraw.
 */
package com.drabelia.paperpen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.drabelia.paperpen.data.PenDotUtils
import com.tqltech.tqlpencomm.bean.Dot

/** Shows the writing of one page, fitted to the view, growing as dots come in. */
class PenDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val dots = ArrayList<Dot>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /** The dots shown. */
    fun getDots(): List<Dot> = dots

    fun setDots(list: List<Dot>) {
        dots.clear()
        dots.addAll(list)
        invalidate()
    }

    fun addDot(dot: Dot) {
        dots.add(dot)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn without dots, or before layout has given the view a width.
        if (dots.isEmpty() || width == 0) return
        // The farthest dot plus 10 units must fit both sides: dots reaching x 100 and y 50 in a
        // 660 by 330 view give 660/110 = 6 and 330/60 = 5.5, so 5.5 px per unit is used.
        val maxX = dots.maxOf { PenDotUtils.x(it) } + 10
        val maxY = dots.maxOf { PenDotUtils.y(it) } + 10
        PenPageRenderer.draw(canvas, dots, minOf(width / maxX, height / maxY), paint)
    }
}
