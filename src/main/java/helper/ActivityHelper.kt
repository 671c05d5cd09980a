/*
 * Runs a callback once, when an activity is destroyed, through a lifecycle observer.
 */
package helper

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object ActivityHelper {

    /** Activity 结束（销毁）时执行 onFinish，例如关闭依附它的对话框。 */
    @JvmStatic
    fun bindActivityFinish(activity: Activity?, onFinish: () -> Unit) {
        // A null activity, or one that is not a LifecycleOwner, registers nothing, so onFinish
        // never runs.
        val owner = activity as? LifecycleOwner ?: return
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer is removed before onFinish is called, so the callback runs only
                    // once.
                    source.lifecycle.removeObserver(this)
                    onFinish()
                }
            }
        })
    }
}
