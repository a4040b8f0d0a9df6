/*
 * Wraps strings as OkHttp request bodies typed as UTF-8 JSON.
 */
package com.vk.push.core.network.utils

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal const val jsonMediaType = "application/json; charset=utf-8"

/**
 * The media type string is parsed again on every call.
 */
internal fun String.toJsonRequestBody(): RequestBody = toRequestBody(jsonMediaType.toMediaType())
