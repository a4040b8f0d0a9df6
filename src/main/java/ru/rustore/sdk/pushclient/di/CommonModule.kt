/*
 * Holds the process-wide SDK configuration and recomputes each shared value from it on every read.
 * setConfig stores a config, and the config-backed getters throw IllegalStateException until one
 * has been set. Only logger falls back to a DefaultLogger, so it can be read before setup.
 */
package ru.rustore.sdk.pushclient.di

import android.app.Application
import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.DefaultLogger
import com.vk.push.common.HostInfoProvider
import com.vk.push.common.Logger
import com.vk.push.common.analytics.AnalyticsCallback
import com.vk.push.core.network.PusherHostProvider
import ru.rustore.sdk.pushclient.api.VkpnsConfig
import ru.rustore.sdk.pushclient.host.PushTopicsHostInfo

object CommonModule {
    private var config: VkpnsConfig? = null
    private var debugEnabled: Boolean = false
    
    fun setConfig(config: VkpnsConfig) {
        // The outer check skips locking when a config equal to the stored one is passed again. The
        // inner check repeats the test under the lock, so racing callers with the same config
        // store it only once.
        if (CommonModule.config != config) {
            synchronized(this@CommonModule) {
                if (CommonModule.config != config) {
                    CommonModule.config = config
                }
            }
        }
    }

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }


    private val vkpnsPushConfig: VkpnsConfig
        get() = config ?: throw IllegalStateException(
            "CommonModule.init() must be called before accessing its members"
        )

    val appContext: Context get() = vkpnsPushConfig.application.applicationContext
    val sdkVersion: String get() = vkpnsPushConfig.projectId
    val application: Application get() = vkpnsPushConfig.application
    val appInfo: AppInfo get() = vkpnsPushConfig.default
    val appInfoList: List<AppInfo> get() = vkpnsPushConfig.providers
    /**
     * When the config has no provider, every read returns a new default instance. The fallback
     * provider below works the same way.
     */
    val hostInfoProvider: HostInfoProvider
        get() = vkpnsPushConfig.hostInfoProvider ?: PusherHostProvider()
    val fallbackHostInfoProvider: HostInfoProvider 
        get() = vkpnsPushConfig.topicHostInfoProvider ?: PushTopicsHostInfo()
    val analyticsCallback: AnalyticsCallback get() = vkpnsPushConfig.analyticsCallback
    val isDebugEnabled: Boolean get() = debugEnabled
    val logger: Logger get() = config?.logger ?: DefaultLogger(VKPNS_TAG)


    const val VKPNS_TAG = "VkpnsClientSdk"

    fun createLogger(any: Any): Logger {
        return logger.createLogger(any)
    }

    fun createTaggedLogger(tag: String): Logger {
        return logger.createLogger(tag)
    }
}
