/*
 * Builds the production auth and push IPC clients from the Android context, project id and logger.
 * Both clients are created separately and pointed at the single host app passed in.
 */
package ru.rustore.sdk.pushclient.factory

import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.auth.createAuthIPCClient
import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.push.createPushIPCClient

internal class DefaultIPCClientsFactory(
    private val context: Context,
    private val projectId: String,
    private val logger: Logger,
) : IPCClientsFactory {

    override fun createIPCClients(masterHost: AppInfo): IPCClientsDto {
        // Only the master host is offered as a provider, so both clients can reach just that one
        // app.
        val possibleProviders = listOf(masterHost)

        val authIPCClient = createAuthIPCClient(context, possibleProviders, logger)
        val pushIPCClient = createPushIPCClient(projectId, context, possibleProviders, logger)

        // The test push client is left at its null default here.
        return IPCClientsDto(
            authIPCClient = authIPCClient,
            pushIPCClient = pushIPCClient,
        )
    }
}
