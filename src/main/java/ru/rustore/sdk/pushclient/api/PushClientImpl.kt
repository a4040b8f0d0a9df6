/*
 * Keeps one process-wide push client behind a companion object that serves as the public entry
 * point: each call checks for an instance, and either logs a warning and fails or delegates to it.
 * initialize pushes a config into CommonModule, builds the instance and launches a startup
 * coroutine that handles the test-mode change, clears storage and starts the processor. The
 * processor's callback registers lifecycle callbacks and syncs the token. Token requests, deletion
 * and master refresh run as coroutines on one shared scope and report back through CompletableTask
 * results.
 */
package ru.rustore.sdk.pushclient.api

import android.app.Application
import android.util.Log
import com.vk.push.common.Logger
import com.vk.push.common.analytics.AnalyticsCallback
import com.vk.push.common.task.Task
import com.vk.push.core.analytics.AnalyticPushDeliveryMetrics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ru.rustore.sdk.pushclient.handler.PushHandler
import ru.rustore.sdk.pushclient.handler.PushProcessor
import ru.rustore.sdk.pushclient.taskutils.TaskAwaiter
import ru.rustore.sdk.pushclient.taskutils.TaskResultBridge
import ru.rustore.sdk.pushclient.arbiter.ArbiterInteractor
import ru.rustore.sdk.pushclient.di.CommonModule
import ru.rustore.sdk.pushclient.di.PushComponentFactory
import ru.rustore.sdk.pushclient.di.PushDependencies
import ru.rustore.sdk.pushclient.di.PushServiceFactory
import ru.rustore.sdk.pushclient.di.ServiceModule
import ru.rustore.sdk.pushclient.modechange.ClientSdkModeChangeHandler
import ru.rustore.sdk.pushclient.notification.PushNotification
import ru.rustore.sdk.pushclient.domain.MasterHostInfoFetcher
import ru.rustore.sdk.pushclient.message.MessageRepository
import ru.rustore.sdk.pushclient.tasks.CompletableTask
import ru.rustore.sdk.pushclient.testpush.TestNotificationSender
import ru.rustore.sdk.pushclient.testpush.TopicSubscriptionManager
import ru.rustore.sdk.pushclient.settings.PushSettings

/**
 * The constructor is private, so instances come only from the companion's initialize.
 */
internal class PushClientImpl private constructor(config: VkpnsConfig) : TopicSubscriptionManager, TestNotificationSender {

    /**
     * Holds the startup coroutine from startJob and stays null until then; testClient's token
     * supplier joins it, so a token is requested only after startup has finished or been
     * cancelled.
     */
    private var job: Job? = null

    private val application: Application
    private val logger: Logger
    private val analyticsCallback: AnalyticsCallback

    /**
     * The config must reach CommonModule before application, logger and analyticsCallback are read
     * back from it, so this block sets it first.
     */
    init {
        val commonModule = CommonModule
        commonModule.setConfig(config)
        commonModule.setDebugEnabled(config.testModeEnabled)
        application = commonModule.application
        logger = commonModule.logger
        analyticsCallback = commonModule.analyticsCallback
    }

    private val repository: MessageRepository by lazy {
        PushDependencies.tokenRepository
    }
    /**
     * These settings are registered as the application's activity lifecycle callbacks in
     * registerCallbacks.
     */
    private val settings: PushSettings by lazy(LazyThreadSafetyMode.NONE) {
        PushDependencies.hostInfo
    }
    private val tokenManager: ClientSdkModeChangeHandler by lazy {
        ServiceModule.createLocalStore(logger)
    }
    private val deliveryTracker: ArbiterInteractor by lazy {
        PushDependencies.config
    }

    private val subscriptionManager: MasterHostInfoFetcher by lazy {
        PushServiceFactory.tokenWorker
    }

    /**
     * Every coroutine this instance launches runs in this scope, and cancelAll cancels it when
     * initialize replaces the instance, which stops the old instance's pending work.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    val pushHandler: PushHandler by lazy {
        PushComponentFactory.createPushTokenService(logger)
    }

    private val pushProcessor: PushProcessor by lazy {
        PushComponentFactory.createPushTokenRegistrar(logger)
    }

    private val pushClient: TopicSubscriptionManager by lazy {
        PushComponentFactory.createPushTokenController(scope, logger)
    }

    /**
     * The supplier waits for the startup job, then awaits the companion's requestToken, which
     * looks up the current instance again rather than capturing this one.
     */
    private val testClient: TestNotificationSender by lazy {
        PushComponentFactory.createPushTokenProvider(
            scope,
            {
                // Waits for the startup job before requesting a token
                job?.join()
                TaskAwaiter.await(requestToken())
            },
            logger
        )
    }

    private suspend fun clearStorage() {
        repository.clear()
    }

