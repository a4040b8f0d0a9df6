/*
 * Subscribes to a topic through the repository and completes the caller's task with Unit or the
 * wrapped error.
 */
package ru.rustore.sdk.pushclient.domain

import kotlinx.coroutines.supervisorScope
import ru.rustore.sdk.pushclient.tasks.CompletableTask
import ru.rustore.sdk.pushclient.testmode.VkpnsTopicRepository

internal class VkpnsTopicSubscriber(
    private val vkpnsTopicRepository: VkpnsTopicRepository,
) {

    suspend fun subscribeToTopic(task: CompletableTask<Unit>, topic: String) {
        val result = vkpnsTopicRepository.subscribe(topic)
        supervisorScope {
            if (result.isSuccess) {
                task.setResult(Unit)
            }

            // A Result is either success or failure, so exactly one branch completes the task.
            result.exceptionOrNull()?.let {
                task.setException(Exception(it))
            }
        }
    }
}
