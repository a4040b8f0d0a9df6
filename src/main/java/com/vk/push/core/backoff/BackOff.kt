package com.vk.push.core.backoff

/**
 * How long to wait before each retry of a request: the delay grows by the multiplier, up to the
 * most attempts.
 */
class BackOff(
    private val initialDelayMillis: Long,
    private val multiplier: Double,
    val maxAttempts: Int,
) {
    /** The delay before the given retry, counted from 1. */
    fun delayMillis(retry: Int): Long {
        var delay = initialDelayMillis.toDouble()
        repeat(retry - 1) { delay *= multiplier }
        return delay.toLong()
    }
}
