package ru.rustore.sdk.pushclient.api

import android.app.Application
import com.vk.push.common.AppInfo
import com.vk.push.common.DefaultLogger
import com.vk.push.common.HostInfoProvider
import com.vk.push.common.Logger
import com.vk.push.common.analytics.AnalyticsCallback
import com.vk.push.core.ipc.RuStore

/**
 * Конфигурация SDK
 */
data class VkpnsConfig(

    /**
     * Application
     */
    val application: Application,

    /**
     * Идентификатор проекта
     */
    val projectId: String,

    /**
     * Обработчик аналитического коллбека
     */
    val analyticsCallback: AnalyticsCallback = AnalyticsCallback { _, _ -> },

    /**
     * Обработчик логов
     */
    val logger: Logger = DefaultLogger("VkpnsClientSDK"),

    /**
     * Список дополнительных провайдеров авторизации
     */
    val additionalAuthProviders: List<AppInfo> = emptyList(),

    /**
     * Список дополнительных push-провайдеров
     */
    val additionalPushProviders: List<AppInfo> = emptyList(),

    /**
     * Поставщик данных о хосте
     */
    val hostInfoProvider: HostInfoProvider? = null,

    /**
     * Поставщик данных о хосте для подписок на топики
     */
    val topicHostInfoProvider: HostInfoProvider? = null,

    /** Информация о приложении по умолчанию */
    val default: AppInfo = RuStore.appInfo,

    /** Список [AppInfo] провайдеров. */
    val providers: List<AppInfo> = emptyList(),

    /**
     * Включение тестового режима
     */
    val testModeEnabled: Boolean = false,
) {

    /**
     * Добавить [AppInfo] в список дополнительных провайдеров авторизации.
     */
    fun addAuthProvider(appInfo: AppInfo): VkpnsConfig {
        // Appends to a fresh copy, so this config's list is left as it was. Duplicates are not
        // filtered, so adding one AppInfo twice lists it twice.
        val newAuthProviders = additionalAuthProviders.toMutableList()
        newAuthProviders.add(appInfo)

        return copy(additionalAuthProviders = newAuthProviders)
    }

    // Same copy-then-append as addAuthProvider. The receiver stays unchanged.
    fun addPushProvider(appInfo: AppInfo): VkpnsConfig {
        val newPushProviders = additionalPushProviders.toMutableList()
        newPushProviders.add(appInfo)

        return copy(additionalPushProviders = newPushProviders)
    }

    fun withHostInfoProvider(hostInfoProvider: HostInfoProvider): VkpnsConfig {
        return copy(hostInfoProvider = hostInfoProvider)
    }

    // Sets only the topic provider. hostInfoProvider keeps its value.
    fun withTopicHostInfoProvider(hostInfoProvider: HostInfoProvider): VkpnsConfig {
        return copy(topicHostInfoProvider = hostInfoProvider)
    }

    /**
     * Установить информацию о приложении по умолчанию.
     */
    fun withAppInfo(host: AppInfo): VkpnsConfig {
        return copy(default = host)
    }

    /**
     * Заменить список провайдеров.
     */
    fun withProviders(hosts: List<AppInfo>): VkpnsConfig {
        // Replaces the whole list instead of appending. The given list is stored as passed, so
        // later changes to a mutable list show through.
        return copy(providers = hosts)
    }

    /**
     * Включить или выключить тестовый режим.
     */
    fun withTestModeEnabled(testModeEnabled: Boolean): VkpnsConfig {
        return copy(testModeEnabled = testModeEnabled)
    }
}
