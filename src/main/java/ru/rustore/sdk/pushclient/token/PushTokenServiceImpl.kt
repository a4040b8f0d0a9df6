/*
 * Implements PushTokenService by delegating to PushApiService, adding retries only around the
 * auth-token exchange.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.Logger

public class PushTokenServiceImpl internal constructor(
    private val api: PushApiService,
    private val logger: Logger,
) : PushTokenService {

    /**
     * Single attempt: an error Result from the API is returned unchanged.
     */
    override suspend fun sendPushToken(pushToken: String): Result<Unit> {
        return api.sendPushToken(pushToken)
    }

    override suspend fun exchangeAuthToken(authToken: String): Result<String> {
        // The exchange is retried on transient failures
        return PushTokenRetryComponent(logger).invoke {
            api.exchangeAuthToken(authToken)
        }
    }
}
