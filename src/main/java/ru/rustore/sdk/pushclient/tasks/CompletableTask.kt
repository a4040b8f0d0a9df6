/*
 * A Task whose outcome is set once from outside through setResult or setException; listeners
 * registered before completion are notified then, and listeners added later are called
 * immediately. Completion lives in two volatile fields, and since T is non-null, either field
 * being non-null means done. The setters and the add-listener methods share one lock, so a
 * listener cannot be added between the completion check and the notification and then be missed.
 */
package ru.rustore.sdk.pushclient.tasks

import com.vk.push.common.task.OnFailureListener
import com.vk.push.common.task.OnSuccessListener
import com.vk.push.common.task.Task
import java.util.concurrent.CopyOnWriteArraySet

internal class CompletableTask<T : Any> : Task<T>() {

    @Volatile
    @JvmField
    var completedResult: T? = null

    @Volatile
    @JvmField
    var completedException: Exception? = null

    @JvmField
    val successListeners: MutableSet<OnSuccessListener<T>> = CopyOnWriteArraySet()

    @JvmField
    val failureListeners: MutableSet<OnFailureListener> = CopyOnWriteArraySet()

    // Only the first completion (result or exception) takes effect
    @Synchronized
    fun setException(e: Exception) {
        if (isComplete()) {
            return
        }
        completedException = e
        for (listener in failureListeners) {
            listener.onFailure(e)
        }
        // Each listener is notified once and then dropped, and later failure listeners are run
        // directly by addOnFailureListener instead.
        failureListeners.clear()
    }

    @Synchronized
    fun setResult(result: T) {
        if (isComplete()) {
            return
        }
        completedResult = result
        for (listener in successListeners) {
            listener.onSuccess(result)
        }
        successListeners.clear()
    }

    @Synchronized
    override fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        if (isComplete()) {
            // After success completedException is null, so a failure listener added late is never
            // called or stored; success listeners behave the same way after failure.
            completedException?.let { listener.onFailure(it) }
            return this
        }
        failureListeners.add(listener)
        return this
    }

    @Synchronized
    override fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        if (isComplete()) {
            completedResult?.let { listener.onSuccess(it) }
            return this
        }
        successListeners.add(listener)
        return this
    }

    override fun getException(): Exception? {
        return completedException
    }

    override fun getResult(): T {
        // Before completion this throws IllegalStateException, and after failure it rethrows the
        // stored exception.
        return completedResult
            ?: throw (completedException ?: IllegalStateException("Task is not yet completed!"))
    }

    override fun isComplete(): Boolean {
        return completedResult != null || completedException != null
    }

    override fun isSuccessful(): Boolean {
        return completedResult != null && completedException == null
    }
}
