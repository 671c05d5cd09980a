/*
 * Wraps an inflated search bar. Typing toggles the clear icon, and the search icon or the enter
 * key trims the text and passes it to the listener. Cancel only notifies the listener. Empty input
 * never reaches onSearch.
 */
package com.brasavia.word.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.Id
import com.brasavia.word.databinding.ItemWordSearchViewBinding
import com.drabelia.mkbase.ext.setViewVisible
import com.drabelia.mkbase.utils.KeyboardHelper
import com.drabelia.mkbase.utils.ToastUtils

/**
 * 单词搜索框：输入后点搜索或回车搜索，点取消退出搜索，点清除清空输入。
 */
class WordSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnKeyListener {

    /**
     * Set through setSearchListener; with none set, searches and cancels do nothing beyond the
     * empty-input toast.
     */
    interface OnSearchListener {
        fun onSearch(search: String)

        fun onCancel()
    }

    /**
     * Inflated with this view as parent and attached at once, so the search bar's views are
     * children of this layout.
     */
    private val binding = ItemWordSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var searchListener: OnSearchListener? = null

    /**
     * Exposes the text field so callers can read or change it directly.
     */
    val edtInput: EditText
        get() = binding.edtTxtSearch

    init {
        binding.ivClear.setOnClickListener(this)
        binding.ivRealSearch.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        // Hidden at first; the text watcher below shows it once text is typed.
        binding.ivClear.setViewVisible(false)
        binding.edtTxtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The clear icon appears only while there is text.
                binding.ivClear.setViewVisible(!s.isNullOrEmpty())
            }
        })
        binding.edtTxtSearch.filters = arrayOf<InputFilter>(KeyboardHelper.EmojiInputFilter())
        binding.edtTxtSearch.setOnKeyListener(this)
    }

    fun setSearchListener(listener: OnSearchListener?) {
        searchListener = listener
    }

    /** Blank input (spaces only) is not searched; a toast asks for a word instead. */
    private fun search() {
        // Trimming makes "  cat " search as "cat" and makes a field of only spaces count as empty.
        val value = binding.edtTxtSearch.text.toString().trim()
        if (value.isEmpty()) {
            ToastUtils.show("请输入搜索内容")
            return
        }
        searchListener?.onSearch(value)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clearing the text runs afterTextChanged, which hides the clear icon again.
            Id.iv_clear -> binding.edtTxtSearch.setText("")
            Id.tv_cancel -> searchListener?.onCancel()
            Id.iv_real_search -> search()
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Acting on ACTION_UP only handles each press of enter once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            search()
            return true
        }
        return false
    }
}
