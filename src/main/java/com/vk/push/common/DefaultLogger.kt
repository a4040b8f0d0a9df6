/*
 * Logger implementation that writes each level to android.util.Log under its tag; createLogger
 * derives child loggers whose tags chain the parent and child names with a colon.
 */
package com.vk.push.common

import android.util.Log

class DefaultLogger(val tag: String? = null) : Logger {
    override fun createLogger(tag: String): Logger {
        // For example, DefaultLogger("Push").createLogger("Client") gets tag "Push:Client", while
        // an untagged logger gives plain "Client".
        return if (this.tag == null) {
            DefaultLogger(tag)
        } else {
            DefaultLogger("${this.tag}:$tag")
        }
    }

    override fun verbose(message: String, throwable: Throwable?) {
        Log.v(tag, message, throwable)
    }

    override fun debug(message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        Log.i(tag, message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
