package ru.rustore.sdk.pushclient.arbiter

import android.content.pm.PackageManager
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import com.vk.push.core.network.data.api.VkpnsMasterHostApi

/**
 * Chooses the master host: the first installed app of the server's master-host list (arbiters
 * first), then of the config's providers, then the default. The choice is kept until [update].
 */
internal class ArbiterInteractor(
    private val packageManager: PackageManager,
    private val appInfoList: List<AppInfo>,
    private val appInfo: AppInfo,
    private val dispatcher: Dispatcher,
    private val api: VkpnsMasterHostApi,
    private val persistentStore: Store,
    private val sync: suspend () -> Unit,
    logger: Logger,
) {
    private val logger = logger.createLogger(this)

    suspend fun getAppInfo(): AppInfo = dispatcher.dispatch {
        persistentStore.getMaster()?.takeIf { it.isInstalled() } ?: chooseMaster()
    }

    /**
     * Chooses again; when the master host changed, the push token is synchronized.
     */
    suspend fun update() {
        val previous = persistentStore.getMaster()
        val master = dispatcher.dispatch { chooseMaster() }
        if (master != previous) sync()
    }

    private suspend fun chooseMaster(): AppInfo {
        val remote = api.getMasterHosts()
            .onFailure { logger.warn("Master hosts are not available", it) }
            .getOrDefault(emptyList())
        // With none installed, the default stays the choice: binding to it fails until it is.
        val master = (remote + appInfoList + appInfo).firstOrNull { it.isInstalled() } ?: appInfo
        persistentStore.saveMaster(master)
        return master
    }

    private fun AppInfo.isInstalled() =
        runCatching { packageManager.getPackageInfo(packageName, 0) }.isSuccess
}
