/*
 * Lays the first child out at this layout's width and puts the other children in a row past its
 * right edge, then scrolls horizontally to reveal them. onMeasure sets menuWidth, which bounds all
 * scrolling. onInterceptTouchEvent claims horizontal drags, onTouchEvent follows the finger and
 * snaps on release, and smoothTo with computeScroll animates the snap.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import kotlin.math.abs

/**
 * 侧滑菜单：第一个子 View 为内容，铺满宽度；其余子 View 依次排在内容右侧，左滑露出。
 * 松手时滑过菜单宽度一半则展开，否则收起。
 */
open class SwipeMenuLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
    ViewGroup(context, attrs, defStyle) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val scroller = Scroller(context)
    private var swipeEnable = true
    /**
     * Sum of the measured widths of the visible menu children; scrollX stays in 0..menuWidth,
     * where 0 is closed and menuWidth is fully open.
     */
    private var menuWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
        if (!enable) quickClose()
    }

    fun isSwipeEnable(): Boolean = swipeEnable

    /** 平滑收起菜单 */
    fun smoothClose() {
        smoothTo(0)
    }

    /** 立即收起菜单 */
    fun quickClose() {
        scroller.forceFinished(true)
        scrollTo(0, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        var width = 0
        menuWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                width = child.measuredWidth
                height = maxOf(height, child.measuredHeight)
            }
        }
        val exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams
            // A positive fixed width is used exactly. match_parent and wrap_content are negative,
            // so such a menu child is measured unspecified and takes its preferred width.
            val childWidth = if (lp.width > 0) MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            child.measure(childWidth, exactHeight)
            menuWidth += child.measuredWidth
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = if (i == 0) measuredWidth else child.measuredWidth
            child.layout(left, 0, left + w, child.measuredHeight)
            left += w
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // A move counts as a swipe once it passes the system touch slop and is more
                // horizontal than vertical. The parent is then told not to intercept, so an
                // enclosing list does not take the gesture.
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap on the content while the menu is open closes the menu.
                if (scrollX > 0 && ev.x < width - scrollX) {
                    // With width 1000 and an open 300-pixel menu, scrollX is 300, so taps left of
                    // x 700 close the menu and taps further right reach the menu.
                    smoothClose()
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (lastX - ev.x).toInt()
                lastX = ev.x
                // A finger moving left makes dx positive and opens the menu; the clamp keeps the
                // scroll between closed and fully open.
                scrollTo((scrollX + dx).coerceIn(0, menuWidth), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // With menuWidth 300, a release at scrollX 151 opens fully and one at 150 closes.
                smoothTo(if (scrollX > menuWidth / 2) menuWidth else 0)
            }
        }
        return true
    }

    private fun smoothTo(x: Int) {
        // Stopping any running animation first keeps two scrolls from fighting; invalidate leads
        // to computeScroll, which steps the 200 ms animation frame by frame.
        scroller.forceFinished(true)
        scroller.startScroll(scrollX, 0, x - scrollX, 0, 200)
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidate()
        }
    }

    override fun onDetachedFromWindow() {
        // Resetting the scroll on detach makes the row start closed if it is attached again.
        quickClose()
        super.onDetachedFromWindow()
    }
}
