package ru.rustore.sdk.pushclient.taskutils

import com.vk.push.common.task.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until a push task ends and gives its outcome as a Result.
 */
internal object TaskAwaiter {

    suspend fun <T> await(task: Task<T>): Result<T> = suspendCancellableCoroutine { cont ->
        task.addOnSuccessListener { if (cont.isActive) cont.resume(Result.success(it)) }
        task.addOnFailureListener { if (cont.isActive) cont.resume(Result.failure(it)) }
    }
}
