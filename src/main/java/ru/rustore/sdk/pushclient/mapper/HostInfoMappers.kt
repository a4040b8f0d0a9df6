/*
 * Builds a subscribe DTO from the auth and push IPC clients of an IPC clients DTO.
 */
package ru.rustore.sdk.pushclient.mapper

import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.dto.SubscribeIPCClientsDto

internal fun IPCClientsDto.toHostInfoDto(): SubscribeIPCClientsDto =
    SubscribeIPCClientsDto(
        authIPCClient = this.authIPCClient,
        pushIPCClient = this.pushIPCClient
    )
