/*
 * A bottom tab bar built from a list of ThemeAppModel. setHomeTabBarTheme inflates one
 * equal-weight item per model, and bindTab fills in each item's icon and label and stores its
 * views by position. Taps go through selectTab, which clamps the index, notifies the listener and
 * marks the matching icon and text as selected. selectedTab carries the selection across list
 * replacements, and -1 marks an empty bar. A listener set after the list misses the initial
 * callback.
 */
package com.brasavia.student.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.forEach
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.drabelia.student.R

class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    private var tabModels: List<ThemeAppModel>? = null
    private var listener: OnTabSelectListener? = null

    /**
     * Views keyed by tab position, whose isSelected flag updateSelection toggles; both arrays are
     * cleared on detach and when the list is emptied.
     */
    private val iconViews = SparseArray<View>()
    private val textViews = SparseArray<View>()
    private var selectedTab: Int = 0

    val selectTab: Int get() = selectedTab

    fun interface OnTabSelectListener {
        fun onTabSelected(model: ThemeAppModel?)
    }

    private fun bindTab(position: Int, view: View, model: ThemeAppModel) {
        val ivTab = view.findViewById<ImageView>(R.id.iv_tab)
        val tvTab = view.findViewById<TextView>(R.id.tv_tab)
        // Only the home tab id gets the home icon; every other model gets the mine icon.
        if (model.appPackageName == ThemeAppId.hometabbarhome.id) {
            ivTab.setImageResource(R.drawable.home_page_bottom_home)
        } else {
            ivTab.setImageResource(R.drawable.home_page_bottom_mine)
        }
        tvTab.text = model.appName
        iconViews.append(position, ivTab)
        textViews.append(position, tvTab)
        view.setOnClickListener {
            // Tapping the current tab again does nothing, so the listener is not fired twice.
            if (selectedTab == position) return@setOnClickListener
            selectedTab = position
            selectTab(position)
        }
    }

    private fun updateSelection(position: Int) {
        iconViews.forEach { key, value ->
            value.isSelected = key == position
        }
        textViews.forEach { key, value ->
            value.isSelected = key == position
        }
    }

    fun containsApp(appId: String): Boolean = tabModels?.find {
        appId == it.appPackageName
    } != null

    // 位置小于0或超出范围时选中第一个
    fun selectTab(position: Int) {
        // Example with 3 tabs: -2 becomes 0, and 5 passes this line but is reset to 0 below; with
        // no list, the size is 0, so the listener gets null.
        selectedTab = position.takeIf { it >= 0 } ?: 0
        if (selectedTab >= (tabModels?.size ?: 0)) {
            selectedTab = 0
        }
        listener?.onTabSelected(tabModels?.get(selectedTab))
        updateSelection(selectedTab)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, selectTab still notifies the listener but highlights nothing until the
        // tabs are rebuilt.
        textViews.clear()
        iconViews.clear()
    }

    // 底部tab只渲染传入的按钮，之前选中的tab仍存在时保持选中
    fun setHomeTabBarTheme(themeList: List<ThemeAppModel>?) {
        removeAllViews()
        if (themeList.isNullOrEmpty()) {
            tabModels = null
            selectedTab = -1
            listener?.onTabSelected(null)
            textViews.clear()
            iconViews.clear()
            return
        }
        // The previously selected app is matched by package name in the new list. For example,
        // mine at old index 1 with new list [x, home, mine] gives 2; if the app is gone, 0 is
        // used.
        val selectItem = tabModels?.withIndex()?.find { it.index == selectedTab }?.value
        if (selectItem != null) {
            selectedTab = themeList.withIndex()
                .find { it.value.appPackageName == selectItem.appPackageName }?.index ?: 0
        }
        // Clears the -1 left by an empty list; out-of-range values are clamped later by selectTab.
        if (selectedTab == -1) {
            selectedTab = 0
        }
        val height = resources.getDimensionPixelSize(R.dimen.dp_49)
        tabModels = themeList
        themeList.forEachIndexed { index, it ->
            val params = LayoutParams(0, height).apply { weight = 1f }
            val view = View.inflate(context, R.layout.item_home_tab_layout, null)
            addView(view, params)
            bindTab(index, view, it)
        }
        selectTab(selectedTab)
    }

    fun setHomeTabClickListener(listener: OnTabSelectListener) {
        this.listener = listener
    }
}
