/*
 * Fetches app info from the arbiter and builds IPC clients from it, letting callers share one
 * fetch that is still running or already done. getOrCreateDeferred reuses the cached Deferred
 * unless force is set; otherwise it starts a fetch under the mutex in the long-lived scope, caches
 * it, and every caller awaits the result.
 */
package ru.rustore.sdk.pushclient.domain

import com.vk.push.common.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.rustore.sdk.pushclient.arbiter.ArbiterInteractor
import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.factory.IPCClientsFactory

internal class MasterHostInfoFetcher(
    private val arbiterInteractor: ArbiterInteractor,
    private val masterHostIPCClientsFactory: IPCClientsFactory,
) {
    companion object {
        const val DEFERRED_NULL_MESSAGE = "Something went wrong, deferred is null"
    }

    private val mutex = Mutex()

    /**
     * The shared fetch runs here, not in the first caller's scope, so that caller's cancellation
     * does not cancel it for the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Volatile so the unlocked fast-path read sees a Deferred stored by another thread.
     */
    @Volatile
    private var cachedDeferred: Deferred<IPCClientsDto>? = null

    private suspend fun fetchMasterHostInfo(): IPCClientsDto {
        val appInfo: AppInfo = arbiterInteractor.getAppInfo()
        return masterHostIPCClientsFactory.createIPCClients(appInfo)
    }

    /**
     * A failed fetch stays cached, so later calls rethrow its exception until a caller passes
     * force = true.
     */
    suspend fun getOrCreateDeferred(force: Boolean = false): IPCClientsDto = coroutineScope {
        // Checked again under the mutex so concurrent callers share one fetch unless forced.
        val deferred = if (cachedDeferred != null && !force) {
            cachedDeferred ?: throw IllegalStateException(DEFERRED_NULL_MESSAGE)
        } else {
            mutex.withLock {
                if (cachedDeferred != null && !force) {
                    cachedDeferred ?: throw IllegalStateException(DEFERRED_NULL_MESSAGE)
                } else {
                    // With force, each caller starts its own fetch and the newest replaces the
                    // cache; an older Deferred is not cancelled.
                    val deferred = scope.async {
                        fetchMasterHostInfo()
                    }

                    cachedDeferred = deferred
                    deferred
                }
            }
        }

        deferred.await()
    }

}
