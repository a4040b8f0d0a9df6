/*
 * Pairs an auth IPC client with a push IPC client and carries no test push client.
 */
package ru.rustore.sdk.pushclient.dto

import ru.rustore.sdk.pushclient.auth.PushTokenRecord
import ru.rustore.sdk.pushclient.push.PushIPCClient

internal data class SubscribeIPCClientsDto(
    val authIPCClient: PushTokenRecord,
    val pushIPCClient: PushIPCClient,
)
