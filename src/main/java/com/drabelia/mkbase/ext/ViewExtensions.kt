/*
 * Visibility extensions on View, with several aliases that all set VISIBLE, GONE or INVISIBLE,
 * plus null-tolerant plain functions. The boolean forms all map false to GONE.
 */
package com.drabelia.mkbase.ext

import android.view.View

// View 可见性扩展，以及同名的普通函数形式（hide(view) 等）。

fun View.show() {
    visibility = View.VISIBLE
}

/** true 显示，false 隐藏（GONE）。 */
fun View.show(show: Boolean) {
    // False hides with GONE, so the space collapses.
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The only extension here that keeps layout space while hiding.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setViewVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.showOrHide(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** 显示与隐藏（GONE）之间切换。 */
fun View.toggleVisibility() {
    // An INVISIBLE view counts as not visible, so toggling it makes it VISIBLE.
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

/**
 * The JVM names avoid clashes with the extensions of the same name, which compile to identical
 * single-View signatures.
 */
@JvmName("showView")
fun show(view: View?) {
    view?.visibility = View.VISIBLE
}

@JvmName("hideView")
fun hide(view: View?) {
    view?.visibility = View.GONE
}

@JvmName("goneView")
fun gone(view: View?) {
    view?.visibility = View.GONE
}

@JvmName("visibleView")
fun visible(view: View?) {
    view?.visibility = View.VISIBLE
}

@JvmName("invisibleView")
fun invisible(view: View?) {
    view?.visibility = View.INVISIBLE
}
