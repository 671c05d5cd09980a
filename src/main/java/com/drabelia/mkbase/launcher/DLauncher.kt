/*
 * Lets a caller start an activity and receive its result through a callback. The launcher finds or
 * adds a headless ResultFragment in the given FragmentManager, and that fragment starts the
 * activity under its own request code and hands the result to the callback stored for that code.
 * The Activity form needs a FragmentActivity, while the Fragment form uses the child manager.
 * Every launch, with or startForResult method leads to startActivityForResult.
 */
package com.drabelia.mkbase.launcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.drabelia.mkbase.utils.LogUtils

/**
 * 打开一个页面并把它的结果交给回调（不必在 Activity/Fragment 里覆写 onActivityResult）：
 * 通过一个不可见的 Fragment 发起 startActivityForResult 并接收结果。
 */
class DLauncher private constructor(private val activity: Activity?, private val fragmentManager: FragmentManager?) {

    /** 页面关闭时的结果：resultCode 与返回的 Intent。 */
    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    fun startActivityForResult(intent: Intent, callback: Callback?) {
        val fm = fragmentManager
        // isStateSaved is true once onSaveInstanceState has run. Then no fragment is added: the
        // intent is only started, and the callback is never called. The same happens when there is
        // no manager.
        if (fm == null || fm.isStateSaved) {
            LogUtils.eTag("DLauncher", "无法等待结果，直接打开", intent)
            activity?.startActivity(intent)
            return
        }
        // Reusing the fragment found by TAG keeps one receiver per FragmentManager, so several
        // pending launches share its callback map.
        var holder = fm.findFragmentByTag(TAG) as? ResultFragment
        if (holder == null) {
            holder = ResultFragment()
            // commitNow attaches the fragment before launch calls startActivityForResult on it,
            // which a detached fragment cannot do. AllowingStateLoss tolerates a state save that
            // happens after the check above.
            fm.beginTransaction().add(holder, TAG).commitNowAllowingStateLoss()
        }
        holder.launch(intent, callback)
    }

    fun startActivityForResult(target: Class<out Activity>, callback: Callback?) =
        startActivityForResult(Intent(activity, target), callback)

    fun launch(intent: Intent, callback: Callback?) = startActivityForResult(intent, callback)

    fun startForResult(intent: Intent, callback: Callback?) = startActivityForResult(intent, callback)

    fun startForResult(target: Class<out Activity>, callback: Callback?) = startActivityForResult(target, callback)

    /** 不可见的结果接收者：每次请求用新的请求码。 */
    class ResultFragment : Fragment() {
        private val callbacks = HashMap<Int, Callback?>()
        // Request codes start at 0x4D00 and grow by one per launch, so the first two launches use
        // 0x4D00 and 0x4D01 and their callbacks do not collide.
        private var nextCode = 0x4D00

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            retainInstance = true
        }

        fun launch(intent: Intent, callback: Callback?) {
            val code = nextCode++
            callbacks[code] = callback
            @Suppress("DEPRECATION")
            startActivityForResult(intent, code)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            // Codes not in the map are ignored. remove makes each callback fire at most once, and
            // a null callback stored for a code is removed without any call.
            if (callbacks.containsKey(requestCode)) {
                callbacks.remove(requestCode)?.onActivityResult(resultCode, data)
            }
        }
    }

    companion object {
        private const val TAG = "DLauncher"

        @JvmStatic
        fun init(activity: Activity): DLauncher =
            DLauncher(activity, (activity as? FragmentActivity)?.supportFragmentManager)

        @JvmStatic
        fun init(fragment: Fragment): DLauncher = DLauncher(fragment.activity, fragment.childFragmentManager)

        @JvmStatic
        fun with(activity: Activity): DLauncher = init(activity)

        @JvmStatic
        fun with(fragment: Fragment): DLauncher = init(fragment)

        @JvmStatic
        fun from(activity: Activity): DLauncher = init(activity)

        @JvmStatic
        fun from(fragment: Fragment): DLauncher = init(fragment)
    }
}
