/*
 * Sends a test push for the obtained token through the test-mode repository and logs the attempt,
 * or returns a failure when the token request failed.
 */
package ru.rustore.sdk.pushclient.domain

import com.vk.push.common.Logger
import com.vk.push.core.test.SendTestPushResult
import ru.rustore.sdk.pushclient.notification.PushNotification
import ru.rustore.sdk.pushclient.testmode.TestPushSender as TestPushRepository

internal class TestPushSender(
    private val testPushRepository: TestPushRepository,
    private val logger: Logger,
) {
    suspend fun sendTestPush(
        pushTokenResult: Result<String>,
        testNotificationPayload: PushNotification,
    ): Result<SendTestPushResult> {
        // Only a failed token result stops here.
        return if (!pushTokenResult.isSuccess) {
            logger.warn("Unable to send test push, token is not exists. You need to get Push Token before use sendTestPush")
            // The token error is wrapped in a new Exception, so callers find it as the cause
            // rather than as the thrown type.
            Result.failure(Exception(pushTokenResult.exceptionOrNull()))
        } else {
            logger.info("Start send test push")
            testPushRepository.sendTestPush(
                pushTokenResult.getOrThrow(),
                testNotificationPayload
            )
        }
    }
}
