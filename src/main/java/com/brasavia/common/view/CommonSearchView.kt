/*
 * A search bar built from an EditText with a clear icon, a search icon and an optional cancel
 * label, whose cancel visibility and hint come from XML attributes. init wires the three controls
 * to onClick, adds a text watcher that shows the clear icon only while there is input, installs
 * input filters from KeyboardHelper and registers this view as the key listener. Tapping the
 * search icon and releasing Enter both lead to warnIfBlank, which shows a toast when the trimmed
 * input is empty. edtInput exposes the field to callers.
 */
package com.brasavia.common.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.R
import com.brasavia.common.databinding.ItemCommonSearchViewBinding
import com.drabelia.mkbase.ext.colorOf
import com.drabelia.mkbase.ext.setViewVisible
import com.drabelia.mkbase.utils.KeyboardHelper
import com.drabelia.mkbase.utils.ToastUtils
import viewbinding.ViewBindingDelegate

class CommonSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnKeyListener {

    private val binding: ItemCommonSearchViewBinding by ViewBindingDelegate(
        ItemCommonSearchViewBinding::class.java,
        LayoutInflater.from(getContext()), this
    )

    /**
     * Exposes the inner EditText so callers can read the query or attach their own listeners.
     */
    val edtInput: EditText
        get() = binding.edtTxtSearch

    init {
        // Set unconditionally, so this replaces any background given in XML.
        setBackgroundColor(R.color.common_white.colorOf())
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView)
        val showCancelButton =
            ta.getBoolean(R.styleable.CommonSearchView_showCancelButton, true)
        val value = ta.getString(R.styleable.CommonSearchView_hintText)
        val hint = value ?: ""
        ta.recycle()
        binding.ivClear.setOnClickListener(this)
        binding.ivRealSearch.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.edtTxtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Also runs after iv_clear empties the field, which hides the clear icon again.
            override fun afterTextChanged(s: Editable?) {
                binding.ivClear.setViewVisible(!s.isNullOrEmpty())
            }
        })
        // Assigning the array replaces any filters the EditText had, including a maxLength from
        // XML.
        binding.edtTxtSearch.filters = arrayOf<InputFilter>(
            KeyboardHelper.EmojiInputFilter(),
            KeyboardHelper.MaxLengthToastFilter(10)
        )
        binding.tvCancel.setViewVisible(showCancelButton)
        binding.edtTxtSearch.hint = hint
        binding.edtTxtSearch.setOnKeyListener(this)
    }

    interface SearchListener

    fun setSearchListener(listener: SearchListener?) {
    }


    /**
     * Trimming makes input of only spaces count as blank.
     */
    private fun warnIfBlank() {
        val value = binding.edtTxtSearch.text.toString()
        if (TextUtils.isEmpty(value.trim())) {
            ToastUtils.show("请输入搜索内容")
        }
    }

    /**
     * Dispatches on the ids from the inflated layout, which must match the views registered in
     * init.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_clear -> {
                binding.edtTxtSearch.setText("")
            }
            R.id.tv_cancel -> {
            }
            R.id.iv_real_search -> warnIfBlank()
        }
    }

    /**
     * Any other key, and Enter's DOWN event, returns false and keeps the EditText's normal
     * handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Acting on ACTION_UP only handles each press once; the DOWN event is not consumed.
            event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER -> {
                //enter
                warnIfBlank()
                true
            }
            else -> false
        }
    }
}
