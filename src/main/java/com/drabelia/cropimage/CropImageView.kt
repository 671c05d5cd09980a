package com.drabelia.cropimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Shows a picture fitted to the view with a crop frame over it. The frame starts on the whole
 * picture; dragging near a corner moves that corner, dragging inside moves the frame. rotate()
 * turns the picture in steps of 90 degrees (the frame then covers the whole picture again), and a
 * changed picture (a filter of the same source) keeps the rotation. getCroppedImage() gives the
 * part inside the frame of the turned picture.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** The picture last given (not turned). */
    private var current: Bitmap? = null

    /** [current] turned by [degrees]; what is drawn. */
    private var shown: Bitmap? = null
    private var degrees = 0

    /** The crop frame, in the pixels of [shown]. */
    private val crop = Rect()
    private val drawRect = RectF()
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val shadePaint = Paint().apply { color = Color.argb(120, 0, 0, 0) }
    private var dragCorner = -1
    private var lastX = 0f
    private var lastY = 0f

    fun setImageBitmap(bitmap: Bitmap?) {
        degrees = 0
        show(bitmap, resetCrop = true)
    }

    /** Shows [bitmap] in place of the current picture, turned as the current one is. */
    fun setChangeBitmap(bitmap: Bitmap?) {
        show(bitmap, resetCrop = false)
    }

    fun getImageBitmap(): Bitmap? = current

    /** Turns the picture clockwise by [angle] (a multiple of 90). */
    fun rotate(angle: Int) {
        degrees = ((degrees + angle) % 360 + 360) % 360
        show(current, resetCrop = true)
    }

    /** The part of the turned picture inside the crop frame, as a new bitmap. */
    fun getCroppedImage(): Bitmap {
        val bitmap = shown ?: throw IllegalStateException("没有图片")
        val r = Rect(crop)
        if (!r.intersect(0, 0, bitmap.width, bitmap.height) || r.isEmpty) r.set(0, 0, bitmap.width, bitmap.height)
        val pixels = IntArray(r.width() * r.height())
        bitmap.getPixels(pixels, 0, r.width(), r.left, r.top, r.width(), r.height())
        return Bitmap.createBitmap(pixels, r.width(), r.height(), Bitmap.Config.ARGB_8888)
    }

    /** Frees the pictures this view holds. */
    fun release() {
        val turned = shown
        shown = null
        if (turned != null && turned !== current && !turned.isRecycled) turned.recycle()
        current?.let { if (!it.isRecycled) it.recycle() }
        current = null
        invalidate()
    }

    private fun show(bitmap: Bitmap?, resetCrop: Boolean) {
        val old = shown
        val oldCurrent = current
        current = bitmap
        shown = bitmap?.let { turn(it, degrees) }
        // A turned copy is this view's own; it goes when it is replaced.
        if (old != null && old !== oldCurrent && old !== shown && !old.isRecycled) old.recycle()
        val s = shown
        if (s == null) {
            crop.setEmpty()
        } else if (resetCrop || crop.isEmpty || crop.right > s.width || crop.bottom > s.height) {
            crop.set(0, 0, s.width, s.height)
        }
        invalidate()
    }

    private fun turn(source: Bitmap, angle: Int): Bitmap {
        if (angle == 0) return source
        val w = source.width
        val h = source.height
        val src = IntArray(w * h)
        source.getPixels(src, 0, w, 0, 0, w, h)
        val swap = angle == 90 || angle == 270
        val nw = if (swap) h else w
        val nh = if (swap) w else h
        val dst = IntArray(nw * nh)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val (nx, ny) = when (angle) {
                    90 -> (h - 1 - y) to x
                    180 -> (w - 1 - x) to (h - 1 - y)
                    else -> y to (w - 1 - x)
                }
                dst[ny * nw + nx] = src[y * w + x]
            }
        }
        return Bitmap.createBitmap(dst, nw, nh, Bitmap.Config.ARGB_8888)
    }

    /** Where [shown] is drawn (fitted and centred); its scale is drawRect.width / bitmap width. */
    private fun layoutPicture(bitmap: Bitmap) {
        val scale = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        drawRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = shown ?: return
        if (bitmap.isRecycled || width == 0 || height == 0) return
        layoutPicture(bitmap)
        canvas.drawBitmap(bitmap, null, drawRect, null)
        val f = frameOnScreen(bitmap)
        canvas.drawRect(drawRect.left, drawRect.top, drawRect.right, f.top, shadePaint)
        canvas.drawRect(drawRect.left, f.bottom, drawRect.right, drawRect.bottom, shadePaint)
        canvas.drawRect(drawRect.left, f.top, f.left, f.bottom, shadePaint)
        canvas.drawRect(f.right, f.top, drawRect.right, f.bottom, shadePaint)
        canvas.drawRect(f, framePaint)
    }

    private fun frameOnScreen(bitmap: Bitmap): RectF {
        val scale = drawRect.width() / bitmap.width
        return RectF(
            drawRect.left + crop.left * scale, drawRect.top + crop.top * scale,
            drawRect.left + crop.right * scale, drawRect.top + crop.bottom * scale
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bitmap = shown ?: return false
        if (width == 0 || height == 0) return false
        layoutPicture(bitmap)
        val scale = drawRect.width() / bitmap.width
        val touchSlop = 48f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val f = frameOnScreen(bitmap)
                val corners = listOf(f.left to f.top, f.right to f.top, f.left to f.bottom, f.right to f.bottom)
                dragCorner = corners.indexOfFirst { (cx, cy) -> abs(cx - event.x) < touchSlop && abs(cy - event.y) < touchSlop }
                if (dragCorner < 0 && !f.contains(event.x, event.y)) return false
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ((event.x - lastX) / scale).toInt()
                val dy = ((event.y - lastY) / scale).toInt()
                if (dx == 0 && dy == 0) return true
                val minSide = (touchSlop / scale).toInt().coerceAtLeast(1)
                when (dragCorner) {
                    0 -> { crop.left = (crop.left + dx).coerceIn(0, crop.right - minSide); crop.top = (crop.top + dy).coerceIn(0, crop.bottom - minSide) }
                    1 -> { crop.right = (crop.right + dx).coerceIn(crop.left + minSide, bitmap.width); crop.top = (crop.top + dy).coerceIn(0, crop.bottom - minSide) }
                    2 -> { crop.left = (crop.left + dx).coerceIn(0, crop.right - minSide); crop.bottom = (crop.bottom + dy).coerceIn(crop.top + minSide, bitmap.height) }
                    3 -> { crop.right = (crop.right + dx).coerceIn(crop.left + minSide, bitmap.width); crop.bottom = (crop.bottom + dy).coerceIn(crop.top + minSide, bitmap.height) }
                    else -> crop.offset(
                        dx.coerceIn(-crop.left, bitmap.width - crop.right),
                        dy.coerceIn(-crop.top, bitmap.height - crop.bottom)
                    )
                }
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragCorner = -1
        }
        return true
    }
}
