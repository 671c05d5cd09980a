/*
 * Java-callable static setters for view visibility that ignore a null view.
 */
package com.drabelia.mkbase.ext

import android.view.View

/**
 * View 可见性的静态形式。
 */
object ViewExt {
    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }
    @JvmStatic fun hide(view: View?) { view?.visibility = View.GONE }
    /**
     * Same as hide: GONE removes the view from layout.
     */
    @JvmStatic fun gone(view: View?) { view?.visibility = View.GONE }
    @JvmStatic fun visible(view: View?) { view?.visibility = View.VISIBLE }
    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    @JvmStatic fun invisible(view: View?) { view?.visibility = View.INVISIBLE }
}
