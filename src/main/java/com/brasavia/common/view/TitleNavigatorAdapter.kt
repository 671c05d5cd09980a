package com.brasavia.common.view

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import com.brasavia.common.R
import com.drabelia.mkbase.ext.colorOf
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Tabs for a ViewPager's pages: one title per page in the main colour when selected, grey when
 * not, with a line under the selected one; a tapped title turns the pager to its page.
 */
class TitleNavigatorAdapter(private val viewPager: ViewPager, private val titles: Array<String>) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView =
        SimplePagerTitleView(context).apply {
            text = titles[index]
            textSize = 16f
            setNormalColor(Color.GRAY)
            setSelectedColor(R.color.myMainColor.colorOf())
            setOnClickListener { viewPager.currentItem = index }
        }

    override fun getIndicator(context: Context): IPagerIndicator =
        LinePagerIndicator(context).apply {
            setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
            setColors(R.color.myMainColor.colorOf())
        }
}
