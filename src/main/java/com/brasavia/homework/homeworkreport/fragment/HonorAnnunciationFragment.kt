/*
 * Shows a homework report screen that either pages through tabbed child fragments or shows a
 * single excellent-work view. newInstance stores the caller's bundle as arguments. initViews reads
 * the WORK_LIST_BEAN parcelable from those arguments and derives isExcellent from it. That flag
 * then sets the header title, the pager adapter and the indicator's visibility, and the indicator
 * is bound to the pager last, after both have adapters.
 */
package com.brasavia.homework.homeworkreport.fragment

import android.os.Bundle
import android.view.View
import com.brasavia.common.view.TitleNavigatorAdapter
import com.brasavia.homework.databinding.FragmentHonorAnnunciationBinding
import com.brasavia.homework.homeworkreport.adapter.HonorAnnunciationAdapter
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.setVisible
import viewbinding.ViewBindingDelegate
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import res.ColorRes
import res.LayoutIds
import res.ViewIds

class HonorAnnunciationFragment : BaseFragment(LayoutIds.fragment_honor_annunciation) {

    companion object {
        fun newInstance(bundle: Bundle?): HonorAnnunciationFragment {
            return HonorAnnunciationFragment().apply { arguments = bundle }
        }
    }

    private val binding by ViewBindingDelegate(FragmentHonorAnnunciationBinding::class.java, this)

    private var isExcellent = false
    private val isPhotoAnswer by lazy {
        "202" == arguments?.getParcelable<HomeWorkListBean>("WORK_LIST_BEAN")?.hwTypeCode
    }
    private val isPaperPen by lazy {
        // Precondition: arguments must hold a WORK_LIST_BEAN with a non-null firstType, otherwise
        // the !! throws NullPointerException on first read.
        arguments?.getParcelable<HomeWorkListBean>("WORK_LIST_BEAN")?.firstType!! >= 5
    }

    override fun initViews() {
        // Without arguments the method returns before any view is set up, so neither lazy property
        // is read.
        arguments ?: return
        binding.apply {
            headerView.setListener { onBackClick(it) }
            // Same as isPaperPen || isPhotoAnswer: firstType 5 gives true, firstType 3 with
            // hwTypeCode "202" gives true, and firstType 3 with "101" gives false.
            isExcellent = if (isPaperPen) {
                isPaperPen
            } else {
                isPhotoAnswer
            }
            if (isExcellent) {
                headerView.setTitle("优秀作业")
            }
            // The adapter gets the inverted flag and the indicator is hidden in excellent mode, so
            // tabs show only for ordinary reports.
            val tabAdapter = HonorAnnunciationAdapter(childFragmentManager, requireArguments(), !isExcellent)
            viewPager.adapter = tabAdapter
            magicIndicator.setVisible(!isExcellent)
            val commonNavigator = CommonNavigator(context)
            commonNavigator.setBackgroundColor(getColor(ColorRes.color_background_white))
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = TitleNavigatorAdapter(viewPager, tabAdapter.titles)
            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }
    }

    private fun onBackClick(v: View) {
        // Only the back icon finishes the host activity; clicks from other ids do nothing.
        when (v.id) {
            ViewIds.iv_back -> {
                _mActivity.finish()
            }
        }
    }
}
