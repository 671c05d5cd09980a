package route

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.ToastUtils

/**
 * Where a tapped notification leads when the messages run in this app (AppFlags.defaultEnabled):
 * the screen of the notification's source, found by the notification's service type. Service types
 * with no screen in this app have no route.
 */
object NoticeRouter {

    /** A screen to open: the activity's class name and the extras it is started with. */
    class Request(val className: String, val extras: Map<String, Any> = emptyMap())

    /** Homework notifications (service type 3) open the homework list at its first page. */
    private val routes = mapOf(
        3 to Request(
            "com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity",
            mapOf("INTENT_OPEN_POSITION" to 0, "INTENT_HOMEWORK_EXAMINATION" to false)
        )
    )

    @JvmStatic
    fun find(type: Int): Request? = routes[type]

    @JvmStatic
    fun navigate(request: Request) {
        val context: Context = ActivityUtils.getTopActivity() ?: AppContext.getApp()
        val intent = Intent().setComponent(ComponentName(context.packageName, request.className))
        request.extras.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value.toString())
            }
        }
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) {
            ToastUtils.show("暂不支持打开")
            return
        }
        context.startActivity(intent)
    }
}
