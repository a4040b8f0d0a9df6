/*
 * Builds the token repository, the token sync service with its device manager, and the mode-change
 * handler, each with a logger that defaults to CommonModule's. Most builders read
 * CommonModule.appContext or analyticsCallback, so they throw IllegalStateException unless
 * CommonModule already holds a config. Every call wires fresh instances, and createTokenRepository
 * builds a complete PushHandler through PushComponentFactory. The device store inside a
 * DeviceManager always logs through the default logger, whatever logger createSyncService
 * receives.
 */
package ru.rustore.sdk.pushclient.di

import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.modechange.ClientSdkModeChangeHandler
import ru.rustore.sdk.pushclient.token.PushTokenJson
import ru.rustore.sdk.pushclient.tokendata.DefaultTokenRepository
import ru.rustore.sdk.pushclient.tokendata.DefaultTokenSyncService
import ru.rustore.sdk.pushclient.tokendata.TokenRepository
import ru.rustore.sdk.pushclient.tokendata.TokenRequestConfig
import ru.rustore.sdk.pushclient.tokendata.TokenSyncService
import ru.rustore.sdk.pushclient.device.ApiClient
import ru.rustore.sdk.pushclient.device.ApiClientImpl
import ru.rustore.sdk.pushclient.device.DeviceApi
import ru.rustore.sdk.pushclient.device.DeviceApiClient
import ru.rustore.sdk.pushclient.device.DeviceManager
import ru.rustore.sdk.pushclient.device.DeviceStore
import ru.rustore.sdk.pushclient.device.DeviceStoreImpl

/**
 * Фабрика для создания компонентов ServiceModule
 */
internal object ServiceModule {

    /**
     * Стандартный логгер для SDK
     */
    private val defaultLogger: Logger = CommonModule.logger

    /**
     * Создает TokenRepository с заданным логгером
     */
    fun createTokenRepository(
        logger: Logger = defaultLogger
    ): TokenRepository =
        DefaultTokenRepository(
            requestConfig = createRequestConfig(),
            tokenLocalDataSource = PushDependencies.tokenRepository,
            pushTokenService = PushComponentFactory.createPushTokenService(logger),
            pushTokenJsonConverter = PushTokenJson,
            logger = logger
        )

    /**
     * Создает DeviceApi
     */
    fun createRemoteDataSource(): DeviceApi =
        DeviceApiClient(CommonModule.appContext)

    /**
     * Создает DeviceManager с заданным логгером
     */
    private fun createDeviceManager(
        logger: Logger = defaultLogger
    ): DeviceManager =
        DeviceManager(
            context = CommonModule.appContext,
            remoteDataSource = createRemoteDataSource(),
            apiClient = createApiClient(),
            localDataSource = createLocalDataSource(),
            advertisingCallback = CommonModule.analyticsCallback,
            logger = logger
        )

    /**
     * Создает TokenSyncService с заданным логгером
     */
    fun createSyncService(
        logger: Logger = defaultLogger
    ): TokenSyncService =
        DefaultTokenSyncService(
            localDataSource = PushDependencies.tokenRepository,
            requestConfig = createRequestConfig(),
            deviceManager = createDeviceManager(logger),
            pushTokenJsonConverter = PushTokenJson,
            analyticsCallback = CommonModule.analyticsCallback,
            logger = logger
        )

    /**
     * Создает ClientSdkModeChangeHandler с заданным логгером
     */
    fun createLocalStore(
        logger: Logger = defaultLogger
    ): ClientSdkModeChangeHandler =
        ClientSdkModeChangeHandler(
            checkIsClientSdkModeChangedUseCase = PushServiceFactory.createTokenStorage(),
            deletePushTokenIfExistsUseCase = PushServiceFactory.createPushTokenService(logger),
            logger = logger
        )

    /**
     * Returns a new config on every call, so the repository and the sync service each get their
     * own instance, bound to the application context and the PushTokenJson converter.
     */
    fun createRequestConfig(): TokenRequestConfig =
        TokenRequestConfig(CommonModule.appContext, PushTokenJson)

    /**
     * Создает ApiClient
     */
    private fun createApiClient(): ApiClient =
        ApiClientImpl(CommonModule.appContext)
    /**
     * Создает DeviceStore со стандартным логгером
     */
    private fun createLocalDataSource(): DeviceStore =
        DeviceStoreImpl(logger = defaultLogger)
}
