package com.vk.push.common.analytics

/**
 * Told each analytics event of the push SDK, with its parameters.
 */
fun interface AnalyticsCallback {
    fun onAnalyticsEvent(eventName: String, params: Map<String, String>)
}
