package com.vk.push.common

/**
 * The push SDK's logging, by level; a logger makes named loggers under itself.
 */
interface Logger {
    fun createLogger(tag: String): Logger

    /** A logger named after the object's class. */
    fun createLogger(any: Any): Logger = createLogger(any.javaClass.simpleName)

    fun verbose(message: String, throwable: Throwable? = null)

    fun debug(message: String, throwable: Throwable? = null)

    fun info(message: String, throwable: Throwable? = null)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)
}
