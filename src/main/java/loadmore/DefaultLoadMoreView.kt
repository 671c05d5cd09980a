/*
 * Load-more footer built in code instead of from a layout. createView stacks three full-size
 * children in one FrameLayout: a loading row with a spinner and text, a retry text and an end
 * text. The id getters hand their ids to LoadMoreView, which uses them to decide which child
 * shows. The end text can be replaced through the constructor.
 */
package loadmore

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * The notification lists' footer, built in code: a spinner while loading, a retry text on
 * failure, and an end text.
 */
open class DefaultLoadMoreView(private val endText: String = "没有更多了") : LoadMoreView() {
    /**
     * There is no layout resource to hold ids, so each instance makes fresh ones at runtime.
     */
    private val loadingId = View.generateViewId()
    private val failId = View.generateViewId()
    private val endId = View.generateViewId()

    override fun createView(parent: ViewGroup): View {
        val context = parent.context
        // 40 dp in pixels. Example: at density 3 the footer is 120 px tall and the spinner is 60
        // by 60.
        val height = (40 * context.resources.displayMetrics.density).toInt()
        val root = FrameLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val loading = LinearLayout(context)
        loading.id = loadingId
        loading.gravity = Gravity.CENTER
        loading.addView(ProgressBar(context), LinearLayout.LayoutParams(height / 2, height / 2))
        // Id 0 makes text() skip setting an id, so this label is only shown and hidden along with
        // its row.
        loading.addView(text(parent, 0, "正在加载中..."))
        // All three children fill the whole footer and overlap, so at any time only one of them
        // should be visible.
        root.addView(loading, FrameLayout.LayoutParams(-1, -1))
        root.addView(text(parent, failId, "加载失败，请点我重试"), FrameLayout.LayoutParams(-1, -1))
        root.addView(text(parent, endId, endText), FrameLayout.LayoutParams(-1, -1))
        return root
    }

    private fun text(parent: ViewGroup, id: Int, value: String): TextView = TextView(parent.context).apply {
        if (id != 0) this.id = id
        gravity = Gravity.CENTER
        text = value
    }

    /**
     * Returns 0 because createView builds the views in code.
     */
    override fun getLayoutId(): Int = 0

    override fun getLoadingViewId(): Int = loadingId

    override fun getLoadFailViewId(): Int = failId

    override fun getLoadEndViewId(): Int = endId
}
