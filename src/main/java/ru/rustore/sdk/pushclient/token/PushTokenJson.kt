/*
 * Turns a push token string into a single-field JSON object text.
 */
package ru.rustore.sdk.pushclient.token

import org.json.JSONObject

object PushTokenJson {

    private const val pushTokenKey = "push_token"

    // { "push_token": "token" }
    fun toJson(token: String): String =
        JSONObject().put(pushTokenKey, token).toString()
}
