/*
 * Supplies the retry decision for RequestRetryComponent, which receives the BackOff given here or
 * its default request back-off; only network failures, rate limiting and server errors count as
 * retryable.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.Logger
import com.vk.push.core.backoff.BackOff
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.retry.RequestRetryComponent
import java.io.IOException

public class PushTokenRetryComponent internal constructor(
    logger: Logger,
    backOff: BackOff = RequestRetryComponent.createDefaultBackOffForRequest()
) : RequestRetryComponent(backOff) {

    /**
     * Child logger derived from the injected one.
     */
    override val logger: Logger = logger.createLogger("PushTokenRequestRetryComponent")

    // Network errors, rate limiting and server errors are worth retrying
    override fun isRetryableError(exception: Throwable): Boolean {
        return when {
            // Also covers IOException subclasses such as SocketTimeoutException.
            exception is IOException -> true

            // Only 429 among 4xx codes retries; 400 returns false.
            exception is VkpnsRequestException && exception.httpStatusCode == 429 -> true

            // Inclusive range: 500 and 599 retry, 600 does not.
            exception is VkpnsRequestException && exception.httpStatusCode in 500..599 -> true

            else -> false
        }
    }
}
