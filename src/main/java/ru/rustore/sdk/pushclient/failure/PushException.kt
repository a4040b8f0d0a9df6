/*
 * Sealed failure hierarchy for the push client: permanent failures report not retryable, while
 * retryable and recoverable ones override the flag to true.
 */
package ru.rustore.sdk.pushclient.failure

public sealed class PushException : RuntimeException() {

    /**
     * Subclasses override this flag, and isRetryable reads it.
     */
    protected open var retryable: Boolean = false

    public fun isRetryable(): Boolean = retryable

    public class PermanentException(override val message: String) :
        PushException()

    public class RetryableException(override val message: String) :
        PushException() {
        override var retryable: Boolean = true
    }

    public class RecoverableException(override val message: String) :
        PushException() {
        override var retryable: Boolean = true
    }
}
