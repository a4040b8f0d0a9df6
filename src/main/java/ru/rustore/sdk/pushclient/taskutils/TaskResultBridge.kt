package ru.rustore.sdk.pushclient.taskutils

import com.vk.push.common.task.Task
import ru.rustore.sdk.pushclient.tasks.CompletableTask

/**
 * Turns a Kotlin Result into the outcome of a push task.
 */
internal object TaskResultBridge {

    @Suppress("UNCHECKED_CAST")
    fun <T> failed(e: Exception): Task<T> =
        CompletableTask<Any>().apply { setException(e) } as Task<T>

    fun <T : Any> complete(result: Result<T>, task: CompletableTask<T>) {
        result.onSuccess { task.setResult(it) }
            .onFailure { task.setException(it as? Exception ?: Exception(it)) }
    }
}
