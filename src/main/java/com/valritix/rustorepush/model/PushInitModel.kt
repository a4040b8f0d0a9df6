/*
 * Builds a push-initialisation reply in one mutable JSONObject: each setter writes one key,
 * calling it again overwrites that key, and toJSON returns that same object.
 */
package com.valritix.rustorepush.model

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject

class PushInitModel {
    private var answer = JSONObject()

    fun setRegistrationId(value: String) {
        answer.put("registrationId", value)
    }

    @Throws(JSONException::class)
    fun setMessage(value: String) {
        answer.put("message", value)
    }

    @Throws(JSONException::class)
    fun setNotification(value: NotificationModel) {
        // Parsing the kotlinx JSON string back into a JSONObject nests the model as an object, not
        // a quoted string.
        answer.put("additionalData", JSONObject(Json.encodeToString(value)))
    }

    fun setError(value: String) {
        answer.put("error", value)
    }

    fun toJSON() = answer
}
