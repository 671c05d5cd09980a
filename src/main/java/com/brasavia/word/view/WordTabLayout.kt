/*
 * Bottom tab bar that inflates two weighted items and tracks which is selected. setTabBarTheme
 * must run before any tab exists: it clears views and caches, builds one item per title, caches
 * each item's icon and text by index, then selects tab 0. Tapping a different tab goes through
 * selectTab, which notifies the TabSelectListener and flips isSelected on the cached views.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brasavia.word.R

class WordTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val tabIcons = SparseArray<View>()
    private val tabTitles = SparseArray<View>()
    private var selectedIndex = 0
    private var tabSelectListener: TabSelectListener? = null


    private fun initItem(index: Int, item: View, title: String) {
        val tvTab = item.findViewById<TextView>(R.id.tv_tab)
        val ivTab = item.findViewById<ImageView>(R.id.iv_tab)
        // Only the first title gets learn_bottom_teach; any other title gets set_bottom_teach.
        ivTab.setImageResource(
            if (title == "学习") {
                R.drawable.learn_bottom_teach
            } else {
                R.drawable.set_bottom_teach
            }
        )
        tvTab.text = title
        tabIcons.append(index, ivTab)
        tabTitles.append(index, tvTab)
        item.setOnClickListener(OnClickListener { onTabClick(index, item) })
    }

    private fun onTabClick(tabIndex: Int, item: View) {
        // Re-tapping the current tab is ignored, so the listener is not called again.
        if (selectedIndex == tabIndex) {
            return
        }
        selectedIndex = tabIndex
        selectTab(tabIndex)
    }

    private fun updateSelection(selectedIndex: Int) {
        var i = 0
        val imageSize = tabIcons.size()
        while (i < imageSize) {
            val key = tabIcons.keyAt(i)
            tabIcons.valueAt(i).isSelected = key == selectedIndex
            i++
        }
        i = 0
        val textSize = tabTitles.size()
        while (i < textSize) {
            val key = tabTitles.keyAt(i)
            tabTitles.valueAt(i).isSelected = key == selectedIndex
            i++
        }
    }

    private fun selectTab(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        // Indexes of 2 or more are stored but neither reported nor highlighted.
        if (selectedIndex >= 2) {
            return
        }
        tabSelectListener?.onTabSelected(selectedIndex)
        updateSelection(selectedIndex)
    }

    /**
     * After reattaching, taps still reach the listener, but nothing is highlighted until
     * setTabBarTheme rebuilds the caches.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tabTitles.clear()
        tabIcons.clear()
    }

    /**
     * Every call restarts on tab 0 and reports it at once, so set the listener first to receive
     * that selection.
     */
    fun setTabBarTheme() {
        removeAllViews()
        selectedIndex = -1
        tabTitles.clear()
        tabIcons.clear()
        val titles = listOf("学习", "我的")
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
        val itemHeight = resources.getDimensionPixelSize(R.dimen.dp_47)
        val tabCount = titles.size
        for (i in 0 until tabCount) {
            val lp = LayoutParams(0, itemHeight)
            lp.weight = 1f
            val item = View.inflate(context, R.layout.item_word_tab_layout, null)
            addView(item, lp)
            initItem(i, item, titles[i])
        }
        selectTab(selectedIndex)
    }

    fun setTabClickListener(tabSelectListener: TabSelectListener) {
        this.tabSelectListener = tabSelectListener
    }

    interface TabSelectListener {
        fun onTabSelected(index: Int)
    }
}
