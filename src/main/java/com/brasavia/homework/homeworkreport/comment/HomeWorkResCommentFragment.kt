/*
 * Shows the comment viewer. initViews parses the entity list from the fragment arguments and feeds
 * it to a HomeWorkResCommentAdapter in a ViewPager; on every page change showItem redraws the page
 * counter, the rotate button and the comment panel. The panel shows either decoded text or an
 * audio player, and the expand and pack-up buttons hide and show it by hand. Rotation is passed to
 * the adapter for the current page, and back handling stops audio through AudioPlayManager.
 * newInstance and start build the fragment with the same argument keys the activity uses.
 */
package com.brasavia.homework.homeworkreport.comment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.viewpager.widget.ViewPager
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.homework.R
import com.brasavia.homework.databinding.FragmentHomeWorkResCommentBinding
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.homeworkreport.bean.HomeWorkResCommentEntity
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.GsonUtil
import com.zalrotro.fragmentation.SupportActivity
import viewbinding.ViewBindingDelegate
import java.net.URLDecoder
import android.view.View

class HomeWorkResCommentFragment : BaseFragment(), View.OnClickListener {

    private val binding by ViewBindingDelegate(FragmentHomeWorkResCommentBinding::class.java, this)

    private var resIndex: Int = 0

    private lateinit var adapter: HomeWorkResCommentAdapter

    private var expanded = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_work_res_comment
    }

    override fun initViews() {
        val items = GsonUtil.jsonToList(
            arguments?.getString("HOME_WORK_RES_COMMENT_LIST"),
            HomeWorkResCommentEntity::class.java
        ) ?: return
        resIndex = arguments?.getInt("HOME_WORK_RES_COMMENT_INDEX") ?: 0

        binding.rlTitle.setListener(this)
        binding.rlTitle.setTitle(items.firstOrNull()?.title)
        binding.stvExpand.setOnClickListener(this)
        binding.layoutComment.stvPackUp.setOnClickListener(this)
        binding.stvRotate.setOnClickListener(this)

        adapter = HomeWorkResCommentAdapter(items)
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                showItem(position)
            }
        })
        // Setting currentItem to the page already shown (0) does not fire onPageSelected, so the
        // first page is drawn directly; any other index reaches showItem through the listener.
        if (resIndex == 0) {
            showItem(resIndex)
        } else {
            binding.viewPager.currentItem = resIndex
        }
    }

    override fun onBackPressedSupport(): Boolean {
        AudioPlayManager.stop()
        return super.onBackPressedSupport()
    }

    private fun rotateImage() {
        adapter.rotateItem(binding.viewPager.currentItem)
    }

    @SuppressLint("SetTextI18n")
    private fun showItem(position: Int) {
        val item = adapter.getItem(position) ?: return
        // The counter is one-based: position 2 of 5 items shows "3/5".
        binding.stvIndicator.text = "${position + 1}/${adapter.items.size}"
        binding.stvRotate.visibility = if (item.isImage) View.VISIBLE else View.GONE
        val commentBean = item.commentBean
        // When the entity has no comment bean, the panel and the expand button keep whatever state
        // the previous page left.
        if (commentBean != null) {
            if (commentBean.isWord) {
                binding.stvExpand.visibility = View.GONE
                binding.layoutComment.root.visibility = View.VISIBLE
                binding.layoutComment.audioPlayView.visibility = View.GONE
                binding.layoutComment.wordScrollView.visibility = View.VISIBLE
                binding.layoutComment.tvCommentWord.text = try {
                    // The words are Base64-decoded and then URL-decoded as UTF-8; if either step
                    // throws, the raw words are shown unchanged.
                    val input = Base64.decode(commentBean.words, Base64.DEFAULT)
                    val value = String(input)
                    URLDecoder.decode(value, "UTF-8")
                } catch (e: Exception) {
                    commentBean.words
                }
            } else if (commentBean.isVoice) {
                binding.stvExpand.visibility = View.GONE
                binding.layoutComment.root.visibility = View.VISIBLE
                binding.layoutComment.audioPlayView.visibility = View.VISIBLE
                binding.layoutComment.wordScrollView.visibility = View.GONE
                // The voice duration is multiplied by 1000 in the same way as the adapter's audio
                // items.
                binding.layoutComment.audioPlayView.bindAudio(
                    commentBean.voice.realPath(),
                    commentBean.voice.duration * 1000
                )
            } else {
                binding.stvExpand.visibility = View.GONE
                binding.layoutComment.root.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.stv_expand -> {
                // Expand and pack-up only toggle visibility; showItem sets both views again
                // whenever the page changes to an item with a comment bean.
                expanded = true
                binding.stvExpand.visibility = View.GONE
                binding.layoutComment.root.visibility = View.VISIBLE
            }
            R.id.stv_pack_up -> {
                expanded = false
                binding.layoutComment.root.visibility = View.GONE
                binding.stvExpand.visibility = View.VISIBLE
            }
            R.id.stv_rotate -> {
                rotateImage()
            }
            R.id.iv_back -> _mActivity.onBackPressed()
        }
    }

    companion object {

        fun newInstance(resJson: String, resIndex: Int): HomeWorkResCommentFragment {
            val fragment = HomeWorkResCommentFragment()
            val bundle = Bundle()
            bundle.putString("HOME_WORK_RES_COMMENT_LIST", resJson)
            bundle.putInt("HOME_WORK_RES_COMMENT_INDEX", resIndex)
            fragment.arguments = bundle
            return fragment
        }

        private fun buildFragment(
            data: List<HomeWorkAnswerResBean>,
            dataIndex: Int,
            comment: String
        ): HomeWorkResCommentFragment {
            // This is the same mapping as the activity's start: add-button entries are removed,
            // and each entity receives the shared comment string.
            val items = data.filter { !it.isAddButton }.map {
                HomeWorkResCommentEntity(it.resType, "", it.pathOrRealUrl, comment, it.duration)
            }
            val resJson = GsonUtil.toJson(items)
            return newInstance(resJson, dataIndex)
        }

        fun start(
            context: Context,
            data: List<HomeWorkAnswerResBean>,
            dataIndex: Int,
            comment: String
        ) {
            // A context that is not a SupportActivity makes start return without showing anything.
            val activity = context as? SupportActivity ?: return
            activity.x(buildFragment(data, dataIndex, comment))
        }
    }
}
