/*
 * Builds the token, test-push and topic-subscription use cases on top of the singletons held by
 * PushDependencies. Most factory functions return a new wrapper on each call while the wrapped
 * repository stays shared; only tokenWorker is cached. Reading tokenWorker first triggers
 * construction of PushDependencies.config, and the test push client in PushDependencies relies on
 * tokenWorker in turn.
 */
package ru.rustore.sdk.pushclient.di

import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.factory.DefaultIPCClientsFactory
import ru.rustore.sdk.pushclient.factory.IPCClientsFactory
import ru.rustore.sdk.pushclient.factory.TestIPCClientsFactory
import ru.rustore.sdk.pushclient.domain.ClientSdkModeUseCase
import ru.rustore.sdk.pushclient.domain.MasterHostInfoFetcher
import ru.rustore.sdk.pushclient.domain.TestPushSender
import ru.rustore.sdk.pushclient.usecase.TokenScheduler
import ru.rustore.sdk.pushclient.usecase.TokenSynchronizer
import ru.rustore.sdk.pushclient.domain.VkpnsTopicSubscriber
import ru.rustore.sdk.pushclient.token.PushTokenService

internal object PushServiceFactory {

    internal val logger: Logger = CommonModule.logger

    /**
     * Called only from the tokenWorker holder, so a single IPC clients factory exists; the debug
     * flag picks the test variant, and both variants receive sdkVersion as projectId.
     */
    private fun createClient(logger: Logger = PushServiceFactory.logger): IPCClientsFactory {
        return if (CommonModule.isDebugEnabled) {
            TestIPCClientsFactory(
                context = CommonModule.appContext,
                projectId = CommonModule.sdkVersion,
                logger = logger
            )
        } else {
            DefaultIPCClientsFactory(
                context = CommonModule.appContext,
                projectId = CommonModule.sdkVersion,
                logger = logger
            )
        }
    }

    /**
     * Unless a repository is passed, the default argument makes a new one per call, so each
     * synchronizer has its own repository but shares the PushRegistry.
     */
    internal fun createPushTokenService(
        logger: Logger = PushServiceFactory.logger,
        pushTokenRepository: PushTokenService = PushDependencies.createPushTokenRepository(),
    ): TokenSynchronizer {
        return TokenSynchronizer(pushTokenRepository, PushDependencies.provider, logger)
    }

    private val workerLazy = lazy {
        MasterHostInfoFetcher(
            arbiterInteractor = PushDependencies.config,
            masterHostIPCClientsFactory = createClient(),
        )
    }

    internal val tokenWorker: MasterHostInfoFetcher
        get() = workerLazy.value

    internal fun createTokenStorage(): ClientSdkModeUseCase {
        return ClientSdkModeUseCase(PushDependencies.client)
    }

    internal fun createTokenSync(
        logger: Logger = PushServiceFactory.logger,
    ): TestPushSender {
        return TestPushSender(PushDependencies.poller, logger)
    }

    /**
     * This and createTokenScheduler wrap the same VkpnsTopicRepository.
     */
    internal fun createTokenTimer(): VkpnsTopicSubscriber {
        return VkpnsTopicSubscriber(PushDependencies.manager)
    }

    internal fun createTokenScheduler(): TokenScheduler {
        return TokenScheduler(PushDependencies.manager)
    }
}
