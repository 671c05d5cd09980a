/*
 * Exposes Luban's builder as one static call that Java code can use as well.
 */
package com.drabelia.mkbase.compress

import android.content.Context
import top.zibin.luban.Luban

/** Picture compression (Luban): `LubanUtil.with(ctx).load(path).ignoreBy(kb).get()`. */
object LubanUtil {
    @JvmStatic
    fun with(context: Context): Luban = Luban.with(context)
}
