package ru.rustore.sdk.pushclient.settings

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vk.push.common.analytics.AnalyticsCallback

/**
 * Registered for the app's activities once pushes are started; the SDK keeps nothing per
 * activity, so each event is let pass.
 */
internal class PushSettings(
    private val analyticsCallback: AnalyticsCallback,
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
