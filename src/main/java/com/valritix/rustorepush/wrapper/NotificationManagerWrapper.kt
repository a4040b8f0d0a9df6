/*
 * Builds and posts system notifications from a push data Bundle through one shared wrapper around
 * NotificationManagerCompat, which callers get from getInstance. createNotificationChannel
 * registers a channel. showNotification packs the Bundle into an intent for PushActivity and wraps
 * that intent in a PendingIntent. It then posts a notification on the fixed
 * "notification_push_channel" channel, so on Android 8 and later a channel with that id must be
 * created first or the notification is not shown.
 */
package com.valritix.rustorepush.wrapper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.valritix.rustorepush.PushActivity

class NotificationManagerWrapper private constructor(
    private val notificationManager: NotificationManagerCompat
) {
    fun createNotificationChannel(channelId: String, channelName: String) {
        val channel = NotificationChannelCompat
            .Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(channelName)
            .build()
        notificationManager.createNotificationChannel(channel)
    }

    fun showNotification(context: Context, data: Bundle) {
        val intent = Intent(context, PushActivity::class.java)
        // NEW_TASK is set because the intent can be started from outside an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("pushBundle", data)
        // The request code is the notification id, so each notification keeps its own
        // PendingIntent and opens with its own push.
        val pendingIntent = PendingIntent.getActivity(
            context,
            data.hashCode(),
            intent,
            (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        // The channel id is hard-coded and does not come from the bundle.
        val notification = NotificationCompat.Builder(context, "notification_push_channel")
            .setAutoCancel(true)
            .setContentTitle(data.getString("title"))
            .setContentText(data.getString("body"))
            .setSmallIcon(getImageId(context, "ic_launcher"))
            .setContentIntent(pendingIntent)
            .build()

        // The same id as the request code is used, so posting the same id again replaces the
        // earlier notification.
        notificationManager.notify(data.hashCode(), notification)
    }

    /**
     * Tries drawable first, then mipmap, and returns 0 if neither resource type has the name.
     */
    private fun getImageId(context: Context, icon: String): Int {
        val resources = context.resources
        var id = resources.getIdentifier(icon, "drawable", context.packageName)
        if (id == 0) {
            id = resources.getIdentifier(icon, "mipmap", context.packageName)
        }
        return id
    }

    companion object {

        /**
         * Holds the first wrapper created; later calls reuse it whatever context they pass.
         */
        private var instance: NotificationManagerWrapper? = null

        fun getInstance(context: Context): NotificationManagerWrapper {
            return instance ?: NotificationManagerWrapper(
                NotificationManagerCompat.from(context)
            ).also { instance = it }
        }
    }
}
