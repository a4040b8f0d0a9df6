package com.vk.push.core.test

/**
 * A test push as the host app sends it to this device's token.
 */
class TestPushPayload(
    val title: String,
    val body: String,
    val imageUrl: String,
    val data: Map<String, String>,
)

/**
 * The host app's answer to a test push.
 */
class SendTestPushResult(val messageId: String)
