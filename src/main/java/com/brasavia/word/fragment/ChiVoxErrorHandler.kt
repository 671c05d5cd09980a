/*
 * Handles a failed ChiVox key fetch by logging the error, initialising ChiVoxManager with the keys
 * currently held, then toasting the throwable's message.
 */
package com.brasavia.word.fragment

import android.content.Context
import com.brasavia.word.helper.ChiVoxManager
import com.drabelia.mkbase.ext.toLogString
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlin.jvm.internal.Ref

/**
 * The keys arrive as mutable Ref holders, so the handler reads their elements at failure time, not
 * values fixed at construction.
 */
internal class ChiVoxErrorHandler(
    private val context: Context,
    private val appKey: Ref.ObjectRef<String>,
    private val secretKey: Ref.ObjectRef<String>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogUtils.log("error", throwable.toLogString())
        // Fall back to the keys known before the request
        ChiVoxManager.init(context, appKey.element, secretKey.element)
        ToastUtils.show(throwable.message)
    }
}