    /**
     * Called only from initialize, before a new instance replaces this one.
     */
    private fun cancelAll() {
        scope.cancel()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Returns at once; pushHandler completes the task on the IO dispatcher, and the companion's
     * deleteToken has already handed that task to the caller.
     */
    private fun deleteToken(task: CompletableTask<Unit>) {
        logger.info("Delete current push token")
        scope.launch(Dispatchers.IO) {
            pushHandler.deleteToken(task)
        }
    }

    override fun subscribe(topic: String) = pushClient.subscribe(topic)

    override fun unsubscribe(topic: String) = pushClient.unsubscribe(topic)

    override fun sendTestNotification(testNotificationPayload: PushNotification) =
        testClient.sendTestNotification(testNotificationPayload)

    /**
     * A saved token such as "abc" completes the task directly, while a null, empty or
     * whitespace-only token falls back to dispatchToken for a fetch.
     */
    private fun requestToken(task: CompletableTask<String>) {
        logger.info("Get token requested")
        scope.launch(Dispatchers.IO) {
            with(pushHandler) {
                getSavedToken().let { localToken ->
                    if (!localToken.isNullOrBlank()) {
                        task.setResult(localToken)
                    } else {
                        dispatchToken(task)
                    }
                }
            }
        }
    }

    /**
     * The order matters: the test-mode change is handled and storage cleared before the processor
     * starts, and only the processor's callback registers callbacks and syncs the token.
     */
    private fun startJob() {
        job = scope.launch {
            tokenManager.handleTestModeChange(CommonModule.isDebugEnabled)
            clearStorage()
            pushProcessor.start(application) {
                registerCallbacks()
                pushHandler.syncToken()
            }
        }
    }

    /**
     * Refreshes the tracker and host info before restarting the processor. The token dispatched in
     * the callback goes into a new CompletableTask whose result is returned to no caller.
     */
    private fun updateMaster() {
        logger.info("Update master")
        scope.launch {
            deliveryTracker.update()
            // force = true asks for fresh host info before the processor restarts.
            subscriptionManager.getOrCreateDeferred(force = true)
            pushProcessor.start(application) {
                registerCallbacks()
                dispatchToken(CompletableTask())
            }
        }
    }

    /**
     * Lifecycle callbacks are registered and the notification-capability analytics event is sent,
     * with its name and params taken from the event object and application.
     */
    private fun registerCallbacks() {
        // Runs on every master update: unregistered first, so each activity event arrives once.
        application.unregisterActivityLifecycleCallbacks(settings)
        application.registerActivityLifecycleCallbacks(settings)
        with(AnalyticPushDeliveryMetrics.CheckAppCanShowNotificationEvent) {
            analyticsCallback.onAnalyticsEvent(eventName, getParams(application))
        }
    }

    companion object : TopicSubscriptionManager, TestNotificationSender {

        const val NOT_INITIALIZED_MESSAGE =
            "Client SDK is not initialized, did you call init method in your Application class?"

        /**
         * Null until the first initialize, and replaced only when initialize runs again with test
         * mode enabled.
         */
        private var instance: PushClientImpl? = null

        fun requireClient() = instance
            ?: throw IllegalStateException(NOT_INITIALIZED_MESSAGE)

        const val TAG = "VkpnsClientSdk"

        fun isInitialized() = instance != null

        fun logNotInitialized() {
            Log.w(TAG, NOT_INITIALIZED_MESSAGE)
        }

        /**
         * Being inline, the lambda runs in the caller. With no instance, it returns an
         * already-failed Task carrying NOT_INITIALIZED_MESSAGE, and the lambda never runs.
         */
        inline fun <T> whenInitialized(onInitialized: (PushClientImpl) -> Task<T>): Task<T> {
            return if (!isInitialized()) {
                logNotInitialized()
                TaskResultBridge.failed(IllegalStateException(NOT_INITIALIZED_MESSAGE))
            } else {
                onInitialized(requireClient())
            }
        }

        override fun subscribe(topic: String) = whenInitialized { client -> client.subscribe(topic) }
        override fun unsubscribe(topic: String) = whenInitialized { client -> client.unsubscribe(topic) }

        /**
         * Test notifications need debug mode, which is set from config.testModeEnabled when the
         * instance is built; otherwise the Task fails without reaching the client.
         */
        override fun sendTestNotification(testNotificationPayload: PushNotification) =
            whenInitialized { client ->
                if (CommonModule.isDebugEnabled) {
                    client.sendTestNotification(testNotificationPayload)
                } else {
                    TaskResultBridge.failed(
                        IllegalStateException("Unable to send test notification, you need to enable test mode firstly")
                    )
                }
            }

        /**
         * Uses whichever instance is current when it runs, and throws IllegalStateException if
         * there is none.
         */
        suspend fun dispatchToken(task: CompletableTask<String>) {
            requireClient().pushHandler.fetchToken(task)
        }

        /**
         * Three cases: with no instance, one is created; with an instance and test mode off, it is
         * kept and a warning logged; with an instance and test mode on, the old scope is cancelled
         * and a fresh instance started.
         */
        @Synchronized
        fun initialize(config: VkpnsConfig) {
            if (isInitialized() && !config.testModeEnabled) {
                config.logger.warn("Client SDK has been already initialized")
                return
            }
            if (isInitialized()) {
                requireClient().cancelAll()
            }
            instance = PushClientImpl(config)
            requireClient().startJob()
        }

        /**
         * The task is returned immediately. It is already failed when there is no instance, and
         * otherwise it is completed later by the instance's coroutine.
         */
        fun requestToken(): Task<String> {
            val task = CompletableTask<String>()
            if (!isInitialized()) {
                logNotInitialized()
                task.setException(IllegalStateException(NOT_INITIALIZED_MESSAGE))
            } else {
                requireClient().requestToken(task)
            }
            return task
        }

        fun deleteToken(): Task<Unit> {
            val task = CompletableTask<Unit>()
            if (!isInitialized()) {
                logNotInitialized()
                task.setException(IllegalStateException(NOT_INITIALIZED_MESSAGE))
            } else {
                requireClient().deleteToken(task)
            }
            return task
        }

        /**
         * Unlike the token calls, this returns nothing, so a missing instance is only logged.
         */
        fun refreshMaster() {
            if (!isInitialized()) {
                logNotInitialized()
            } else {
                requireClient().updateMaster()
            }
        }
    }
}
