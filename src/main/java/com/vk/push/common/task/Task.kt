package com.vk.push.common.task

/**
 * The result of a piece of push work that ends later; its listeners are told when it does.
 */
abstract class Task<T> {
    abstract fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T>

    abstract fun addOnFailureListener(listener: OnFailureListener): Task<T>

    abstract fun getException(): Exception?

    abstract fun getResult(): T

    abstract fun isComplete(): Boolean

    abstract fun isSuccessful(): Boolean
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
