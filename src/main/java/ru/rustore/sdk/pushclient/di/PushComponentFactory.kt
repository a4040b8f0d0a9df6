/*
 * Assembles the push handler, the test-notification sender, the topic manager and the push
 * processor, passing each a logger that defaults to CommonModule's. Each call constructs a new
 * component and wires it to repositories and services obtained from PushDependencies and
 * PushServiceFactory. The default logger is captured when this object first loads, so CommonModule
 * must already hold its config for a configured logger to be used.
 */
package ru.rustore.sdk.pushclient.di

import com.vk.push.common.Logger
import kotlinx.coroutines.CoroutineScope
import ru.rustore.sdk.pushclient.handler.PushHandler
import ru.rustore.sdk.pushclient.handler.PushProcessor
import ru.rustore.sdk.pushclient.mapper.toHostInfoDto
import ru.rustore.sdk.pushclient.testpush.DefaultPushTokenController
import ru.rustore.sdk.pushclient.testpush.TestNotificationSender
import ru.rustore.sdk.pushclient.testpush.TestNotificationSenderImpl
import ru.rustore.sdk.pushclient.testpush.TopicSubscriptionManager
import ru.rustore.sdk.pushclient.token.PushTokenJson

/**
 * Фабрика для создания компонентов Push SDK.
 */
internal object PushComponentFactory {

    /**
     * Стандартный логгер для SDK
     */
    private val defaultLogger: Logger = CommonModule.logger


    fun createPushTokenService(
        logger: Logger = defaultLogger
    ): PushHandler {
        // Один и тот же репозиторий передаётся и обработчику, и сервису токена
        val pushTokenRepository = PushDependencies.createPushTokenRepository()
        // The device-info lambda reaches tokenWorker only when PushHandler invokes it, not while
        // the handler is being built. It maps the worker's result to a host-info DTO.
        return PushHandler(
            tokenRepository = PushDependencies.tokenRepository,
            deviceInfoInteractor = { PushServiceFactory.tokenWorker.getOrCreateDeferred().toHostInfoDto() },
            firebaseInteractor = pushTokenRepository,
            pushTokenJsonConverter = PushTokenJson,
            sdkModeHandler = PushServiceFactory.createPushTokenService(logger, pushTokenRepository),
            logger = logger
        )
    }

    fun createPushTokenProvider(
        scope: CoroutineScope,
        getPushToken: suspend () -> Result<String>,
        logger: Logger = defaultLogger
    ): TestNotificationSender =
        TestNotificationSenderImpl(
            scope = scope,
            getPushToken = getPushToken,
            sendTestPushRequestUseCase = PushServiceFactory.createTokenSync(),
            logger = logger
        )

    fun createPushTokenController(
        scope: CoroutineScope,
        logger: Logger = defaultLogger
    ): TopicSubscriptionManager =
        DefaultPushTokenController(
            scope = scope,
            pushTokenTimer = PushServiceFactory.createTokenTimer(),
            pushTokenScheduler = PushServiceFactory.createTokenScheduler(),
            logger = logger
        )

    /**
     * Like deviceInfoInteractor above, byRemoteMessage waits until PushProcessor calls it before
     * reading the worker's authIPCClient.
     */
    fun createPushTokenRegistrar(
        logger: Logger = defaultLogger
    ): PushProcessor =
        PushProcessor(
            pushTokenService = PushDependencies.tokenRepository,
            byRemoteMessage = { PushServiceFactory.tokenWorker.getOrCreateDeferred().authIPCClient },
            logger = logger
        )
}
