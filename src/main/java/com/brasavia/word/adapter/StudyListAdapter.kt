/*
 * Runs a ViewPager2 word-practice session in which each page is one UnitWordModel question, and
 * questionType decides the layout. Types 1–3 are choice lists backed by a nested StudyQuesAdapter,
 * types 4 and 6 are spelling pages with an on-screen keyboard, and type 5 is a follow-read page
 * scored by ChiVoxManager. Every answer is upserted into the shared wordAnswerModel and written
 * through WordCacheHelper, and then OnAnswerListener is told the result. A single mHandler loop
 * animates the speaker icon of whichever item is flagged isPlaying. The adapter itself listens to
 * playback, so onStart begins that loop and onStop, onCompletion and onError end it.
 */
package com.brasavia.word.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.word.helper.ChiVoxManager
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.model.AnswerInfoModel
import com.brasavia.word.model.ChiVoxResult
import com.brasavia.word.model.StudyListModel
import com.brasavia.word.model.UnitWordModel
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.pop.AudioSpeexDialog
import com.brasavia.word.view.EnglishKeyboardView
import com.brasavia.word.view.SpellingView
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.toDimenPx
import com.drabelia.mkbase.ext.toLogString
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import res.R
import java.io.File
import java.util.UUID

/**
 * view is used only by findImageViewFor, which takes its first child as the RecyclerView holding
 * the pages. sectionId is the key for loading the cached answer model on every bind.
 */
