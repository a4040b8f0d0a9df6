package com.vk.push.core.network.utils

import com.vk.push.common.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The push SDK's HTTP client: every request carries the SDK's user agent and is logged.
 */
object HttpClientFactory {
    fun createClient(logger: Logger, userAgent: String): OkHttpClient {
        val httpLogger = logger.createLogger("Http")
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().header("User-Agent", userAgent).build()
                httpLogger.debug("${request.method} ${request.url}")
                chain.proceed(request)
            }
            .build()
    }
}
