/*
 * Implements Logger by forwarding each level to the matching android.util.Log call under one
 * stored tag, while createLogger derives child loggers whose tags join parent and child with a
 * colon.
 */
package ru.rustore.sdk.pushclient.common.logger

import android.util.Log
import com.vk.push.common.Logger

internal class DefaultLogger(private val tag: String? = null) : Logger {
    override fun createLogger(tag: String): Logger {
        // For example, a parent tagged "Sdk" asked for child "Net" gives "Sdk:Net", and an
        // untagged parent gives "Net".
        val resultTag = if (this.tag != null) {
            "${this.tag}:$tag"
        } else {
            tag
        }
        return DefaultLogger(resultTag)
    }

    override fun debug(message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        Log.i(tag, message, throwable)
    }

    override fun verbose(message: String, throwable: Throwable?) {
        Log.v(tag, message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }
}
