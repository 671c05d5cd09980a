package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment
import com.brasavia.lib_schoolmessage.home.notification_child.SchoolNoticeEvent
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.LogUtils
import org.greenrobot.eventbus.EventBus

/**
 * Hears "com.brasavia.schoolmessage.read", which another app (the launcher) sends when it marked
 * messages read: extra "type" 0 for notices, 1 for ask-teacher messages, and "readAll". The lists
 * of the fragment it was registered for reload; broadcasts this app sent itself are ignored.
 */
class MarkIsReadReceiver private constructor(private val fragment: Fragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null || intent.action != ACTION_READ) return
        val from = intent.getStringExtra("from")
        if (!TextUtils.isEmpty(from) && from == AppUtils.getAppPackageName()) return
        val type = intent.getIntExtra("type", -1)
        val readAll = intent.getBooleanExtra("readAll", false)
        LogUtils.info("MarkIsReadReceiver", "type = $type readAll = $readAll")
        if (readAll || type == 0) {
            EventBus.getDefault().post(SchoolNoticeEvent())
        }
        if ((readAll || type == 1) && fragment.isAdded) {
            fragment.childFragmentManager.fragments.forEach {
                if (it is InteractiveListFragment) it.refresh()
            }
        }
    }

    companion object {
        const val ACTION_READ = "com.brasavia.schoolmessage.read"

        /** Listens while the fragment lives: registered now, unregistered when it is destroyed. */
        @JvmStatic
        fun register(fragment: Fragment) {
            val context = fragment.requireContext().applicationContext
            val receiver = MarkIsReadReceiver(fragment)
            val filter = IntentFilter(ACTION_READ)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) context.unregisterReceiver(receiver)
            })
        }
    }
}
