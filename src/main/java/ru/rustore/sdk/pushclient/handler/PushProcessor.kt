package ru.rustore.sdk.pushclient.handler

import android.app.Application
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.auth.PushTokenRecord
import ru.rustore.sdk.pushclient.message.MessageRepository

/**
 * Starts receiving pushes: the master host's auth client is resolved and the host recorded, then
 * [start]'s block runs. With no host to reach, the block does not run.
 */
internal class PushProcessor(
    private val pushTokenService: MessageRepository,
    private val byRemoteMessage: suspend () -> PushTokenRecord,
    logger: Logger,
) {
    private val logger = logger.createLogger(this)

    suspend fun start(application: Application, onStarted: suspend () -> Unit) {
        val host = runCatching { byRemoteMessage().host }
            .onFailure { logger.error("Push host is not available for ${application.packageName}", it) }
            .getOrNull() ?: return
        pushTokenService.attach(host)
        onStarted()
    }
}
