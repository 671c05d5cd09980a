/*
 * Shows a centered popup with a teacher's comment, either as decoded text in a scrolling area or
 * as a playable voice clip. In commentOnly mode it renders the single comment string it was given.
 * Otherwise it lists commentList in a horizontal strip and re-renders whenever an item is tapped.
 * showComment is the shared renderer for both modes: it parses the JSON comment and switches
 * between the text area and the audio view. dismiss also stops AudioPlayManager, so a clip never
 * keeps playing after the popup closes.
 */
package com.brasavia.homework.history.pop

import android.content.Context
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.common.view.MaxHeightScrollView
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.brasavia.homework.history.HomeWorkBigSmallAdapter
import com.brasavia.homework.homeworkreport.bean.HomeWorkCommentBean
import com.drabelia.mkbase.utils.GsonUtil
import razerdp.basepopup.BasePopupWindow
import res.LayoutIds
import res.ViewIds
import java.net.URLDecoder

class HwCommentDialog(
    context: Context,
    private val comment: String,
    private val commentList: List<HomeWorkSmallQuesBean>,
    private val commentOnly: Boolean,
    private val selectedPosition: Int
) : BasePopupWindow(context), View.OnClickListener {

    /**
     * These views are looked up once in init and force-unwrapped in showComment, so showComment
     * must only run after init has bound them.
     */
    private var sv_word: MaxHeightScrollView? = null
    private var tv_word: TextView? = null
    private var mAudioPlayView: HorAudioPlayView? = null

    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<ImageView>(ViewIds.iv_cancle).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.cl_content).setOnClickListener(this)
        sv_word = findViewById(ViewIds.sv_word)
        tv_word = findViewById(ViewIds.tv_comment_word)
        mAudioPlayView = findViewById(ViewIds.mAudioPlayView)
        val bigRecyclerView = findViewById<RecyclerView>(ViewIds.bigRecyclerView)
        val clChange = findViewById<ConstraintLayout>(ViewIds.cl_change)
        // In commentOnly mode the question strip is hidden and commentList is not read at all.
        if (commentOnly) {
            clChange.visibility = View.GONE
            showComment(comment)
        } else {
            clChange.visibility = View.VISIBLE
            //评语处理
            val bigSmallAdapter = HomeWorkBigSmallAdapter(commentList)
            // A tap moves the highlight and renders that item's comment; a position for which
            // getItem returns null is ignored.
            bigSmallAdapter.setOnItemClickListener { _, _, position ->
                bigSmallAdapter.getItem(position)?.let {
                    bigSmallAdapter.selectedPosition = position
                    showComment(it.comment)
                }
            }
            // -1 means no preselection, so the adapter keeps the selectedPosition it already
            // holds.
            if (selectedPosition != -1) {
                bigSmallAdapter.selectedPosition = selectedPosition
            }

            bigRecyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            bigRecyclerView.adapter = bigSmallAdapter
            // The selected item's comment is rendered at once by indexing data directly, so
            // commentList must be non-empty and the selection must lie inside it.
            showComment(bigSmallAdapter.data[bigSmallAdapter.selectedPosition].comment)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The stop runs after the popup is closed, whichever of the two clickable views triggered
        // it.
        AudioPlayManager.instance.stop()
    }

    /**
     * commentStr is JSON for HomeWorkCommentBean, and a null parse result becomes an empty bean.
     * When neither isWord nor isVoice is set, the views keep whatever the previous comment showed.
     */
    fun showComment(commentStr: String) {
        if (commentStr.isNotEmpty()) {
            val commentBean =
                GsonUtil.fromJson(commentStr, HomeWorkCommentBean::class.java)
                    ?: HomeWorkCommentBean()
            if (commentBean.isWord) {
                mAudioPlayView!!.visibility = View.GONE
                sv_word!!.visibility = View.VISIBLE
                // Words are Base64-decoded and then URL-decoded, so text that Base64-decodes to
                // "good%21" is shown as "good!". If either step throws, the raw words are shown.
                val decodeWord = try {
                    URLDecoder.decode(String(Base64.decode(commentBean.words, Base64.DEFAULT)), "UTF-8")
                } catch (e: Exception) {
                    commentBean.words
                }
                tv_word!!.text = decodeWord
            } else if (commentBean.isVoice) {
                mAudioPlayView!!.visibility = View.VISIBLE
                sv_word!!.visibility = View.GONE
                // The duration is multiplied by 1000 before binding, so a duration of 12 is passed
                // as 12000.
                mAudioPlayView!!.bindAudio(commentBean.voice.realPath(),
                    commentBean.voice.duration * 1000)
            }
        } else {
            // An empty comment string shows a fixed placeholder message in the text area instead
            // of audio.
            mAudioPlayView!!.visibility = View.GONE
            sv_word!!.visibility = View.VISIBLE
            tv_word!!.text = "老师还没有给你点评哦~"
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(LayoutIds.dialog_hw_comment)
    }

    override fun onClick(v: View) {
        // The close icon and the content container both just close the popup.
        when (v.id) {
            ViewIds.cl_content -> {
                dismiss()
            }
            ViewIds.iv_cancle -> {
                dismiss()
            }
        }
    }

    fun dismissPopup() {
        super.h0()
    }
}
