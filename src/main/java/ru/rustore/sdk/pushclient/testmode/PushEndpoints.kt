/*
 * Relative topic subscribe and unsubscribe path templates, each with one %s placeholder.
 */
package ru.rustore.sdk.pushclient.testmode

internal object PushEndpoints {
    object TopicEndpoints {
        const val subscribePath = "v1/topics/%s/subscribe"
        const val unsubscribePath = "v1/topics/%s/unsubscribe"
    }
}
