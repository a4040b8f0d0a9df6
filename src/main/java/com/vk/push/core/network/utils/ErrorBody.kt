package com.vk.push.core.network.utils

import com.vk.push.core.network.model.ResponseError
import org.json.JSONException
import org.json.JSONObject

/**
 * Whether a reply's body is the service's error: a JSON object with code, message and status.
 */
internal fun hasErrorBody(body: String): Boolean = try {
    JSONObject(body).run { has("code") && has("message") && has("status") }
} catch (e: JSONException) {
    false
}

internal fun String.parseErrorResponse(): ResponseError = JSONObject(this).run {
    ResponseError(code = getInt("code"), message = getString("message"), status = getString("status"))
}