class StudyListAdapter(
    data: MutableList<UnitWordModel>,
    private val view: ViewPager2,
    private val sectionId: String,
    private val readAble: Boolean
) : BaseQuickAdapter<UnitWordModel, BaseViewHolder>(R.layout.item_study_list, data),
    AudioPlayManager.PlaybackListener {
    /**
     * Points at the keyboard of the most recently bound spelling page. onSpellKeyInput
     * dereferences it with !!, so a spelling page must have been bound first.
     */
    private var keyboardView: EnglishKeyboardView? = null
    /**
     * Frame counter for the speaker animation. It is never reset, so a new playback continues the
     * cycle from wherever the last one stopped.
     */
    private var i = 0
    /**
     * Last evaluation score, clamped to 0 or more. It is shared by all pages, set back to 0 on
     * every convert and read by the score icon choice, onScoreClick and uploadRecording.
     */
    private var score = 0
    /**
     * Read by onListenClick, where it allows listening again after answering, and by
     * onRecordClick, where it blocks new recordings.
     */
    private var replayable = false  // 是否可以重听
    private var resultListener: OnAnswerListener? = null
    /**
     * Rebuilt by each bindSpellRecord, so its messages act on the most recently bound follow-read
     * page. What 1 stops evaluation and restores the controls, what 2 hides the feedback badge,
     * and what 3 stops everything and shows the score. onRecordClick, onRecordStop and
     * uploadRecording dereference it with !!.
     */
    private var spellTimer: Handler? = null
    /**
     * Replaced by the cached copy for sectionId on each convert whenever one exists. Otherwise the
     * current instance is reset to this section.
     */
    private var wordAnswerModel = WordAnswerModel()
    /**
     * Applied only to type 5 audio, meaning the auto-play in bindSpellRecord and playWord for type
     * 5. Other types play at 1x.
     */
    private var playbackSpeed = 1f   //播放速度
    /**
     * Controls only the score clip in showScoreFeedback. The right and wrong sounds in
     * notifyAnswer play regardless.
     */
    private var playbackEnabled = true //评分提示音开关

    companion object

    /**
     * Grades a tap on option i of a type 1–3 question. The item is locked first, so that one
     * question accepts one answer. The result is graded, saved as letter A–D, the tapped option
     * and (on a miss) the correct option are highlighted, and the feedback-then-listener chain
     * starts through notifyAnswer.
     */
    private fun onOptionClick(
        it: StudyQuesAdapter,
        item: UnitWordModel,
        quesListData: ArrayList<StudyListModel>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        val model = it.getItem(i) ?: return
        if (item.isClick) {
            //已经点击过了，直接返回
            return
        }
        // Taps within 500 ms of the previous one are dropped before isClick is set, so the
        // question stays answerable.
        if (DeviceUtil.isRapidRepeat(500)) {
            return
        }
        item.isClick = true
        // Types 1 and 3 compare the option with the translation, and type 2 compares it with the
        // word. Only leading and trailing whitespace is ignored, so " apple " matches "apple" but
        // "Apple" does not. Any other type counts as wrong.
        val isRight = when (item.questionType) {
            1 -> {
                model.title.trimSpaces() == item.translation.trimSpaces()
            }

            2 -> {
                model.title.trimSpaces() == item.word.trimSpaces()
            }

            3 -> {
                model.title.trimSpaces() == item.translation.trimSpaces()
            }

            else -> {
                false
            }
        }
        // The stored answer is the option letter rather than its text. For example, a tap on
        // position 2 is saved as "C".
        saveAnswer(isRight, indexToOptionLetter(i), item)
        model.isRight = isRight
        model.isSelect = true
        it.notifyItemChanged(i)

        // On a wrong tap the matching option is also flagged, so the learner sees both the red
        // choice and the right one.
        if (!isRight) {
            //选错了，把正确答案标记一下
            val position = markMatchingOption(quesListData, item)
            if (position != -1) {
                it.notifyItemChanged(position)
            }
        }
        notifyAnswer(isRight, "", item.id, item.questionType, item.wordId)
    }

    /**
     * Confirm-button path. It locks the item and always records it as wrong with an empty answer.
     * Grading of typed letters happens only through the keyboard's code -2 key in onSpellKeyInput.
     */
    private fun onSpellSubmit(item: UnitWordModel, spellView: SpellingView, view: View) {
        if (item.isClick) {
            //已经点击过了，直接返回
            return
        }
        item.isClick = true
        saveAnswer(false, "", item)
        spellView.showResult(false)
        notifyAnswer(false, "", item.id, 4, item.wordId)
    }

    /**
     * Handles one key from the custom keyboard on a spelling page. Code -1 sets focus back on the
     * current slot, code 0 writes the key label into the focused slot, and code -2 grades the
     * whole answer. Other codes are ignored. Keys are ignored once the item is answered.
     */
    private fun onSpellKeyInput(spellView: SpellingView, item: UnitWordModel, key: EnglishKeyboardView.KeyItem) {
        val curIndex = spellView.getFocusPosition()
        if (item.isClick) {
            //已经点击过了，直接返回
            return
        }
        // Shift is cleared after every accepted key, whatever its code, so each shifted letter
        // needs its own shift press.
        keyboardView!!.clearShift()
        when (key.code) {
            -1 -> {
                spellView.setFocusPosition(curIndex)
            }

            0 -> {
                spellView.setItemText(curIndex, key.label)
            }

            -2 -> {
                if (item.isClick) {
                    //已经点击过了，直接返回
                    return
                }
                item.isClick = true
                val myAnswer = spellView.getAnswer()
                val listStr = item.answerList
                val word = item.word
                // Compares against the accepted-answers list when the item has one, and against
                // the plain word otherwise. See isAnswerCorrect.
                val isRight = isAnswerCorrect(listStr, word, myAnswer)

                saveAnswer(isRight, myAnswer, item)
                spellView.showResult(isRight)
                // Spelling answers are always reported with type 4, including type 6 items.
                notifyAnswer(isRight, myAnswer, item.id, 4, item.wordId)
            }

            else -> {}
        }
    }


    /**
     * Plays the right or wrong sound and reports the answer to resultListener only when that sound
     * completes or fails. The caller's next step, such as paging on, therefore waits for the
     * feedback audio.
     */
    private fun notifyAnswer(isRight: Boolean, myAnswer: String, id: String, type: Int, word: String) {
        val path = if (isRight) {
            "https://fs.example/aliba/resources/2023/02/23/1854ba91666140518d2af552c200b7f8/443c67cb135a40e5ab2bba0273a57908/15D69AD3065A6FF7F320B2BB56207C6C/f.mp3"
        } else {
            "https://fs.example/aliba/resources/2023/03/16/1854ba91666140518d2af552c200b7f8/443c67cb135a40e5ab2bba0273a57908/94C6D2E3F0D9FF89A966C1564A86685B/f.mp3"
        }
        AudioPlayManager.play(path, object : AudioPlayManager.PlaybackListener {
            override fun onStart() {

            }

            override fun onStop() {

            }

            override fun onPlay() {

            }

            override fun onError() {
                resultListener?.onAnswerResult(isRight, myAnswer, id, type, word)
            }

            override fun onDownloaded(path: String?) {

            }

            override fun onCompletion() {
                resultListener?.onAnswerResult(isRight, myAnswer, id, type, word)
            }

            override fun onPrepared(sessionId: Int) {

            }

            override fun onAudioFocusChange(focusChange: Int) {

            }

        })
    }

    /**
     * 根据 item 所在位置找到对应的 ImageView
     */
    private fun findImageViewFor(item: UnitWordModel): ImageView? {
        // Finds the page's current view holder. It returns null when the item is not in data or
        // its page is not laid out, and in that case the animation tick draws nothing.
        val position = data.indexOf(item)
        // Relies on ViewPager2 keeping its internal RecyclerView as child 0.
        val currentItem = view.getChildAt(0) as RecyclerView
        val viewHolder = currentItem.findViewHolderForAdapterPosition(position) as BaseViewHolder?
            ?: return null

        // Picks the speaker icon that belongs to the layout shown for each type. Types 1, 2 and
        // any unlisted type use iv_radio.
        return when (item.questionType) {
            3 -> viewHolder.getView<ImageView>(R.id.iv_listen)
            4, 6 -> viewHolder.getView<ImageView>(R.id.iv_spell_word)
            5 -> viewHolder.getView<ImageView>(R.id.iv_spell_listen)
            else -> viewHolder.getView<ImageView>(R.id.iv_radio)
        }
    }

    /**
     * Returns the first item flagged by playWord or bindSpellRecord. Both the animation and
     * stopPlaying act only on that item.
     */
    private fun findPlayingItem(): UnitWordModel? {
        return data.find { it.isPlaying }
    }

    // 辅助方法：把 0-3 映射成 A-D
    private fun indexToOptionLetter(index: Int) = when (index) {
        0 -> "A"
        1 -> "B"
        2 -> "C"
        3 -> "D"
        else -> ""
    }

    // 辅助方法：标记正确选项
    private fun markMatchingOption(list: List<StudyListModel>, item: UnitWordModel): Int {
        // The condition reads as (type 1 or 3 and title equals translation) or (type 2 and title
        // equals word), because && binds tighter than ||. Titles are compared as stored, without
        // trimSpaces. The first match is flagged as right and selected, and its index is returned
        // for redraw.
        for (i in list.indices) {
            if ((item.questionType == 1 || item.questionType == 3) &&
                list[i].title == item.translation ||
                item.questionType == 2 && list[i].title == item.word
            ) {
                list[i].isRight = true
                list[i].isSelect = true
                return i
            }
        }
        return -1
    }

    /**
     * Animation tick. The next tick is queued 300 ms ahead before the lookup, so the loop keeps
     * running even when nothing is playing, until stopPlaying or onStart removes what 1.
     */
    private val mHandler = Handler {
        scheduleAutoHide()
        val itemPos = findPlayingItem()
        val imgView = itemPos?.let { findImageViewFor(it) } ?: return@Handler true

        // Cycles three drawables. For example, with i = 4 the frame is 4 % 3 = 1, which shows
        // big_bof_2 and leaves i at 5.
        val frame = i++ % 3
        if (frame == 0) {
            imgView.setImageResource(R.drawable.big_bof_1)
        } else if (frame == 1) {
            imgView.setImageResource(R.drawable.big_bof_2)
        } else if (frame == 2) {
            imgView.setImageResource(R.drawable.big_bof_3)
        }
        true
    }

    /**
     * Strips whitespace at both ends only. "  a b " becomes "a b", and inner spaces are kept.
     */
    private fun String.trimSpaces() = replace("^\\s+|\\s+$".toRegex(), "")

    /**
     * Builds the record for this question, replaces any earlier record with the same question id,
     * and then persists the whole answer model, not just this entry.
     */
    private fun saveAnswer(isRight: Boolean, myAnswer: String, item: UnitWordModel) {
        //保存到本地缓存
        val answerInfo = AnswerInfoModel().apply {
            this.setIsCorrect(if (isRight) 1 else 0)
            this.setQuestionId(item.id)
            this.setStudentAnswer(myAnswer)
            this.setWordId(item.wordId)
            this.setBookId(item.bookId)
            this.setLessonId(item.lessonId)
            this.setUnitId(item.unitId)
        }
        // 去掉旧的同题记录，避免重复堆积
        upsertAnswer(answerInfo)
        WordCacheHelper.saveWordAnswer(wordAnswerModel)
    }

    /**
     * 300ms 后发送下一条消息，驱动播放动画切换到下一帧。
     */
    private fun scheduleAutoHide() {
        // Uses what 1, the same code that stopPlaying and onStart remove, so that only one tick
        // chain exists at a time.
        mHandler.sendEmptyMessageDelayed(1, 300)
    }

    /**
     * Receives each graded answer. notifyAnswer calls it after the feedback sound, and
     * notifyResult calls it after a follow-read upload, where isRight means score ≥ 80.
     */
    interface OnAnswerListener {
        fun onAnswerResult(
            isRight: Boolean,
            myAnswer: String,
            id: String,
            type: Int,
            word: String
        )
    }

    /**
     * listStr is read as a bracketed list of quoted strings. For '["cat","cats"]', one character
     * is dropped from each end, leaving '"cat","cats"'. Splitting on commas and stripping one
     * character from each end of every piece gives cat and cats. The match is exact and
     * case-sensitive.
     */
    private fun isAnswerCorrect(listStr: String, word: String, myAnswer: String): Boolean {
        if (listStr.isNotEmpty()) {
            // 去掉首尾各一个字符
            val trimmed = listStr.substring(1, listStr.length - 1)
            // 用逗号切分
            val items = trimmed.split(",")
            // 再去掉每个元素首尾各一个字符，逐个比较
            for (item in items) {
                // Pieces shorter than two characters, such as the empty piece from a trailing
                // comma, cannot hold a quoted value and are skipped.
                if (item.length < 2) continue
                val cleaned = item.substring(1, item.length - 1)
                if (myAnswer == cleaned) {
                    return true
                }
            }
            return false
        } else {
            return word == myAnswer
        }

    }

    /**
     * Plays a one-off clip with no animation or UI change. Outcomes are only logged, and an empty
     * url is ignored.
     */
    private fun playAudioUrl(url: String) {
        if (url.isEmpty()) return
        AudioPlayManager.play(url, object : AudioPlayManager.PlaybackListener {
            override fun onStart() {

            }

            override fun onStop() {

            }

            override fun onPlay() {

            }

            override fun onError() {
                LogUtils.logMessage("spellPlay", "onError")
            }

            override fun onDownloaded(path: String?) {

            }

            override fun onCompletion() {
                LogUtils.logMessage("spellPlay", "onCompletion")
            }

            override fun onPrepared(sessionId: Int) {

            }

            override fun onAudioFocusChange(focusChange: Int) {

            }

        })
    }

    /**
     * Sets up a follow-read page. The word auto-plays at playbackSpeed, and when it completes,
     * evaluation starts with a 19 s limit and the ripple view is shown. The ChiVoxManager result
     * listener turns the overall score into badge, icon and sound feedback. Any exception during
     * setup is only logged, which can leave the page partly wired.
     */
    private fun bindSpellRecord(holder: BaseViewHolder, item: UnitWordModel) {

        try {
            val ivMyRecord = holder.getView<ImageView>(R.id.iv_my_record)
            val tvSpellScore = holder.getView<TextView>(R.id.tv_spell_score)
            val ivSpellScore = holder.getView<ImageView>(R.id.iv_spell_score)
            val ivSpellListen = holder.getView<ImageView>(R.id.iv_spell_listen)
            val groupSpellRecord = holder.getView<Group>(R.id.group_spell_record)
            val viewRecord = holder.getView<View>(R.id.view_record)
            val viewNext = holder.getView<View>(R.id.view_next)
            val viewRipple = holder.getView<ImageView>(R.id.view_ripple)
            val clRipple = holder.getView<View>(R.id.cl_ripple)
            val viewAnimSpell = holder.getView<View>(R.id.view_spell_anim)
            val superTextView = holder.getView<SuperTextView>(R.id.stv_speex)

            // Shows the current speed. The default 1f renders as "1.0x".
            superTextView.text = "${playbackSpeed}x"


            // Its closures capture this page's views, which is why it is recreated on every bind
            // instead of once per adapter.
            spellTimer = Handler {
                when (it.what) {
                    1 -> {
                        ChiVoxManager.stop()
                        groupSpellRecord.visibility = View.VISIBLE
                        ivSpellScore.visibility = View.VISIBLE
                        clRipple.visibility = View.GONE
                    }

                    2 -> viewAnimSpell.visibility = View.GONE

                    // Sent by uploadRecording, so that the score is shown before the upload
                    // starts.
                    3 -> {
                        // 先停掉正在播放
                        AudioPlayManager.stop()
                        ChiVoxManager.stop()
                        groupSpellRecord.visibility = View.VISIBLE
                        ivSpellScore.visibility = View.VISIBLE
                        clRipple.visibility = View.GONE
                        tvSpellScore.text = "${score}"
                        Glide.with(mContext)
                            .load(if (score >= 80) R.mipmap.ic_score_high else R.mipmap.ic_score_low)
                            .into(ivMyRecord)
                    }
                }
                true
            }

            // Starting state: record controls visible, score badge and ripple hidden, and the
            // score text cleared.
            groupSpellRecord.visible()
            ivSpellScore.gone()
            clRipple.gone()
            tvSpellScore.text = ""

            Glide.with(mContext)
                .load(R.drawable.gif_ripple)
                .into(viewRipple)

            viewNext.setBackgroundResource(R.mipmap.icon_un_next)
            Glide.with(mContext)
                .load(R.mipmap.icon_un_play)
                .into(ivMyRecord)

            // The flag makes mHandler animate iv_spell_listen while the word plays, and
            // stopPlaying clears it.
            item.isPlaying = true
            ivSpellScore.visibility = View.GONE
            // Passes its own listener rather than the adapter's, because completion must start
            // evaluation as well as stop the animation.
            AudioPlayManager.play(item.wordAudioUrl, object : AudioPlayManager.PlaybackListener {
                override fun onStart() {
                    mHandler.removeMessages(1)
                    mHandler.sendEmptyMessage(1)
                }

                override fun onStop() {
                    stopPlaying()
                }

                override fun onPlay() {

                }

                override fun onError() {
                    ToastUtils.show("播放失败")
                    stopPlaying()
                    AudioPlayManager.stop()
                }

                override fun onDownloaded(path: String?) {

                }

                override fun onCompletion() {
                    stopPlaying()
                    AudioPlayManager.stop()
                    // Evaluation starts only after the model audio ends, so the speaker does not
                    // overlap the learner's turn.
                    ChiVoxManager.start(1, item.word, item.id)
                    //19秒后自动结束录音
                    spellTimer!!.sendEmptyMessageDelayed(1, 19000)
                    groupSpellRecord.visibility = View.GONE
                    ivSpellScore.visibility = View.GONE
                    clRipple.visibility = View.VISIBLE
                }

                override fun onPrepared(sessionId: Int) {
                }

                override fun onAudioFocusChange(focusChange: Int) {
                }
            }, playbackSpeed)

            // Registered on every bind with this page's views. Scores therefore update whichever
            // page registered it.
            ChiVoxManager.setResultListener(object : ChiVoxManager.ResultListener {

                private fun showScoreFeedback(
                    scoreInt: Int,
                    ivMyRecord: ImageView,
                    ivSpellScore: ImageView,
                    tvSpellScore: TextView,
                    viewAnimSpell: View,
                    viewNext: View
                ) {
                    // Negative scores are shown and stored as 0.
                    score = if (scoreInt > 0) scoreInt else 0
                    Glide.with(mContext)
                        .load(if (score >= 80) R.mipmap.ic_score_high else R.mipmap.ic_score_low)
                        .into(ivMyRecord)

                    ivSpellScore.visible()
                    tvSpellScore.text = "$score"
                    viewAnimSpell.visibility = View.VISIBLE

                    val url: String
                    // Thresholds: below 80 gives come_on, 80–89 gives good, and 90 or more gives
                    // amazing. For example, 85 shows ic_good.
                    when {
                        score < 80 -> {
                            viewAnimSpell.setBackgroundResource(R.mipmap.ic_come_on)
                            url = "http://fs.example/Android/word/comeon.mp3"
                        }
                        score < 90 -> {
                            viewAnimSpell.setBackgroundResource(R.mipmap.ic_good)
                            url = "http://fs.example/Android/word/good.mp3"
                        }
                        else -> {
                            viewAnimSpell.setBackgroundResource(R.mipmap.ic_amazing)
                            url = "http://fs.example/Android/word/amazing.mp3"
                        }
                    }

                    // The badge fades over 2 s and is then set to GONE 2 s later through
                    // spellTimer, so it does not keep taking touches while transparent.
                    val animator = ObjectAnimator.ofFloat(viewAnimSpell, "alpha", 1f, 0f)
                    animator.duration = 2000
                    animator.start()

                    viewNext.setBackgroundResource(R.mipmap.icon_next)
                    if (isPlaybackEnabled()) {
                        playAudioUrl(url)
                    }
                    spellTimer!!.postDelayed({ hideAfterDelay(viewAnimSpell) }, 2000)
                }

                private fun hideAfterDelay(viewAnimSpell: View) {
                    viewAnimSpell.visibility = View.GONE
                }

                @SuppressLint("ResourceAsColor")
                override fun onResult(json: String, code: Int, isLast: Boolean) {
                    LogUtils.logWithTag("onResult", code, json, isLast)
                    // Code -1 carries a message in json that is shown as a toast, and code 0 is
                    // ignored. Any other code is parsed for result.overall, and the UI update is
                    // posted to the UI thread. isLast is only logged.
                    if (code == -1) {
                        ToastUtils.show(json)
                    } else if (code != 0) {
                        val result = GsonUtil.fromJson(json, ChiVoxResult::class.java)
                        result?.result?.overall?.let { scoreInt ->
                            AppContext.runOnUiThread {
                                showScoreFeedback(
                                    scoreInt,
                                    ivMyRecord,
                                    ivSpellScore,
                                    tvSpellScore,
                                    viewAnimSpell,
                                    viewNext
                                )
                            }
                        }
                    }
                }
            })


            // Replays the model word, unless evaluation is running or the question is locked.
            ivSpellListen.setOnClickListener {
                onListenClick(item, clRipple, it)
            }

            // Plays back the learner's own recording.
            ivMyRecord.setOnClickListener {
                onScoreClick(item, tvSpellScore, ivSpellScore, ivMyRecord, it)
            }

            // Starts a new evaluation by hand.
            viewRecord.setOnClickListener {
                onRecordClick(item, groupSpellRecord, ivSpellScore, clRipple, it)
            }

            // Tapping the ripple ends evaluation early.
            clRipple.setOnClickListener {
                onRecordStop(groupSpellRecord, ivSpellScore, clRipple, it)
            }

            superTextView.setOnClickListener {
                onSpeedClick(superTextView, it)
            }
            // Resets the speaker to its idle frame in case a recycled view was mid-animation.
            ivSpellListen.setImageResource(R.drawable.big_bof_3)

        } catch (e: Exception) {
            LogUtils.logWithTag("spellRead", e.toLogString())
        }
    }

    /**
     * Ends evaluation early. Removing what 1 stops the 19 s timeout from firing again later on
     * this page.
     */
    private fun onRecordStop(
        groupSpellRecord: Group, ivSpellScore: ImageView, clRipple: View,
        it: View
    ) {
        ChiVoxManager.stop()
        spellTimer!!.removeMessages(1)
        groupSpellRecord.visibility = View.VISIBLE
        ivSpellScore.visibility = View.VISIBLE
        clRipple.visibility = View.GONE
    }

    /**
     * Opens the speed and sound dialog with the current values. Its callback updates the label and
     * both fields, and a new speed takes effect on the next type 5 playback.
     */
    private fun onSpeedClick(superTextView: SuperTextView, it: View?) {
        ActivityUtils.getTopActivity()?.let {
            AudioSpeexDialog(it, playbackSpeed, playbackEnabled, object : AudioSpeexDialog.SpeexChangeListener {
                override fun onSpeedChanged(currentSpeed: Float, isVolEnabled: Boolean) {
                    superTextView.setText("${currentSpeed}x")
                    setPlaybackSpeed(currentSpeed)
                    setPlaybackEnabled(isVolEnabled)
                    ToastUtils.show("设置成功")
                }
            }).dismissDialog()
        }

    }

    /**
     * Toggles the model audio: a tap while audio is playing stops it, and a tap otherwise plays
     * the word. It is blocked while evaluation is running (ripple visible) and after answering
     * unless replayable is set.
     */
    private fun onListenClick(item: UnitWordModel, clRipple: View, it: View) {
        if (item.isClick && !replayable) {
            //如果已经答题了，判断是否可以重听
            return
        }
        if (clRipple.visibility == View.VISIBLE) {
            return
        }
        stopPlaying()
        if (AudioPlayManager.isPlaying()) {
            AudioPlayManager.stop()
        } else {
            if (TextUtils.isEmpty(item.wordAudioUrl)) {
                ToastUtils.show("无法获取音频")
                return
            }
            playWord(item)
        }
    }

    /**
     * Plays the stored recording for this question with a playing gif chosen by score. The score
     * text and icon come back on completion or error. Without a recording path nothing happens.
     */
    private fun onScoreClick(
        item: UnitWordModel,
        tvSpellScore: TextView,
        ivSpellScore: ImageView,
        ivMyRecord: ImageView,
        it: View
    ) {
        //显示播放的动画
        val path: String = ChiVoxManager.getRecordPath(item.id)
        if (path.isEmpty()) {
            return
        }

        tvSpellScore.visible()
        ivSpellScore.gone()
        tvSpellScore.text = ""
        Glide.with(mContext)
            .load(if (score >= 80) R.drawable.gif_play_high else R.drawable.gif_play_low)
            .into(ivMyRecord)

        AudioPlayManager.play(path, object : AudioPlayManager.PlaybackListener {
            override fun onStart() {

            }

            override fun onStop() {

            }

            override fun onPlay() {

            }

            override fun onError() {
                LogUtils.logMessage("spellPlay", "onError")
                tvSpellScore.text = "${score}"
                ivSpellScore.visible()
                Glide.with(mContext)
                    .load(if (score >= 80) R.mipmap.ic_score_high else R.mipmap.ic_score_low)
                    .into(ivMyRecord)
            }

            override fun onDownloaded(path: String?) {

            }

            override fun onCompletion() {
                LogUtils.logMessage("spellPlay", "onCompletion")
                tvSpellScore.text = "${score}"
                ivSpellScore.visible()
                Glide.with(mContext)
                    .load(if (score >= 80) R.mipmap.ic_score_high else R.mipmap.ic_score_low)
                    .into(ivMyRecord)
            }

            override fun onPrepared(sessionId: Int) {

            }

            override fun onAudioFocusChange(focusChange: Int) {

            }

        })

    }

    /**
     * Starts evaluation directly, stopping any model audio first. The same 19 s timeout as the
     * auto path applies.
     */
    private fun onRecordClick(item: UnitWordModel, groupSpellRecord: Group, ivSpellScore: ImageView, clRipple: View, it: View) {
        //显示录音的动画
        if (replayable) {
            return
        }
        stopPlaying()
        if (AudioPlayManager.isPlaying()) {
            AudioPlayManager.stop()
        }
        ChiVoxManager.start(1, item.word, item.id)
        spellTimer!!.sendEmptyMessageDelayed(1, 19000)
        groupSpellRecord.visibility = View.GONE
        ivSpellScore.visibility = View.GONE
        clRipple.visibility = View.VISIBLE
    }

    fun getPlaybackSpeed(): Float {
        return playbackSpeed
    }


    fun isReplayable(): Boolean {
        return replayable
    }


    fun isPlaybackEnabled(): Boolean {
        return playbackEnabled
    }

    /**
     * Type 6 plays chineseAudioUrl at 1x. Other types prefer amWordAudioUrl and fall back to
     * wordAudioUrl, and speed applies only to type 5. The adapter is the listener, so onStart and
     * onStop drive the icon animation for this item.
     */
    fun playWord(item: UnitWordModel) {
        item.isPlaying = true
        val speed: Float = if (item.questionType == 5) {
            playbackSpeed
        } else {
            1f
        }
        if (item.questionType == 6) {
            AudioPlayManager.play(item.chineseAudioUrl, this, 1f)
        } else if (item.amWordAudioUrl.isNotEmpty()) {
            AudioPlayManager.play(item.amWordAudioUrl, this, speed)
        } else {
            AudioPlayManager.play(item.wordAudioUrl, this, speed)
        }
    }

    fun setReplayable(i: Boolean) {
        this.replayable = i
    }

    fun setResultListener(resultListener: OnAnswerListener?) {
        this.resultListener = resultListener
    }

    fun setPlaybackEnabled(isVolEnabled: Boolean) {
        playbackEnabled = isVolEnabled
    }

    fun setPlaybackSpeed(currentSpeed: Float) {
        playbackSpeed = currentSpeed
    }

    /**
     * Adapter-level playback callbacks, used only by playWord.
     */
    override fun onStop() {
        stopPlaying()
    }

    override fun onPlay() {

    }

    /**
     * Nothing happens unless a positive score exists. Message 3 shows the score before the
     * recording path is checked, and a missing recording stops here with a toast. An upload
     * failure shows a toast and stores no answer, so the next tap uploads again.
     */
    fun uploadRecording(item: UnitWordModel) {
        if (score <= 0) return

        // Runs before the path check, so the score shows even when the upload is abandoned.
        spellTimer!!.sendEmptyMessage(3)
        // it holds the score at call time, and both the correctness flag and the accuracy use that
        // value.
        score.let {

            val path: String = ChiVoxManager.getRecordPath(item.id)
            if (path.isEmpty()) {
                ToastUtils.show("请先录音")
                return
            }

            // The object key has the form homework/yyyy/MM/dd/<random UUID>_<id>.wav. The UUID
            // keeps repeated uploads of the same question from sharing a key.
            val destFilePath = "homework${File.separator}${DateUtils.getNowString("yyyy")}${File.separator}${DateUtils.getNowString("MM")}${File.separator}${DateUtils.getNowString("dd")}${File.separator}${UUID.randomUUID()}_${item.id}.wav"

            OssHelper.createUploadWithDefaults(
                destFilePath,
                filePath = path,
                expectBucket = "datedu", listener = object : OssUploadListener {
                    override fun onProgress(percent: Float) {

                    }

                    override fun onSuccess() {
                        // 80 or more counts as correct. For example, 80 is stored as 1 and 79 as
                        // 0.
                        val isCorrect = if (it >= 80) 1 else 0
                        val answerInfo = AnswerInfoModel().apply {
                            this.setIsCorrect(isCorrect)
                            this.setQuestionId(item.id)
                            this.setStudentAnswer("")
                            this.setWordId(item.wordId)
                            this.setBookId(item.bookId)
                            this.setLessonId(item.lessonId)
                            this.setUnitId(item.unitId)
                            this.setAccuracy(it)
                            this.setStuAudioUrl(destFilePath)
                        }
                        // 去掉旧的同题记录，避免重复堆积
                        upsertAnswer(answerInfo)
                        // The listener and cache write are posted to the UI thread.
                        AppContext.runOnUiThread {
                            notifyResult(it, "", item)
                        }

                    }

                    override fun onFailure(msg: String) {
                        ToastUtils.show("上传失败:$msg")
                    }
                })
        }
    }

    override fun onError() {
        ToastUtils.show("播放失败")
        stopPlaying()
        AudioPlayManager.stop()
    }

    override fun onDownloaded(path: String?) {

    }

    override fun onCompletion() {
        stopPlaying()
        AudioPlayManager.stop()
    }

    override fun onPrepared(sessionId: Int) {

    }

    /**
     * Persists the answer model and then reports the question, with isRight meaning score ≥ 80.
     */
    private fun notifyResult(it: Int, studentAnswer: String, item: UnitWordModel) {
        WordCacheHelper.saveWordAnswer(wordAnswerModel)
        resultListener?.onAnswerResult(it >= 80, studentAnswer, item.id, item.questionType, item.wordId)

    }

    /**
     * Cancels the pending animation tick, clears the first isPlaying item and shows the idle frame
     * on its icon.
     */
    fun stopPlaying() {
        mHandler.removeMessages(1)
        val itemPos = findPlayingItem()
        itemPos?.run {
            this.isPlaying = false
            findImageViewFor(this)?.setImageResource(R.drawable.big_bof_3)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {

    }

    /**
     * Removes any pending tick before sending one, so repeated starts do not run parallel loops
     * that would speed up the animation.
     */
    override fun onStart() {
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessage(1)
    }

    /** 添加或覆盖一条答案 */
    private fun upsertAnswer(info: AnswerInfoModel) {
        // 找到相同 QuestionId 的索引
        val idx = wordAnswerModel.getAnswerInfoModelList().indexOfFirst {
            it.getQuestionId() == info.getQuestionId()
        }
        // Upsert keyed by question id. With records for Q1 and Q2, saving Q2 again replaces index
        // 1 and quesIndex stays 2, while saving Q3 appends it and quesIndex becomes 3.
        if (idx < 0) {
            // 没有旧记录，直接追加
            wordAnswerModel.getAnswerInfoModelList().add(info)
        } else {
            // 覆盖旧记录
            wordAnswerModel.getAnswerInfoModelList()[idx] = info
        }
        // 更新索引
        wordAnswerModel.setQuesIndex(wordAnswerModel.getAnswerInfoModelList().size)
    }

    /**
     * 判断该题是否已有作答记录（不区分对错）
     */
    fun hasAnswer(item: UnitWordModel): Boolean {
        // Checks the in-memory model, which convert reloads from the cache on each bind.
        val list = wordAnswerModel.getAnswerInfoModelList()
        return list.any { it.getQuestionId() == item.id }
    }

    /**
     * Binds one page. It resets score, reloads the section's answer model, parses options from
     * quesList, auto-plays types 1, 3 and 6, and then shows the type 5 follow-read layout or
     * configures the choice and spelling layouts. For choice pages it may return early when the
     * option list is already bound.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun convert(helper: BaseViewHolder, item: UnitWordModel) {
        score = 0
        // When nothing is cached, the current model is kept but reset to this section with
        // quesIndex -1. Otherwise the cached model replaces it.
        if (WordCacheHelper.getWordAnswer(sectionId) == null) {
            wordAnswerModel.setSectionId(sectionId)
            wordAnswerModel.setQuesIndex(-1)
        } else {
            wordAnswerModel = WordCacheHelper.getWordAnswer(sectionId)
        }
        // Phrases, meaning words containing a space, show no phonetic symbol.
        val isSpace = item.word.indexOf(" ") != -1
        val quesListData = arrayListOf<StudyListModel>()

        if (item.quesList.isNotEmpty()) {
            // quesList is a JSON array of strings, with one option per element.
            for (text in GsonUtil.fromJsonList(item.quesList, String::class.java)) {
                quesListData.add(StudyListModel().apply {
                    title = text
                })
            }
        }
        val quesList = item.quesList
        // A translation such as "a;b" is split into ["a","b"]. The first two parts fill the first
        // and second title or meaning lines for types 2 and 4, and without ";" the whole
        // translation goes on the first line.
        val explainList = if (item.translation.indexOf(";") != -1) {
            item.translation.split(";")
        } else {
            ArrayList()
        }

        if (item.questionType == 1 || item.questionType == 3 || item.questionType == 6) {
            //自动播放
            playWord(item)
        }
        //跟读题
        if (item.questionType == 5) {
            // In these setGone calls, true shows the view and false sets it to GONE.
            helper.setGone(R.id.ll_head_info, false)
                .setGone(R.id.cl_follow_read, true)
                .setGone(R.id.stv_wrong, false)
                .setGone(R.id.custom_keyboard, false)
                .setGone(R.id.tv_next, false)
                .setText(R.id.tv_follow_words, item.word)
                .setGone(R.id.mSwipeRefreshLayout, false)
                .setText(R.id.tv_spell_pronunciation, item.enPhoneticSymbol)
                .setText(R.id.tv_spell_mean, item.translation)
                .addOnClickListener(R.id.view_next)
            bindSpellRecord(helper, item)
        } else {
            helper.setText(
                R.id.tv_pronunciation,
                if (isSpace) {
                    ""
                } else {
                    item.enPhoneticSymbol
                }
            )
                .setGone(R.id.ll_head_info, true)
                .setGone(R.id.cl_follow_read, false)
                .setGone(R.id.tv_words, item.questionType == 1)
                .setGone(R.id.cl_pronunciation, item.questionType == 1)
                .setText(R.id.tv_words, item.word).setGone(
                    R.id.tv_first_title,
                    item.questionType == 2
                )
                .setGone(R.id.tv_second_title, item.questionType == 2 && explainList.isNotEmpty())
                .setGone(R.id.iv_listen, item.questionType == 3)
                .setGone(
                    R.id.mSwipeRefreshLayout,
                    item.questionType == 1 || item.questionType == 2 || item.questionType == 3
                )
                .setGone(
                    R.id.iv_spell_word,
                    item.questionType == 4 || item.questionType == 6
                )
                .setGone(R.id.cl_spell, item.questionType == 4 || item.questionType == 6)
                .setGone(
                    R.id.custom_keyboard,
                    item.questionType == 4 || item.questionType == 6
                )
                .setGone(R.id.tv_next, item.questionType == 4 || item.questionType == 6)
                .setGone(R.id.tv_first_mean, item.questionType == 4)
                .setGone(
                    R.id.tv_second_mean,
                    item.questionType == 4 && explainList.size == 2
                )
                .setGone(R.id.stv_first_wrong, false)
                .setGone(R.id.stv_wrong, false)
                .addOnClickListener(R.id.cl_english_selection)
                .addOnClickListener(R.id.stv_first_wrong)
                .addOnClickListener(R.id.stv_wrong)
            val ivSpellWord = helper.getView<ImageView>(R.id.iv_spell_word)
            val layoutParams = ivSpellWord.layoutParams as ConstraintLayout.LayoutParams
            // Type 6 uses a larger speaker icon than type 4.
            if (item.questionType == 6) {
                layoutParams.width = R.dimen.dp_77.toDimenPx()
                layoutParams.height = R.dimen.dp_70.toDimenPx()
            } else {
                layoutParams.width = R.dimen.dp_44.toDimenPx()
                layoutParams.height = R.dimen.dp_40.toDimenPx()
            }
            ivSpellWord.layoutParams = layoutParams
            helper.getView<ImageView>(R.id.iv_radio).setImageResource(R.drawable.big_bof_3)
            helper.getView<ImageView>(R.id.iv_listen).setImageResource(R.drawable.big_bof_3)
            helper.getView<ImageView>(R.id.iv_spell_word).setImageResource(R.drawable.big_bof_3)
            val guideline = helper.getView<Guideline>(R.id.guideline_1)
            // Types 1–3 show the option list, with a 40dp bottom margin and the guideline at 34%
            // height.
            if (item.questionType < 4) {
                val mSwipeRefreshLayout = helper.getView<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                val layoutParams =
                    mSwipeRefreshLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = R.dimen.dp_40.toDimenPx()
                mSwipeRefreshLayout.layoutParams = layoutParams
                guideline.setGuidelinePercent(0.34f)
                if (item.questionType == 2) {
                    val tvFirstTitle = helper.getView<TextView>(R.id.tv_first_title)
                    val tvSecondTitle = helper.getView<TextView>(R.id.tv_second_title)
                    if (explainList.isEmpty()) {
                        tvFirstTitle.text = item.translation
                    } else {
                        tvFirstTitle.text = explainList[0]
                        tvSecondTitle.text = explainList[1]
                    }
                }
                val recyclerView = helper.getView<RecyclerView>(R.id.rv_recyclerView)
                val swipeRefreshLayout =
                    helper.getView<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                val bindQuesList = recyclerView.tag
                // The tag remembers the quesList string of the options bound to this view. If it
                // matches, the existing option adapter and its selection marks are kept, and
                // convert returns here.
                if (bindQuesList != null && bindQuesList == quesList) {
                    return
                }
                val adapter = StudyQuesAdapter(quesListData, item.questionType)
                adapter.setOnItemClickListener { baseAdapter, view, i ->
                    onOptionClick(adapter, item, quesListData, baseAdapter, view, i)
                }
                swipeRefreshLayout.isEnabled = false
                // Horizontal grid with 4 spans, so up to four options stack as one column,
                // matching letters A–D.
                recyclerView.layoutManager =
                    GridLayoutManager(mContext, 4, GridLayoutManager.HORIZONTAL, false)
                recyclerView.adapter = adapter
                recyclerView.tag = quesList
            } else if (item.questionType == 4 || item.questionType == 6) {
                val tvfirstMean = helper.getView<TextView>(R.id.tv_first_mean)
                val tvSecondMean = helper.getView<TextView>(R.id.tv_second_mean)
                if (explainList.isEmpty()) {
                    tvfirstMean.text = item.translation
                } else {
                    tvfirstMean.text = explainList[0]
                    tvSecondMean.text = explainList[1]
                }
                //听写题
                val spellView = helper.getView<SpellingView>(R.id.sv_spell)
                val btnConfirm = helper.getView<TextView>(R.id.tv_next)
                val keyboardView = helper.getView<EnglishKeyboardView>(R.id.custom_keyboard)
                // Becomes the keyboard that onSpellKeyInput clears shift on, for whichever
                // spelling page was bound last.
                this.keyboardView = keyboardView
                // Sets up the spelling slots from the target word.
                spellView.setWord(item.word)
                btnConfirm.setOnClickListener {
                    onSpellSubmit(item, spellView, it)
                }
                keyboardView.setKeyListener {
                    onSpellKeyInput(spellView, item, it)
                }
            }
        }
    }

}
