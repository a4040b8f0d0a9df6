/*
 * Sends a test push to a device token: on the given dispatcher, IO by default, it logs the masked
 * token, builds a client through the supplied suspend initializer, and sends the notification
 * converted to a test payload, returning the client's result.
 */
package ru.rustore.sdk.pushclient.testmode

import com.vk.push.common.Logger
import com.vk.push.core.test.SendTestPushResult
import com.vk.push.core.utils.hideSensitive
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.rustore.sdk.pushclient.testpush.TestPushClient
import ru.rustore.sdk.pushclient.notification.PushNotification
import ru.rustore.sdk.pushclient.mapper.toTestPushPayload

internal class TestPushSender(
    private val testPushRequestClientInitializer: suspend () -> TestPushClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    rootLogger: Logger
) {

    private val logger = rootLogger.createLogger(this)

    suspend fun sendTestPush(
        token: String,
        notification: PushNotification
    ): Result<SendTestPushResult> {
        return withContext(dispatcher) {
            logger.info("send test push to token = ${token.hideSensitive()}")
            // A client is created on each send call.
            val client = testPushRequestClientInitializer()
            client.send(token, notification.toTestPushPayload())
        }
    }
}
