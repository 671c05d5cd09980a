/*
 * Full-screen viewer for the resources held in the activity's HomeWorkVM, opened at the page index
 * passed to newInstance. initViews builds the pager and wires the header and rotate button to
 * onClick. It keeps the page counter and the rotate button in step with the selected page through
 * updatePageInfo. Rotating acts on the pager's current item, and leaving through back stops audio
 * through AudioPlayManager first.
 */
package com.brasavia.homework.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import res.LayoutIds
import res.ViewIds
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.homework.databinding.FragmentHomeWorkResLookBinding
import com.drabelia.mkbase.base.BaseFragment
import viewbinding.ViewBindingDelegate

class HomeWorkResLookFragment : BaseFragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so every fragment of that activity using HomeWorkVM shares this
     * resources list.
     */
    private val viewModel by activityViewModels<HomeWorkVM>()

    private val bindingDelegate = ViewBindingDelegate(FragmentHomeWorkResLookBinding::class.java, this)
    private val binding by bindingDelegate
    private var currentPosition:Int = 0
    private lateinit var mAdapter: HomeWorkResLookAdapter

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_home_work_res_look
    }

    override fun initViews() {
        currentPosition = arguments?.getInt("HOME_WORK_RES_LOOK_INDEX") ?: 0
        binding.headerView.setListener(this)
        // The header title comes from the first resource for every page; an empty list leaves it
        // null.
        val subTitle = viewModel.resources.firstOrNull()
        binding.headerView.setTitle(subTitle?.quesTitle)
        binding.stvRotate.setOnClickListener(this)
        // The adapter gets the view model's own list, so rotations stored on its entities stay
        // there.
        mAdapter = HomeWorkResLookAdapter(viewModel.resources)
        binding.viewPager.adapter = mAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updatePageInfo(position)
            }
        })
        // Setting currentItem to 0 on a fresh pager selects nothing new and fires no
        // onPageSelected, so the counter is filled in directly. Any other index reaches
        // updatePageInfo through the listener; for example, index 3 shows 4/N.
        if (currentPosition == 0) {
            updatePageInfo(0)
        } else {
            binding.viewPager.currentItem = currentPosition
        }
    }

    override fun onBackPressedSupport(): Boolean {
        AudioPlayManager.stop()
        return super.onBackPressedSupport()
    }

    @SuppressLint("SetTextI18n")
    private fun updatePageInfo(position: Int) {
        // Nothing updates for a position outside the data, for example when the list is empty.
        val entity = mAdapter.getEntity(position) ?: return
        // Shown 1-based: position 2 of 5 resources reads 3/5.
        binding.indicatorText.text = "${position + 1}/${mAdapter.data.size}"
        binding.stvRotate.visibility = if (entity.isImage()) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(position: Int): HomeWorkResLookFragment {
            val fragment = HomeWorkResLookFragment()
            val bundle = Bundle()
            bundle.putInt("HOME_WORK_RES_LOOK_INDEX", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            ViewIds.stv_rotate -> {
                rotateCurrentPage()
            }
            ViewIds.iv_back ->{
                // Goes through the activity's back handling rather than closing the fragment
                // directly.
                _mActivity.onBackPressed()
            }
        }
    }

    private fun rotateCurrentPage() {
        mAdapter.rotate(binding.viewPager.currentItem)
    }
}
