package ru.rustore.sdk.pushclient.testpush

import com.vk.push.core.test.SendTestPushResult
import com.vk.push.core.test.TestPushPayload

/**
 * Asks the host app to send a test push to a push token.
 */
internal interface TestPushClient {
    suspend fun send(token: String, payload: TestPushPayload): Result<SendTestPushResult>
}
