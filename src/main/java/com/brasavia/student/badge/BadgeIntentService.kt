/*
 * Turns each intent that carries a badgeCount extra into a posted notification and a launcher
 * badge count. onCreate gets the NotificationManager, which onHandleIntent and
 * createNotificationChannel then share. For each intent, the previous notification is cancelled. A
 * new one is built with a tap target from createContentIntent, is tied to a channel on Android O
 * and later, is passed to ShortcutBadger, and is posted under a new id.
 */
package com.brasavia.student.badge

import android.annotation.TargetApi
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.brasavia.student.homepage.HomeActivity
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.student.R
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * badge intent服务
 */
class BadgeIntentService : IntentService("BadgeIntentService") {
    private lateinit var notificationManager: NotificationManager

    /**
     * Id of the notification posted most recently. It starts at 0 and grows by one for each
     * handled intent, so the first post uses id 1.
     */
    private var notificationId = 0

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onHandleIntent(data: Intent?) {
        data?.let {
            val badgeCount = it.getIntExtra("badgeCount", 0)

            // Cancels the previous notification before the id moves on, so only the newest one
            // stays shown.
            notificationManager.cancel(notificationId)
            notificationId++
            val notification = Notification.Builder(applicationContext)
                    .setContentTitle(AppUtils.getAppName())
                    .setContentText(String.format("共%s条新消息", badgeCount))
                    .setSmallIcon(R.mipmap.logo_stu)
                    .setContentIntent(createContentIntent())
                    .setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel()
                notification.setChannelId(channelId)
            }
            val build = notification.build()
            // ShortcutBadger receives the built notification together with the count, which sets
            // the launcher badge, for example 3 for badgeCount 3.
            ShortcutBadger.applyNotification(applicationContext, build, badgeCount)
            notificationManager.notify(notificationId, build)
        }
    }

    private fun createContentIntent(): PendingIntent {
        // A tap reopens the class of the current top activity if there is one, and HomeActivity
        // otherwise.
        val intent: Intent = if (ActivityUtils.getTopActivity() != null) {
            val activity = ActivityUtils.getTopActivity()
            Intent(this, activity!!.javaClass)
        } else {
            Intent(this, HomeActivity::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("notificationId", notificationId)
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent. Because
        // this runs after the increment, the notificationId extra equals the id being posted.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Called only from behind the SDK_INT check for Android O and later, which the TargetApi
     * annotation relies on. The channel has lights and badge display enabled.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.enableLights(true)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    companion object {
        private const val channelId = "interactive"
        private const val channelName = "互动/通知消息"
    }
}
