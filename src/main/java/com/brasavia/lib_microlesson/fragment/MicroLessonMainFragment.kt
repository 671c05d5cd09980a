/*
 * Hosts the micro lesson tabs: a ViewPager whose pages come from a MicroLessonPageAdapter built
 * from this fragment's arguments, with a MagicIndicator title bar that takes its labels from the
 * same adapter and stays in sync with the pager.
 */
package com.brasavia.lib_microlesson.fragment

import android.graphics.Color
import android.os.Bundle
import com.brasavia.common.view.TitleNavigatorAdapter
import com.brasavia.lib_microlesson.R
import com.brasavia.lib_microlesson.adapter.MicroLessonPageAdapter
import com.brasavia.lib_microlesson.databinding.FragmentMicroLessonMainBinding
import com.drabelia.mkbase.base.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import viewbinding.ViewBindingDelegate

/**
 *Description  微课中心首页
 *
 */
class MicroLessonMainFragment : BaseFragment(R.layout.fragment_micro_lesson_main) {
    private val binding: FragmentMicroLessonMainBinding by ViewBindingDelegate(
        FragmentMicroLessonMainBinding::class.java,
        this
    )

    companion object{
        fun newInstance(bundle: Bundle?): MicroLessonMainFragment{
            val microLessonMainFragment = MicroLessonMainFragment()
            microLessonMainFragment.arguments = bundle
            return microLessonMainFragment
        }
    }

    /**
     * Without arguments, initViews returns before setting the adapter, which leaves both the pager
     * and the indicator unconfigured.
     */
    override fun initViews() {
        //view pager
        binding.viewPager.adapter =
            MicroLessonPageAdapter(childFragmentManager, arguments ?: return)
        //indicator
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setBackgroundColor(Color.WHITE)
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true)
        // The cast holds because the adapter was assigned just above; its titles label the tabs.
        commonNavigator.adapter = TitleNavigatorAdapter(binding.viewPager,
            (binding.viewPager.adapter as MicroLessonPageAdapter).getTitles())
        binding.magicIndicator.navigator = commonNavigator
        // Binding forwards pager scrolls and page selection to the indicator, so the highlighted
        // tab follows swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }
}
