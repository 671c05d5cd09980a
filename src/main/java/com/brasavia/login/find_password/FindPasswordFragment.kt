/*
 * Runs the first step of password recovery. The user enters a phone number, passes a verification
 * dialog, requests an SMS code, then submits that code to reach the password-edit screen.
 * Requesting a code is a chained pair of requests: the first fetches a safety id, which is stored
 * in the companion's SafeCode, hashed into a signature and sent with the SMS request. Submitting
 * reuses SafeCode, so Next is rejected until a code request has set it. A countdown delivered over
 * EventBus locks the get-code button, and a separate request fills in the support hotline text.
 */
package com.brasavia.login.find_password

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import api.UrlHelper
import auth.AuthResult
import com.brasavia.common.utils.NetworkUtils
import com.brasavia.lib_auth.auth.AuthDialogFragment
import com.brasavia.login.R
import com.brasavia.login.databinding.FragmentFindPasswordBinding
import com.brasavia.login.response.CheckCodeResponse
import com.brasavia.login.response.SupportPhoneResponse
import com.brasavia.login.util.CountdownManager
import com.brasavia.login.view.InputView
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getResColor
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.RegexUtils
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.RxLife
import com.rxjava.rxlife.c_2
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import viewbinding.ViewBindingDelegate
import path.LoginWebPath
import java.util.Locale

class FindPasswordFragment : BaseFragment(), View.OnClickListener, InputView.TextChangeListener {

