/*
 * Wires the push client's services as process-wide singletons, each built on first read from
 * CommonModule's context and settings. Every lazy holder is exposed through a getter property, and
 * the private create helpers are called only inside those holders, so each dependency is built
 * once. Holders refer to each other and to PushServiceFactory only from inside initializer
 * lambdas, so declaration order can differ from use order. The debug flag in CommonModule switches
 * the token repository to a stub.
 */
package ru.rustore.sdk.pushclient.di

import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.arbiter.ArbiterInteractor
import ru.rustore.sdk.pushclient.arbiter.Dispatcher
import ru.rustore.sdk.pushclient.arbiter.Store
import ru.rustore.sdk.pushclient.registry.PushRegistry
import ru.rustore.sdk.pushclient.registry.PushRegistryProvider
import ru.rustore.sdk.pushclient.message.MessageRepository
import ru.rustore.sdk.pushclient.message.TokenService
import ru.rustore.sdk.pushclient.testmode.TestModeRepository
import ru.rustore.sdk.pushclient.testmode.TestPushSender
import ru.rustore.sdk.pushclient.testmode.VkpnsTopicRepository
import ru.rustore.sdk.pushclient.testmode.TestModeStorage
import ru.rustore.sdk.pushclient.token.PushTokenService
import ru.rustore.sdk.pushclient.token.PushTokenServiceImpl
import ru.rustore.sdk.pushclient.token.StubPushTokenService
import ru.rustore.sdk.pushclient.settings.PushSettings

internal object PushDependencies {

    private val logger: Logger = CommonModule.logger

    private fun createStore(): Store = Store(
        context = CommonModule.appContext,
        logger = logger
    )

    private fun createDispatcher(): Dispatcher = Dispatcher(CommonModule.appContext)

    private fun createRegistry(): TestModeStorage = TestModeStorage(CommonModule.appContext)

    private fun createTokenService(): TokenService = TokenService(CommonModule.appContext, logger)

    /**
     * Built without locking, unlike the other holders here, which use Kotlin's default
     * synchronized lazy.
     */
    private val hostInfoLazy = lazy(LazyThreadSafetyMode.NONE) {
        PushSettings(
            analyticsCallback = CommonModule.analyticsCallback,
        )
    }

    internal val hostInfo: PushSettings
        get() = hostInfoLazy.value

    private val configLazy = lazy {
        // The sync lambda builds a new TokenSynchronizer with a fresh token repository on each
        // call rather than reusing one.
        ArbiterInteractor(
            packageManager = CommonModule.appContext.packageManager,
            appInfoList = CommonModule.appInfoList,
            appInfo = CommonModule.appInfo,
            dispatcher = createDispatcher(),
            api = NetworkModule.createMasterHostApi(),
            persistentStore = createStore(),
            // Synchronizes the push token using the default token repository
            sync = { PushServiceFactory.createPushTokenService().syncToken() },
            logger = logger
        )
    }

    internal val config: ArbiterInteractor
        get() = configLazy.value

    private val clientLazy = lazy {
        TestModeRepository(createRegistry())
    }

    internal val client: TestModeRepository
        get() = clientLazy.value

    private val tokenLazy = lazy {
        // provider is declared below, but this line only runs on the first read of
        // tokenRepository, after the object has finished initializing, so it gets the shared
        // PushRegistry.
        MessageRepository(createTokenService(), provider, logger)
    }

    internal val tokenRepository: MessageRepository
        get() = tokenLazy.value

    private val providerLazy = lazy {
        PushRegistryProvider.create(CommonModule.appContext)
    }

    internal val provider: PushRegistry
        get() = providerLazy.value

    private val pollerLazy = lazy {
        // The initializer lambda is handed to TestPushSender, not run here; when invoked it reads
        // the test client from tokenWorker's deferred result and throws IllegalArgumentException
        // with the given message if that client is null.
        TestPushSender(
            testPushRequestClientInitializer = {
                val testPushIPCClient = PushServiceFactory.tokenWorker.getOrCreateDeferred().testPushIPCClient
                requireNotNull(testPushIPCClient) {
                    "TestPushIPCClient must be created at TestMasterHostIPCClientsFactory"
                }
            },
            rootLogger = logger
        )
    }

    internal val poller: TestPushSender
        get() = pollerLazy.value

    /**
     * Returns a new instance on each call; with debug enabled no network API service is created.
     */
    internal fun createPushTokenRepository(): PushTokenService {
        return if (CommonModule.isDebugEnabled) {
            StubPushTokenService()
        } else {
            PushTokenServiceImpl(NetworkModule.createPushApiService(), logger)
        }
    }

    private val managerLazy = lazy {
        // Shares the same PushRegistry instance as tokenRepository.
        VkpnsTopicRepository(
            api = NetworkModule.createSubscriptionApi(),
            provider = provider,
            logger = logger
        )
    }

    internal val manager: VkpnsTopicRepository
        get() = managerLazy.value
}
