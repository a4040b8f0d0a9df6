/*
 * Sends a test notification asynchronously: it returns a CompletableTask at once, then a coroutine
 * in the injected scope fetches the push token, sends it with the payload through the test-push
 * sender, and completes the task via TaskResultBridge.
 */
package ru.rustore.sdk.pushclient.testpush

import com.vk.push.common.Logger
import com.vk.push.common.task.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import ru.rustore.sdk.pushclient.taskutils.TaskResultBridge
import ru.rustore.sdk.pushclient.notification.PushNotification
import ru.rustore.sdk.pushclient.domain.TestPushSender
import ru.rustore.sdk.pushclient.tasks.CompletableTask

internal class TestNotificationSenderImpl(
    private val scope: CoroutineScope,
    private val getPushToken: suspend () -> Result<String>,
    private val sendTestPushRequestUseCase: TestPushSender,
    logger: Logger,
) : TestNotificationSender {

    private val logger = logger.createLogger(this)

    override fun sendTestNotification(testNotificationPayload: PushNotification): Task<Unit> {
        val task = CompletableTask<Unit>()

        logger.info("send test notification")

        scope.launch {
            supervisorScope {
                // The token result (success or failure) is handed to the use case as is
                val pushToken = getPushToken()
                // The empty map discards the sender's success value, so the result fits
                // Task<Unit>.
                val result =
                    sendTestPushRequestUseCase.sendTestPush(pushToken, testNotificationPayload)
                        .map {}
                TaskResultBridge.complete(result, task)
            }
        }

        // The task may still be pending here, and callers get the outcome only through it.
        return task
    }
}