    private val binding by ViewBindingDelegate(FragmentFindPasswordBinding::class.java, this)
    /**
     * Each of these request fields guards its own request: the method that starts a request
     * returns early while its disposable exists and is not disposed, so repeated taps never start
     * a second copy.
     */
    private var getCodeDisposable: Disposable? = null
    private var validateDisposable: Disposable? = null
    private var supportPhoneDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_password
    }

    /**
     * Kept so that showAuthDialog can dismiss an earlier dialog before showing a new one.
     */
    private var authDialog: AuthDialogFragment? = null

    override fun initViews() {
        binding.llPhoneNum.textChangeListener = this
        binding.edtCheckCode.addTextChangedListener(InputWatcher())
        // Restores the number that sendGetCheckCode saved in the companion, which lasts only as
        // long as the process.
        binding.llPhoneNum.setText(SavedPhone)
        binding.tvGetCheckCode.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        val ivBack = findView<View>(R.id.iv_back)
        ivBack?.setOnClickListener(this)
        // Sets the Next button's state from whatever text is already present, such as the restored
        // phone number.
        updateButtonState()
        // Must stay paired with the unregister in onDestroyView; countdown events reach
        // subscribeCountDownEvent only while registered.
        EventBus.getDefault().register(this)
        fetchSupportPhone()

        ImmersionBar.with(this)
            .titleBar(R.id.rl_title)
            .init()
    }

    /**
     * Watches the check-code field; the phone field reports its changes through onInputChanged
     * instead.
     */
    private inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            updateButtonState()
        }
    }

    /**
     * Called before a code request starts; the chain's doFinally calls enableInputs when the
     * request ends, on success or on error.
     */
    private fun disableInputs() {
        updateButtonState()
        binding.llPhoneNum.isEnabled = false
        binding.edtCheckCode.isEnabled = false
    }

    private fun enableInputs() {
        updateButtonState()
        binding.llPhoneNum.isEnabled = true
        binding.edtCheckCode.isEnabled = true
    }

    /**
     * Checks only that both fields are non-empty. For example, a filled phone number with an empty
     * code leaves Next disabled; the content itself is validated on click.
     */
    private fun updateButtonState() {
        binding.tvNext.isEnabled =
            !TextUtils.isEmpty(binding.edtCheckCode.text) && !TextUtils.isEmpty(binding.llPhoneNum.text)
    }

    override fun onClick(v: View) {
        // A null phone text becomes an empty string, which then fails the phone check.
        val phoneNum = binding.llPhoneNum.text?.toString()?.trim() ?: ""
        val checkCode = binding.edtCheckCode.text.toString().trim()
        val id = v.id
        if (id == R.id.iv_back) {
            mActivity.finish()
        } else if (id == R.id.tv_Get_CheckCode) {
            // The network check comes first, so an offline user sees the network toast even when
            // the number is invalid.
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showToast(getString(R.string.check_network))
                return
            }
            if (rejectInvalidPhone(phoneNum)) {
                return
            }
            // The dialog passes back a session string, which is sent as verificationCode in the
            // SMS request.
            showAuthDialog { session ->
                disableInputs()
                sendGetCheckCode(phoneNum, session)
            }
        } else if (id == R.id.tv_Next) {
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showToast(getString(R.string.check_network))
                return
            }
            // SafeCode stays empty until the first request of a code chain succeeds, so a submit
            // made before that shows the get-check-code toast.
            if (rejectInvalidInput(phoneNum, checkCode, SafeCode)) {
                return
            }
            submitCheckCode(SafeCode, phoneNum, checkCode)
        }
    }

    /**
     * Shows a toast for the first failing check, in the order phone, code, safety id, and returns
     * true. It returns false only when all three checks pass.
     */
    private fun rejectInvalidInput(
        phoneNum: String,
        checkCode: String,
        safeCode: String
    ): Boolean {
        var toast: Int
        if (!isPhoneValid(phoneNum)) {
            toast = R.string.find_password_error_phone_num
        } else if (!isCheckCodeValid(checkCode)) {
            toast = R.string.find_password_error_check_code
        } else if (!isSafeCodeValid(safeCode)) {
            toast = R.string.find_password_error_get_check_code
        } else {
            return false
        }
        ToastUtils.showToast(getString(toast))
        return true
    }

    private fun isSafeCodeValid(safeCode: String) = !TextUtils.isEmpty(safeCode)

    private fun isPhoneValid(phoneNum: String): Boolean {
        return RegexUtils.isMobileExact(phoneNum)
    }

    private fun isCheckCodeValid(checkCode: String): Boolean {
        return true
    }

    /**
     * A phone-only version of rejectInvalidInput, used by the get-code button.
     */
    private fun rejectInvalidPhone(phoneNum: String): Boolean {
        var toast: Int
        if (!isPhoneValid(phoneNum)) {
            toast = R.string.find_password_error_phone_num
        } else {
            return false
        }
        ToastUtils.showToast(getString(toast))
        return true
    }

    /**
     * Replaces any open dialog and registers the listener for its result through AuthResult.
     */
    private fun showAuthDialog(listener: (String) -> Unit) {
        authDialog?.dismiss()
        authDialog = AuthDialogFragment(this)
        authDialog!!.show(mActivity.supportFragmentManager, "AuthDialogFragment")
        AuthResult.setOnAuthResult(authDialog, listener)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        context?.let {
            // Prepares AuthResult each time the fragment becomes visible and has a context.
            AuthResult.prepare(it, this)
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }

    private fun sendGetCheckCode(phoneNum: String?, session: String) {
        if (getCodeDisposable != null && !getCodeDisposable!!.isDisposed) {
            return
        }
        // The number is saved before the request starts, so it is kept even if the request fails.
        SavedPhone = phoneNum
        // Clearing SafeCode means a safety id from an earlier attempt cannot be submitted while
        // the new chain runs or after its first request fails.
        SafeCode = ""
        // The SMS request is issued inside flatMap, only after the safety-id response arrives; an
        // error in either request ends in the error handler.
        getCodeDisposable = MkHttp.get(LoginWebPath.getsafetyid())
            .asResponse(String::class.java)
            .flatMap { safeCodeResponse: String ->
                LogUtils.info("安全码获取成功")
                SafeCode = safeCodeResponse
                //guid
                val needMd5Str = SafeCode + "YOUR_GUID_SALT"
                // The signature is the MD5 of the safety id joined with a fixed suffix, and it is
                // upper-cased when sent.
                val guidEncrypted = Md5Utils.md5(needMd5Str)
                //获取短信验证码
                MkHttp.get(LoginWebPath.findsmscodebymobile())
                    .add("mobile", phoneNum)
                    .add("guid", SafeCode)
                    .add("isRegister", "0")
                    .add("userType", "2")
                    .add("guidEncrypted", guidEncrypted.uppercase())
                    .add("verificationCode", session)
                    .add("type", "ali")
                    .asResponse(Any::class.java)
            }
            .doFinally { enableInputs() }
            .`as`(RxLife.a(this))
            .b({
                LogUtils.info("短信验证码请求成功")
                ToastUtils.showToast("验证码已发送")
                // Starts the countdown under this fragment's key; its ticks come back through
                // subscribeCountDownEvent.
                CountdownManager.getInstance().startCountdown("FindPasswordFragment")
            }, { e: Throwable ->
                LogUtils.error(e.message)
                // A toast is shown only when the error has a message.
                e.message?.let {
                    ToastUtils.showToast(it)
                }
            })
    }

    /**
     * 校验短信验证码
     */
    private fun submitCheckCode(safeCode: String?, phoneNum: String?, checkCode: String) {
        // Guarded like sendGetCheckCode, so a repeated tap while validation is pending does
        // nothing.
        if (validateDisposable != null && !validateDisposable!!.isDisposed) {
            return
        }
        val addIntoBlockUrl = LoginWebPath.validateCheckCode()
        // Posts the safety id, phone and code as a form, parses the reply as
        // CheckCodeResponse.DataBean, and shows a loading indicator while switching schedulers.
        val LFind = MkHttp.postForm(addIntoBlockUrl)
            .add("guid", safeCode)
            .add("mobile", phoneNum)
            .add("mobilecode", checkCode)
            .add("isRegister", "0")
            .add("userType", "2")
            .asResponse(CheckCodeResponse.DataBean::class.java)
            .compose(RxTransformer.showLoading())
            .compose(RxTransformer.switchSchedulers())
        validateDisposable = c_2.a(LFind, this)
            .b({
                LogUtils.info("短信验证码验证成功")
                // On success, opens the edit screen with the safety id, the phone, and the user
                // fields from the response.
                start(
                    EditPasswordFragment.newInstance(
                        safeCode,
                        phoneNum,
                        it.userName,
                        it.realname,
                        it.avatar
                    )
                )
                // Cancels the countdown after navigating so that no further ticks arrive for this
                // key.
                CountdownManager.getInstance().cancelCountdown("FindPasswordFragment")
            }, { e: Throwable ->
                e.message?.let {
                    ToastUtils.showToast(it)
                }
                LogUtils.error("短信验证码验证失败" + e.message)
            })
    }

    /**
     * Called when the phone field changes, which keeps the Next state current as the user types.
     */
    override fun onInputChanged(phoneNum: String) {
        updateButtonState()
    }

    @Subscribe
    fun subscribeCountDownEvent(eventTimeout: CountdownManager.CountdownEvent) {
        // Events for other keys are ignored.
        if (eventTimeout.key == "FindPasswordFragment") {
            // For example, 30 seconds left disables the button and shows the count 30 in its
            // label; at 0 the button is enabled and its default label is restored.
            if (eventTimeout.secondsLeft > 0) {
                binding.tvGetCheckCode.isEnabled = false
                binding.tvGetCheckCode.text =
                    String.format(
                        Locale.CHINA,
                        "重新获取(%ds)",
                        eventTimeout.secondsLeft
                    )
            } else {
                binding.tvGetCheckCode.isEnabled = true
                binding.tvGetCheckCode.setText(R.string.find_password_get_check_code)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here pairs with the register in initViews, so a recreated view registers
        // only once.
        EventBus.getDefault().unregister(this)
    }

    private class ServiceHotlineSpan : ClickableSpan() {
        override fun onClick(widget: View) {
        }
    }

    private fun fetchSupportPhone() {
        if (supportPhoneDisposable != null && !supportPhoneDisposable!!.isDisposed) {
            return
        }
        // Requests a list of support contacts for appType 2; the guard above keeps it to one
        // request at a time.
        supportPhoneDisposable = c_2.a(
            MkHttp.get(UrlHelper.getTechnicalSupportUrl())
                .add("appType", "2")
                .asResponseList(SupportPhoneResponse.DataBean::class.java), this
        )
            .b({ dataBeans: List<SupportPhoneResponse.DataBean> ->
                if (dataBeans.size > 0) {
                    // Only the first entry is used, and a null mobile number shows no hint. An
                    // empty list or a failed request falls back to the consumer_hotline string
                    // resource.
                    val userMobile = dataBeans[0].userMobile
                    if (null != userMobile) {
                        showHotlineHint(userMobile)
                    }
                } else {
                    val serverHotline = getString(R.string.consumer_hotline)
                    showHotlineHint(serverHotline)
                }
            }, { e: Throwable? ->
                val serverHotline = getString(R.string.consumer_hotline)
                showHotlineHint(serverHotline)
            })
    }

    private fun showHotlineHint(hotline: String?) {
        // The fixed prompt is followed by the hotline, and the color and click span are set after
        // the hotline is appended.
        SpanUtils.with(binding.tvPhone)
            .append("没有注册手机号？请联系班主任重置密码\n或者联系客服电话")
            .append(hotline)
            .setForegroundColor(getResColor(R.color.myMainColor))
            .setClickSpan(ServiceHotlineSpan())
            .create()
    }

    companion object {
        /**
         * These companion fields are shared by every instance, which is how the phone number and
         * safety id outlive a single fragment.
         */
        private var SavedPhone: String? = null
        /**
         * An empty value means no safety id has been received yet, and isSafeCodeValid rejects it.
         */
        private var SafeCode = ""

        /**
         * @return 一个新的fragment来显示一个FindPasswordFragment.
         */
        @JvmStatic
        fun newInstance(): FindPasswordFragment {
            // Attaches an empty Bundle, since the fragment takes no arguments.
            val args = Bundle()
            val fragment = FindPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
