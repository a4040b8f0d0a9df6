package ru.rustore.sdk.pushclient.message

import android.content.Context
import com.vk.push.common.Logger

/**
 * The messages that the SDK keeps between starts, in the app's private preferences.
 */
internal class TokenService(context: Context, logger: Logger) {

    private val logger = logger.createLogger(this)
    private val preferences = context.getSharedPreferences("vkpns_messages", Context.MODE_PRIVATE)

    fun clear() {
        logger.debug("clear stored messages")
        preferences.edit().clear().apply()
    }
}
