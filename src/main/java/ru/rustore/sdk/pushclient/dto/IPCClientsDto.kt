/*
 * Bundles the auth and push IPC clients handed out together; the test push client stays null
 * unless a factory sets it.
 */
package ru.rustore.sdk.pushclient.dto

import ru.rustore.sdk.pushclient.auth.PushTokenRecord
import ru.rustore.sdk.pushclient.push.PushIPCClient
import ru.rustore.sdk.pushclient.testpush.TestPushIPCClient

internal data class IPCClientsDto(
    val authIPCClient: PushTokenRecord,
    val pushIPCClient: PushIPCClient,
    val testPushIPCClient: TestPushIPCClient? = null,
)
