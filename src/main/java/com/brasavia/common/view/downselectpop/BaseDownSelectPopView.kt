/*
 * A text view that opens a popup list below itself and shows the chosen item's text. Subclasses
 * supply items through the suspend loadBeanList and turn each into a string via toDisplayText. The
 * list is loaded into beanList on a coroutine during construction, and loaded again when the popup
 * is shown if it is still null or empty. The popup's adapter holds only display strings and marks
 * the row whose string equals the view's current text, so selection is tracked by text rather than
 * by index.
 */
package com.brasavia.common.view.downselectpop

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.common.R
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.common.view.MaxHeightRecyclerView
import com.drabelia.mkbase.ext.colorOf
import com.drabelia.mkbase.ext.createCoroutineScope
import com.drabelia.mkbase.ext.dimenToPx
import com.drabelia.mkbase.ext.launchSafely
import kotlinx.coroutines.CoroutineScope
import razerdp.basepopup.BasePopupWindow

abstract class BaseDownSelectPopView<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SuperTextView(context, attrs, defStyleAttr) {

    /**
     * First accessed from init; it uses the view tree owner's lifecycle scope if one is found
     * then, otherwise a scope created from the context.
     */
    private val rxLifeScope: CoroutineScope by lazy {
        findViewTreeLifecycleOwner()?.lifecycleScope ?: createCoroutineScope(context)
    }
    /**
     * Created lazily, so the popup is only built on the first click.
     */
    protected val popView: PopView by lazy {
        PopView(context).apply {
            // 弹出时箭头朝上
            Z { _, _, _ ->
                this@BaseDownSelectPopView.J(180f)
                true
            }
            a0(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    this@BaseDownSelectPopView.J(0f)
                }
            })
        }
    }
    /**
     * Row positions from the popup index straight into this list, because the adapter's strings
     * are mapped from it in the same order.
     */
    private var beanList: List<T>? = null
    private var onItemClickListener: ((T) -> Unit)? = null

    init {
        initViewStyle()
        setOnClickListener {
            popView.showPopupWindow(this)
        }
        // The placeholder text stays if loading yields no items or the selected index is out of
        // range.
        rxLifeScope.launchSafely({
            setText("未知")
            checkAndGetBeanList()
        })
    }

    private fun initViewStyle() {
        maxLines = 1
        gravity = Gravity.CENTER
        setPadding(dimenToPx(R.dimen.dp_9), paddingTop, dimenToPx(R.dimen.dp_34), paddingBottom)
        Q(colorOf("#ffffff"))
        E(dimenToPx(R.dimen.dp_2))
        F(R.mipmap.common_down_gray)
        P(true)
        K(dimenToPx(R.dimen.dp_12))
        H(dimenToPx(R.dimen.dp_7))
        R(SuperTextView.DrawableMode.RIGHT)
        I(dimenToPx(R.dimen.dp_m_10))
    }

    /**
     * A non-empty result is kept for the view's life; an empty result makes every later popup show
     * try again. getOrNull means an index such as -1 or list size leaves the text unchanged.
     */
    private suspend fun checkAndGetBeanList() {
        if (beanList.isNullOrEmpty()) {
            beanList = loadBeanList()
            val index = getSelectedIndex(beanList)
            beanList?.getOrNull(index)?.let { setText(toDisplayText(it)) }
        }
    }

    fun setOnItemClickListener(listener: (T) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * The default selects the first item; for [A, B] the view shows A.
     */
    open fun getSelectedIndex(list: List<T>?): Int {
        return 0
    }

    /**
     * Called for each bound row whose text equals the view's text; the default changes nothing.
     */
    open fun onItemSelectedStyle(textView: SuperTextView) {

    }

    open fun onItemNormalStyle(textView: SuperTextView) {

    }

    abstract fun toDisplayText(item: T): String

    abstract suspend fun loadBeanList(): List<T>

    inner class PopView(context: Context) : BasePopupWindow(context) {
        private var recyclerView: MaxHeightRecyclerView = findViewById(R.id.popup_lv)
        private val adapter = PopAdapter().also {
            it.setOnItemClickListener { _, _, position ->
                e()
                // On a match the view text changes first, so the refresh below restyles rows
                // against the new text.
                val item = beanList?.getOrNull(position)
                if (item != null) {
                    setText(toDisplayText(item))
                    // 设置位置为选中
                    it.notifyDataSetChanged()
                    // 选择后回调
                    onItemClickListener?.invoke(item)
                }
            }
        }

        init {
            e0(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            // Caps the list at 60% of screen height; on a 2000 px screen that is 1200 px.
            recyclerView.setMaxHeight((ScreenUtil.screenHeight() * 0.6).toInt())
            recyclerView.adapter = adapter
            S(true)
            V(0x33000000)
            Y(dimenToPx(R.dimen.dp_2))
        }

        override fun onCreateContentView(): View {
            return createPopupById(R.layout.layout_down_select_popup)
        }

        override fun showPopupWindow(v: View?) {
            // The popup opens before any reload finishes; rows are filled once the coroutine
            // completes.
            super.showPopupWindow(v)
            // 需要现在加载
            rxLifeScope.launchSafely({
                checkAndGetBeanList()
                adapter.replaceData(ArrayList(beanList?.map {
                    toDisplayText(
                        it
                    )
                }))
            })
        }
    }

    inner class PopAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_down_select_popup) {
        override fun convert(
            helper: BaseViewHolder,
            item: String
        ) {
            helper.setText(R.id.popup_tv, item)
            val textView = helper.getView<SuperTextView>(R.id.popup_tv)
            // Two items with the same display text would both get the selected style.
            if (this@BaseDownSelectPopView.text.toString() == item) {
                onItemSelectedStyle(textView)
            } else {
                onItemNormalStyle(textView)
            }
        }
    }
}
