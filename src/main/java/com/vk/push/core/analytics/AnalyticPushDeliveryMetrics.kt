package com.vk.push.core.analytics

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * The push delivery events told to the app's analytics callback.
 */
object AnalyticPushDeliveryMetrics {

    object CheckAppCanShowNotificationEvent {
        const val eventName = "check_app_can_show_notification"

        fun getParams(context: Context): Map<String, String> =
            mapOf("can_show" to NotificationManagerCompat.from(context).areNotificationsEnabled().toString())
    }
}
