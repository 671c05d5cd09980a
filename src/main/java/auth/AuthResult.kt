package auth

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.brasavia.lib_auth.auth.AuthHelper

/**
 * 人机验证结果：准备验证页，校验通过后把票据交给调用方（找回密码时作为 verificationCode 发送）。
 */
object AuthResult {

    /** 校验通过后关闭弹窗并回调票据 */
    @JvmStatic
    fun setOnAuthResult(dialog: DialogFragment?, listener: (String) -> Unit) {
        AuthHelper.setCallback(dialog) { (ticket, _) -> listener(ticket) }
    }

    /** 创建并加载验证页 */
    @JvmStatic
    fun prepare(context: Context, lifecycleOwner: LifecycleOwner) {
        AuthHelper.initWebView(context, lifecycleOwner)
    }
}
