package com.vk.push.core.retry

import com.vk.push.common.Logger
import com.vk.push.core.backoff.BackOff
import kotlinx.coroutines.delay

/**
 * Runs a request again, after the back-off's delay, while it fails with an error that the
 * subclass says is worth retrying and attempts remain.
 */
open class RequestRetryComponent(private val backOff: BackOff) {
    open val logger: Logger? = null

    open fun isRetryableError(exception: Throwable): Boolean = false

    suspend operator fun <T> invoke(block: suspend () -> Result<T>): Result<T> {
        var result = block()
        var retry = 1
        while (retry < backOff.maxAttempts) {
            val error = result.exceptionOrNull() ?: return result
            if (!isRetryableError(error)) {
                return result
            }
            logger?.warn("Request failed, retry $retry of ${backOff.maxAttempts - 1}", error)
            delay(backOff.delayMillis(retry))
            result = block()
            retry++
        }
        return result
    }

    companion object {
        fun createDefaultBackOffForRequest(): BackOff =
            BackOff(initialDelayMillis = 500, multiplier = 2.0, maxAttempts = 4)
    }
}
