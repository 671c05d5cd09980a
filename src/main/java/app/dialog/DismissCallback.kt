/*
 * Adapts one optional lambda to g_2: only f runs it, b returns false, and every other override
 * does nothing.
 */
package app.dialog

import b5.g_2
import com.lxj.xpopup.core.BasePopupView

class DismissCallback(
    private val dismissAction: (() -> Unit)?
) : g_2 {

    override fun a(view: BasePopupView) {}

    override fun b(view: BasePopupView): Boolean = false

    override fun c(view: BasePopupView) {}

    override fun d(view: BasePopupView, offset: Int, offsetFlag: Float, isOutSide: Boolean) {}

    override fun e(view: BasePopupView, position: Int) {}

    /**
     * A null action makes this a no-op as well.
     */
    override fun f(view: BasePopupView) {
        dismissAction?.invoke()
    }

    override fun g(view: BasePopupView) {}

    override fun h(view: BasePopupView) {}
}
