package ru.rustore.sdk.pushclient.push

import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import com.vk.push.core.ipc.HostConnection

/**
 * The push client of the master host, over the same bound service as the auth client.
 */
internal class PushIPCClient(
    val projectId: String,
    val connection: HostConnection,
)

internal fun createPushIPCClient(
    projectId: String,
    context: Context,
    possibleProviders: List<AppInfo>,
    logger: Logger,
): PushIPCClient {
    val host = possibleProviders.first()
    logger.info("push client bound to ${host.packageName}")
    return PushIPCClient(projectId, HostConnection(context, host))
}
