package ru.rustore.sdk.pushclient.testpush

import com.vk.push.common.task.Task
import ru.rustore.sdk.pushclient.notification.PushNotification

/**
 * Отправляет тестовое уведомление.
 */
internal interface TestNotificationSender {

    /**
     * Отправляет тестовое уведомление с содержимым [testNotificationPayload].
     */
    fun sendTestNotification(testNotificationPayload: PushNotification): Task<Unit>
}
