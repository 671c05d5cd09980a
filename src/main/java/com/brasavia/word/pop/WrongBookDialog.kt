/*
 * Shows a centered question-type picker before a practice run over the given words, then hands the
 * chosen settings to the study list screen. init wires the two buttons and four option rows, picks
 * the title from collectMode and shows the word count. Each row tap flips one Boolean and redraws
 * its icon. Confirming turns the flags into type codes, stores them with the words and a fresh
 * title in the shared WordInfoVM, saves that title through WordPrefs, then passes a
 * StudyListFragment to the activity and closes.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.R
import com.brasavia.word.fragment.StudyListFragment
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.drabelia.mkbase.ext.getDimenPx
import com.drabelia.mkbase.ext.getResColor
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.zalrotro.fragmentation.SupportActivity
import razerdp.basepopup.BasePopupWindow
import java.util.UUID

@SuppressLint("SetTextI18n")
class WrongBookDialog(
    context: Context,
    private val activity: SupportActivity,
    private val collectMode: Boolean,
    private val words: MutableList<String>
) : BasePopupWindow(context), View.OnClickListener {
    /**
     * Option rows only toggle their flag and icon; nothing is stored until tv_sure runs submit.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_sure -> {
                submit()
            }
            R.id.tv_cancle -> {
                dismiss()
            }
            R.id.ll_chinese_select -> {
                chineseChecked = !chineseChecked
                updateIcon(chineseChecked, chineseIcon)
            }
            R.id.ll_english_select -> {
                englishChecked = !englishChecked
                updateIcon(englishChecked, englishIcon)
            }
            R.id.ll_voice_select -> {
                voiceChecked = !voiceChecked
                updateIcon(voiceChecked, voiceIcon)
            }
            R.id.ll_spell_complete -> {
                spellChecked = !spellChecked
                updateIcon(spellChecked, spellIcon)
            }
        }
    }

    /**
     * Resolved on first use, which happens only in submit; the cast throws ClassCastException
     * there if context is not a ViewModelStoreOwner, and the same owner yields the same WordInfoVM
     * instance to other callers.
     */
    private val wordInfoVmLazy = lazy { ViewModelProvider(context as ViewModelStoreOwner)[WordInfoVM::class.java] }
    private val wordInfoVM: WordInfoVM get() = wordInfoVmLazy.value

    private var chineseIcon: ImageView? = null
    private var englishIcon: ImageView? = null
    private var voiceIcon: ImageView? = null
    private var spellIcon: ImageView? = null
    /**
     * All four choices start unchecked, so confirming is refused until at least one row has been
     * tapped.
     */
    private var chineseChecked = false
    private var englishChecked = false
    private var voiceChecked = false
    private var spellChecked = false

    init {
        e0(Gravity.CENTER)
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_chinese_select).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_english_select).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_voice_select).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_spell_complete).setOnClickListener(this)
        val tvTitle = findViewById<TextView>(R.id.tv_learn_title)
        val tvMessage = findViewById<TextView>(R.id.tv_learn_message)
        chineseIcon = findViewById(R.id.iv_chinese_select)
        englishIcon = findViewById(R.id.iv_english_select)
        voiceIcon = findViewById(R.id.iv_voice_select)
        spellIcon = findViewById(R.id.iv_spell_complete)
        updateIcon(chineseChecked, chineseIcon)
        updateIcon(voiceChecked, voiceIcon)
        updateIcon(spellChecked, spellIcon)
        updateIcon(englishChecked, englishIcon)
        if (collectMode) {
            tvTitle.text = "收藏挑战"
        } else {
            tvTitle.text = "错词挑战"
        }
        // All three spans share one font size, and only the count span gets its own color, so 12
        // words shows 12 highlighted between the two fixed texts.
        SpanUtils.with(tvMessage).append("共")
            .setFontSize(getDimenPx(R.dimen.sp_19)).setForegroundColor(getResColor(R.color.text_black_3))
            .append(words.size.toString())
            .setFontSize(getDimenPx(R.dimen.sp_19)).setForegroundColor(parseColor("#0dceb6"))
            .append("个单词，加油！")
            .setFontSize(getDimenPx(R.dimen.sp_19)).setForegroundColor(getResColor(R.color.text_black_3))
            .setBold().create()
    }

    /**
     * The safe call makes a null icon view a no-op.
     */
    fun updateIcon(checked: Boolean, imageView: ImageView?) {
        if (checked) {
            imageView?.setImageResource(R.drawable.icon_ques_choosed)
        } else {
            imageView?.setImageResource(R.drawable.icon_choose)
        }
    }

    /**
     * Codes follow a fixed order, english 1, chinese 2, voice 3, spell 4, whatever the tap order,
     * so ticking voice then chinese gives [2, 3].
     */
    private fun submit() {
        val wordTexts = ArrayList<String>()
        if (englishChecked) wordTexts.add("1")
        if (chineseChecked) wordTexts.add("2")
        if (voiceChecked) wordTexts.add("3")
        if (spellChecked) wordTexts.add("4")
        // An empty selection shows a toast and returns, leaving the dialog open and the view model
        // untouched.
        if (wordTexts.isEmpty()) {
            ToastUtils.show("请先选择题型")
            return
        }
        wordInfoVM.apply {
            sentenceTexts = words
            this.wordTexts = wordTexts
            // Every confirm generates a new userId_randomUUID title, which is then persisted with
            // saveSelectionId.
            title = "${StuUserHelper.getUserId()}_${UUID.randomUUID()}"
        }
        WordPrefs.saveSelectionId(wordInfoVM.title)
        // collectMode sends 3 to newInstance; otherwise 2 is sent.
        val actionType = when {
            collectMode -> {
                3
            }
            else -> {
                2
            }
        }
        activity.x(StudyListFragment.newInstance(actionType))
        dismiss()
    }

    fun dismissPopup() {
        super.h0()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_begin_ques)
    }
}
