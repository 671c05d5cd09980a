/*
 * A compound input field: a LinearLayout holding an icon, an EditText and a clear button from view
 * binding, set up from XML attributes when constructed. The text watcher, the focus listener,
 * setText and setError all call updateClearButton, so the clear button shows only while the
 * trimmed text is non-empty and the field has focus. Tapping the button empties the field through
 * setText, and every edit is reported to textChangeListener.
 */
package com.brasavia.login.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import com.brasavia.login.Colors
import com.brasavia.login.DimenRes
import com.brasavia.login.DrawableRes2
import com.brasavia.login.LoginIds
import com.brasavia.login.StyleableRes
import com.brasavia.login.databinding.LayoutInputViewBinding
import com.drabelia.mkbase.ext.colorInt
import com.drabelia.mkbase.ext.dimenPx
import com.drabelia.mkbase.ext.setPadding

import viewbinding.ViewBindingDelegate

class InputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val binding: LayoutInputViewBinding by ViewBindingDelegate(
        LayoutInputViewBinding::class.java,
        LayoutInflater.from(getContext()),
        this
    )

    private var showDeleteButton = false
    var textChangeListener: TextChangeListener? = null

    // Clear callbacks are not supported; the listener is ignored.
    var onClearListener: OnClearListener?
        get() = null
        set(value) {}

    init {
        // Default 10dp padding applies only when all four sides are zero, so any padding set in
        // XML is kept as given.
        if (paddingStart == 0 && paddingEnd == 0 && paddingTop == 0 && paddingBottom == 0) {
            setPadding(DimenRes.dp_10.dimenPx())
        }
        gravity = Gravity.CENTER_VERTICAL
        if (background == null) {
            setBackgroundResource(DrawableRes2.login_edt_bg_selector)
        }
        // XOR with this view's id gives each InputView's EditText a different id when the
        // InputViews' own ids differ.
        binding.edtInput.id = this.id xor binding.edtInput.id

        // Hint and text colour are kept in locals because they are applied after the TypedArray is
        // recycled.
        context.obtainStyledAttributes(attrs, StyleableRes.InputView).apply {
            val showLeft = this.getBoolean(StyleableRes.InputView_show_left, true)
            binding.ivIcon.visibility = if (showLeft) View.VISIBLE else View.GONE
            this.getDrawable(StyleableRes.InputView_ic_left)?.let {
                binding.ivIcon.setImageDrawable(it)
            }
            showDeleteButton = this.getBoolean(StyleableRes.InputView_show_delete, true)

            val inputType = this.getInt(StyleableRes.InputView_input_type, 0)
            // Values other than 0, 1 and 2 leave the inflated input type unchanged; 2 is a
            // password text field.
            when (inputType) {
                0 -> binding.edtInput.inputType = InputType.TYPE_CLASS_TEXT
                1 -> binding.edtInput.inputType = InputType.TYPE_CLASS_NUMBER
                2 -> binding.edtInput.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }

            val hint = this.getString(StyleableRes.InputView_hint)

            val textColor = this.getColor(
                StyleableRes.InputView_android_textColor,
                Colors.text_black_3.colorInt()
            )
            recycle()

            // Sets the starting clear-button visibility; with show_delete false, this call and
            // every later one leave the button untouched.
            updateClearButton()
            binding.edtInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateClearButton()
                    // Fires for edits made by setText and the clear button too.
                    textChangeListener?.onInputChanged(s.toString())
                }
            })
            binding.edtInput.hint = hint
            binding.edtInput.setTextColor(textColor)
            binding.edtInput.imeOptions =
                EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
            binding.ivClear.setOnClickListener(this@InputView)

            binding.edtInput.setOnFocusChangeListener { _, hasFocus ->
                this@InputView.isSelected = hasFocus
                updateClearButton()
            }
        }

    }

    private fun updateClearButton() {
        if (showDeleteButton) {
            // Whitespace-only text counts as empty, e.g. "  " hides the button.
            val inputText = binding.edtInput.text.toString().trim()
            val visibility =
                !TextUtils.isEmpty(inputText) && binding.edtInput.hasFocus()
            binding.ivClear.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    val editText: EditText get() = binding.edtInput

    val text: String get() {
        return binding.edtInput.text.toString()
    }

    fun setText(text: String?) {
        binding.edtInput.setText(text)
        // Caret goes to the end; null text puts it at 0.
        binding.edtInput.setSelection(text?.length ?: 0)
        binding.edtInput.requestFocus()
        updateClearButton()
    }

    override fun onClick(v: View) {
        if (v.id == LoginIds.iv_Clear) {
            // setText already focuses the field and refreshes the clear button, which the now
            // empty text hides.
            setText("")
            binding.edtInput.requestFocus()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.edtInput.isEnabled = enabled
        binding.ivClear.isEnabled = enabled
    }

    fun setError(error: String?) {
        // A non-null error first focuses the field; null clears the error without moving focus.
        error?.let {
            binding.edtInput.requestFocus()
        }
        binding.edtInput.error = error
        updateClearButton()
    }

    interface OnClearListener

    interface TextChangeListener {
        fun onInputChanged(text: String)
    }



}
