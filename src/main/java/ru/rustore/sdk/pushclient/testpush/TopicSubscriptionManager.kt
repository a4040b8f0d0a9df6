package ru.rustore.sdk.pushclient.testpush

import com.vk.push.common.task.Task

/**
 * Управляет подписками приложений на топики.
 */
interface TopicSubscriptionManager {

    /**
     * Подписывает приложение на [topic].
     */
    fun subscribe(topic: String): Task<Unit>

    /**
     * Отписывает приложение от [topic].
     */
    fun unsubscribe(topic: String): Task<Unit>
}
