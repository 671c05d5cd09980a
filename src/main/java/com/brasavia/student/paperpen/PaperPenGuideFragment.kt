/*
 * Shows the pen guide on top of PaperPenActivity. The header's back icon and the start-search text
 * both just trigger the activity's back handling, which leaves the guide.
 */
package com.brasavia.student.paperpen

import android.view.View
import com.brasavia.student.databinding.FragmentPenGuideBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.student.R
import viewbinding.ViewBindingDelegate

class PaperPenGuideFragment : BaseFragment(R.layout.fragment_pen_guide), View.OnClickListener {

    private val binding: FragmentPenGuideBinding by ViewBindingDelegate(FragmentPenGuideBinding::class.java, this)

    override fun initViews() {
        binding.headerView.setListener(this)
        binding.startSearchText.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v is nullable, and a null or unmatched view falls through both branches and is ignored.
        when (v?.id) {
            R.id.iv_back -> _mActivity.onBackPressed()
            R.id.stv_start_search -> _mActivity.onBackPressed()
        }
    }
}
