/*
 * Builds the client set for test mode. A single test push client, limited to the given host app,
 * is adapted to fill both the auth and push slots. The same client is also exposed directly as the
 * test push client.
 */
package ru.rustore.sdk.pushclient.factory

import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.testpush.TestPushIPCClient

internal class TestIPCClientsFactory(
    private val context: Context,
    private val projectId: String,
    private val logger: Logger,
) : IPCClientsFactory {

    override fun createIPCClients(masterHost: AppInfo): IPCClientsDto {
        val possibleProviders = listOf(masterHost)
        val testPushIPCClient = TestPushIPCClient(
            projectId,
            context,
            possibleProviders,
            logger
        )

        // The auth and push clients are both backed by the test push client
        return with(TestPushIPCClient) {
            // Naming the class as a value refers to its companion object, so its members are in
            // scope for the two adapter calls.
            IPCClientsDto(
                authIPCClient = testPushIPCClient.asAuthIPCClient(),
                pushIPCClient = testPushIPCClient.asPushIPCClient(),
                testPushIPCClient = testPushIPCClient,
            )
        }
    }
}
