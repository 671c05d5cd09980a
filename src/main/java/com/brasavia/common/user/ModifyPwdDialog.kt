/*
 * Dialog in which a user changes their password by entering the old one and the new one twice.
 * onCreate styles the fields by the student flag and gives each field emoji, 16-character and
 * whitespace filters. It also registers this class as text watcher and click listener. A tap on
 * the modify button hides the keyboard, then modifyPassword checks the fields and posts them to
 * the server, closing the dialog only on success. Closing goes through the overridden dismiss,
 * which hides the keyboard first.
 */
package com.brasavia.common.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import api.UrlHelper
import com.brasavia.common.R
import com.brasavia.common.databinding.DialogModifyPwdBinding
import com.brasavia.common.utils.TextLimitUtils
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.KeyboardHelper
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.zalrotro.fragmentation.d
import viewbinding.ViewBindingDelegate

class ModifyPwdDialog(
    context: Context,
    private var userId: String,
    private var mIsStudent: Boolean
) : Dialog(context, R.style.BaseDialogTheme), View.OnClickListener, TextWatcher {
    private val binding by ViewBindingDelegate(DialogModifyPwdBinding::class.java)

    /**
     * Accepts 6 to 16 characters inclusive: "12345" fails, while "123456" and any 16-character
     * entry pass; the filters already stop input beyond 16.
     */
    private fun isLengthValid(password: String): Boolean {
            return password.length in 6..16
    }

    /**
     * Stops at the first failing check, in this order: empty old, empty new, empty repeat, new
     * length, repeat mismatch. The failing field gets focus and the inline error. Errors are
     * cleared first, so a message from an earlier attempt doesn't stay on a field that is now
     * valid. Only the new password's length is checked; the old one is sent as typed.
     */
    private fun modifyPassword() {
        binding.etOldPassword.error = null
        binding.etNewPassword.error = null
        binding.etReNewPassword.error = null
        val oldPassword = binding.etOldPassword.text.toString()
        val newPassword = binding.etNewPassword.text.toString()
        val reNewPassword = binding.etReNewPassword.text.toString()
        if (TextUtils.isEmpty(oldPassword)) {
            binding.etOldPassword.requestFocus()
            binding.etOldPassword.error = "请输入旧密码"
            return
        }
        if (TextUtils.isEmpty(newPassword)) {
            binding.etNewPassword.requestFocus()
            binding.etNewPassword.error = "请输入新密码"
            return
        }
        if (TextUtils.isEmpty(reNewPassword)) {
            binding.etReNewPassword.requestFocus()
            binding.etReNewPassword.error = "请再次输入新密码"
            return
        }
        if (!isLengthValid(newPassword)) {
            binding.etNewPassword.requestFocus()
            binding.etNewPassword.error = "请输入6-16位密码"
            return
        }
        if (!TextUtils.equals(newPassword, reNewPassword)) {
            binding.etReNewPassword.requestFocus()
            binding.etReNewPassword.error = "两次新密码不一致"
            return
        }
        // userId is sent both as the account and as the operating user. On success a toast shows
        // and the dialog closes; on failure the error message is toasted and the dialog stays open
        // with the fields kept.
        MkHttp.postForm(UrlHelper.getModifyPasswordUrl())
            .add("userId", userId)
            .add("oldPassWord", oldPassword)
            .add("newPassWord", newPassword)
            .add("optUserId", userId)
            .asClass(Any::class.java)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                ToastUtils.showShort("密码修改成功")
                dismiss()
            }) { throwable ->
                ToastUtils.showShort(throwable.errorMessage())
            }
            .isDisposed()
    }

    /**
     * Before every edit in any of the three fields, assigns a fresh listener to the shared
     * TextLimitUtils.listener. The dialog that set it last receives loadOver, which hides the
     * keyboard and toasts the 16-character limit.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        TextLimitUtils.listener = object :
            com.brasavia.common.utils.TextLimitUtils.LoadOverListener {
            override fun loadOver() {
                hideKeyboard()
                ToastUtils.showShort(String.format("最多支持输入%s字符", 16))
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: android.text.Editable?) {
    }

    /**
     * Hides the keyboard while the window's focused view can still supply a window token.
     */
    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    /**
     * Does nothing when the dialog has no window or no focused view.
     */
    fun hideKeyboard() {
        window?.apply {
            currentFocus?.apply {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(
                        windowToken,
                        0
                    )
            }
        }
    }

    /**
     * Only the modify button and the close icon are handled; other ids do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_modify_password -> {
                hideKeyboard()
                modifyPassword()
            }

            R.id.iv_close ->
                dismiss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_modify_pwd)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The student flag picks the pad drawables, otherwise the phone drawables; field behaviour
        // is the same either way.
        if (mIsStudent) {
            binding.etOldPassword.setBackgroundResource(R.drawable.psd_edt_bg)
            binding.etNewPassword.setBackgroundResource(R.drawable.psd_edt_bg)
            binding.etReNewPassword.setBackgroundResource(R.drawable.psd_edt_bg)
            binding.btnModifyPassword.setBackgroundResource(R.drawable.weak_selector_pad)
        } else {
            binding.etOldPassword.setBackgroundResource(R.drawable.psd_edt_phone_bg)
            binding.etNewPassword.setBackgroundResource(R.drawable.psd_edt_phone_bg)
            binding.etReNewPassword.setBackgroundResource(R.drawable.psd_edt_phone_bg)
            binding.btnModifyPassword.setBackgroundResource(R.drawable.weak_selector_phone)
        }
        // Returning false leaves the touch unconsumed, so the root view's other touch handling
        // still runs.
        findViewById<View>(R.id.view_root).setOnTouchListener { v, _ ->
            d.j(v)
            false
        }
        // Each field gets the same three filters; the 16 here matches the upper bound in
        // isLengthValid and the number in the limit toast.
        binding.etOldPassword.filters =
            arrayOf<InputFilter>(
                KeyboardHelper.EmojiInputFilter(),
                com.brasavia.common.utils.TextLimitUtils.MaxLengthFilter(
                    16
                ),
                KeyboardHelper.WhitespaceInputFilter()
            )
        binding.etNewPassword.filters =
            arrayOf<InputFilter>(
                KeyboardHelper.EmojiInputFilter(),
                com.brasavia.common.utils.TextLimitUtils.MaxLengthFilter(
                    16
                ),
                KeyboardHelper.WhitespaceInputFilter()
            )
        binding.etReNewPassword.filters =
            arrayOf<InputFilter>(
                KeyboardHelper.EmojiInputFilter(),
                com.brasavia.common.utils.TextLimitUtils.MaxLengthFilter(
                    16
                ),
                KeyboardHelper.WhitespaceInputFilter()
            )
        // One watcher instance serves all three fields, so beforeTextChanged can't tell which
        // field changed.
        binding.etOldPassword.addTextChangedListener(this)
        binding.etNewPassword.addTextChangedListener(this)
        binding.etReNewPassword.addTextChangedListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.btnModifyPassword.setOnClickListener(this)
    }

    companion object {
        val weakPasswords: List<String> =
            arrayListOf("111111")
    }
}
