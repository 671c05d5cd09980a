package auth

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.brasavia.lib_auth.auth.AuthHelper

/** The captcha as a screen uses it: load it ahead, then hear the verification code it gives. */
object AuthResult {

    /** Loads the captcha page for [owner]'s screen, so it is ready when asked for. */
    @JvmStatic
    fun prepare(context: Context, owner: LifecycleOwner) {
        AuthHelper.initWebView(context, owner)
    }

    /** Once the captcha is passed, [dialog] closes and [listener] gets the ticket to send as verification code. */
    @JvmStatic
    fun setOnAuthResult(dialog: DialogFragment?, listener: (String) -> Unit) {
        AuthHelper.setCallback(dialog) { (ticket, _) -> listener(ticket) }
    }
}
