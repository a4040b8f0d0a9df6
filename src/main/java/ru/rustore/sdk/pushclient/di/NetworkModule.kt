/*
 * Builds network API clients that all share one OkHttpClient, pointing each one at a host provider
 * taken from CommonModule.
 */
package ru.rustore.sdk.pushclient.di

import com.vk.push.common.Logger
import com.vk.push.core.network.data.api.VkpnsMasterHostApi
import com.vk.push.core.network.utils.HttpClientFactory
import okhttp3.OkHttpClient
import ru.rustore.sdk.pushclient.testmode.HttpApiClient
import ru.rustore.sdk.pushclient.token.PushApiService

object NetworkModule {

    /**
     * This is read once, when the object is first touched, so a config set later does not change
     * this logger.
     */
    private val logger = CommonModule.logger

    val defaultLogger: Logger get() = logger

    /**
     * The client is created on the first API factory call and reused after that; lazy's default
     * mode synchronizes that first creation.
     */
    private val httpClientLazy = lazy {
        HttpClientFactory.createClient(defaultLogger, "client_sdk/1.0.0")
    }

    private val httpClient: OkHttpClient get() = httpClientLazy.value

    fun createSubscriptionApi(): HttpApiClient =
        HttpApiClient(
            client = httpClient,
            hostInfoProvider = CommonModule.fallbackHostInfoProvider,
        )

    fun createMasterHostApi(): VkpnsMasterHostApi =
        VkpnsMasterHostApi(
            client = httpClient,
            hostInfoProvider = CommonModule.hostInfoProvider,
        )


    /**
     * The user agent comes from projectId in the config, not from the fixed string given to the
     * HTTP client.
     */
    fun createPushApiService(): PushApiService =
        PushApiService(
            client = httpClient,
            userAgent = CommonModule.sdkVersion,
            hostInfoProvider = CommonModule.hostInfoProvider,
        )
}
