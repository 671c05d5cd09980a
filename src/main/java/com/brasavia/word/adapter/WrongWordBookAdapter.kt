/*
 * Binds wrong-word-book entries into list rows and plays a word's pronunciation while animating
 * that row's speaker icon. convert decides which views show from the adapter mode, the edit and
 * select-all flags set through setMode2, and each model's isExpand flag, and it wires a swipe
 * delete button to the outside OnDeleteListener. playAudio flags a model as playing and hands a
 * URL to AudioPlayManager with this adapter as its listener. onStart then starts a handler loop
 * that finds the flagged model by scanning the data and cycles its icon. stopPlayback, reached
 * from onStop, onError and onCompletion, ends the loop and clears the flag.
 */
package com.brasavia.word.adapter

import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.word.model.WrongWordBookModel
import com.brasavia.word.swipelayout.SwipeLayout
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import app.res.ColorRes
import res.Dimen
import app.res.Drawable2
import app.res.Id
import app.res.Layout

/**
 * The constructor mode is separate from the edit flags: mode 1 shows the error-count icon and
 * text, and mode 3 turns swiping off for every row.
 */
class WrongWordBookAdapter(private val mode: Int) :
    BaseQuickAdapter<WrongWordBookModel, BaseViewHolder>(Layout.item_wrong_word_book),
    AudioPlayManager.PlaybackListener {
    // Cycles the playing item's speaker icon every 300 ms
    private val handler = Handler(Handler.Callback { msg ->
        scheduleTick()
        val model = findPlayingModel() ?: return@Callback true
        findRadioView(model)?.let { radioView ->
            val i = animFrame++ % 3
            if (i == 0) {
                radioView.setImageResource(Drawable2.big_bof_1)
            } else if (i == 1) {
                radioView.setImageResource(Drawable2.big_bof_2)
            } else if (i == 2) {
                radioView.setImageResource(Drawable2.big_bof_3)
            }
        }
        true
    })
    private var selectAll: Boolean = false
    private var editMode: Boolean = false

    private var animFrame = 0

    /**
     * The parameter named mode shadows the constructor field, so this.mode means the adapter mode
     * and mode means the bound item.
     */
    override fun convert(helper: BaseViewHolder, mode: WrongWordBookModel) {
        val isEditMode = isEditMode()
        val isSelectAll = isSelectAll()
        // setGone's flag means visible, so edit views show when either flag is set, while the
        // meaning and speaker need normal view plus isExpand.
        val showEditView = isEditMode || isSelectAll
        helper
            .setImageResource(
                Id.iv_select, if (mode.isSelect) {
                    Drawable2.choose_ed
                } else {
                    Drawable2.choose
                }
            )
            .setText(Id.tv_word, mode.word)
            .setGone(Id.iv_count, this.mode == 1)
            .setGone(Id.tv_count_sort, this.mode == 1)
            .setImageResource(Id.iv_count,   if (mode.errorCount == "1") {
                Drawable2.green
            } else if (mode.errorCount == "2") {
                Drawable2.yellow
            } else {
                Drawable2.red
            })
            .setText(Id.tv_count_sort, mode.errorCount)
            .setGone(Id.cl_word, showEditView)
            .setGone(Id.tv_word_more, !showEditView)
            .setGone(Id.tv_mean, !showEditView && mode.isExpand)
            .setGone(Id.iv_radio, !showEditView && mode.isExpand)
            .setGone(Id.cl_content, !showEditView)
            .addOnClickListener(Id.cl_word)
            .addOnClickListener(Id.iv_radio)
            .addOnClickListener(Id.cl_content)
        val wordMeaningTv = helper.getView<TextView>(Id.tv_mean)
        // Only text containing ';' is split, each part on its own line, so "a;b" shows as "a" over
        // "b".
        val translationArray =
            if (mode.translation.contains(";")) mode.translation.split(";") else ArrayList<String>()

        // Phrases with a space get no phonetic symbol, so the expanded header is the word followed
        // by two spaces.
        val phonogram = if (mode.word.contains(" ")) "" else mode.enPhoneticSymbol
        if (translationArray.isNotEmpty()) {
            val join = TextUtils.join("\n", translationArray)
            SpanUtils.with(wordMeaningTv)
                .append(join)
                .create()
        } else {
            SpanUtils.with(wordMeaningTv)
                .append(mode.translation)
                .create()
        }

        val wordMoreTv = helper.getView<TextView>(Id.tv_word_more)
        if (mode.isExpand) {
            SpanUtils.with(wordMoreTv)
                .append(mode.word)
                .setFontSize(DimenExt.getDimensionPx(Dimen.sp_18))
                .setForegroundColor(DimenExt.getColor(ColorRes.text_black_3))
                .append("  $phonogram")
                .setFontSize(DimenExt.getDimensionPx(Dimen.sp_13))
                .setForegroundColor(DimenExt.getColor(ColorRes.text_black_9))
                .create()

        } else {
            SpanUtils.with(wordMoreTv)
                .append(mode.word)
                .setFontSize(DimenExt.getDimensionPx(Dimen.sp_18))
                .setForegroundColor(DimenExt.getColor(ColorRes.text_black_3))
                .create()
        }
        val swipeLayout = helper.getView<SwipeLayout>(Id.swipeLayout)
        (helper.getView<TextView>(Id.delete)).setOnClickListener {
            swipeLayout.smoothClose()
            if (listener != null) listener!!.onDelete(mode.wordId, helper.adapterPosition)
        }
        if (this.mode == 3) swipeLayout.setSwipeEnable(false)
        else swipeLayout.setSwipeEnable(!showEditView)

    }

    fun isSelectAll(): Boolean {
        return selectAll
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun setMode2(selectAll: Boolean, editMode: Boolean) {
        this.selectAll = selectAll
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun playAudio(model: WrongWordBookModel) {
        model.isPlaying = true
        // The American audio URL is used when it is non-empty; otherwise wordAudioUrl is used.
        if (model.amWordAudioUrl.isNotEmpty()) {
            AudioPlayManager.play(model.amWordAudioUrl, this)
        } else {
            AudioPlayManager.play(model.wordAudioUrl, this)
        }
    }

    private var listener: OnDeleteListener? = null

    fun setOnDeleteListener(listener: OnDeleteListener?) {
        this.listener = listener
    }

    interface OnDeleteListener {
        fun onDelete(wordId: String?, adapterPosition: Int)
    }

    private fun findRadioView(model: WrongWordBookModel): ImageView? {
        // A model missing from data gives index -1, and a row that is not laid out has no holder,
        // so this returns null and the frame is skipped.
        val position = data.indexOf(model)
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
        return holder?.getView(Id.iv_radio)
    }

    /**
     * Returns the first flagged model, so if several are flagged only that one is animated or
     * cleared.
     */
    private fun findPlayingModel(): WrongWordBookModel? {
        for (model in data) {
            if (model.isPlaying) {
                return model
            }
        }
        return null
    }

    fun stopPlayback() {
        // Pending ticks are removed before the reset so a queued tick cannot redraw after the icon
        // is set to its resting frame, big_bof_3.
        handler.removeMessages(1)
        val model = findPlayingModel() ?: return
        model.isPlaying = false
        findRadioView(model)?.let { img ->
            img.setImageResource(Drawable2.big_bof_3)
        }
    }

    private fun scheduleTick() {
        handler.sendEmptyMessageDelayed(1, 300L)
    }

    override fun onStart() {
        // Clearing first stops repeated onStart calls from running two loops at once, which would
        // tick twice per interval.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    override fun onStop() {
        stopPlayback()
    }

    override fun onPlay() {
    }

    override fun onError() {
        ToastUtils.show("播放失败")
        stopPlayback()
        // The manager is stopped after the UI reset, and onCompletion does the same.
        AudioPlayManager.stop()
    }

    override fun onDownloaded(path: String?) {
    }

    override fun onCompletion() {
        stopPlayback()
        AudioPlayManager.stop()
    }

    override fun onPrepared(duration: Int) {
    }

    override fun onAudioFocusChange(focusChange: Int) {
    }

    companion object
}
