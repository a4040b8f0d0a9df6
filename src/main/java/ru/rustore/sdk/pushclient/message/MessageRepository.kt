package ru.rustore.sdk.pushclient.message

import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.registry.PushRegistry

/**
 * The SDK's local store: the kept messages, and the push token and host in the registry.
 */
internal class MessageRepository(
    private val tokenService: TokenService,
    private val registry: PushRegistry,
    logger: Logger,
) {
    private val logger = logger.createLogger(this)

    suspend fun clear() = tokenService.clear()

    suspend fun attach(host: AppInfo) {
        logger.debug("push host ${host.packageName}")
        registry.attach(host)
    }

    suspend fun getToken(): String? = registry.getPushToken()

    suspend fun saveToken(pushToken: String) = registry.saveToken(pushToken)

    suspend fun deleteToken(pushToken: String) = registry.deleteToken(pushToken)
}
