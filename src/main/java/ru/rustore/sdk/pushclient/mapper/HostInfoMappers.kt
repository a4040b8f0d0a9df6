package ru.rustore.sdk.pushclient.mapper

import ru.rustore.sdk.pushclient.dto.IPCClientsDto
import ru.rustore.sdk.pushclient.dto.SubscribeIPCClientsDto

/**
 * Copies only the auth and push clients into the subscription DTO.
 */
fun IPCClientsDto.toHostInfoDto(): SubscribeIPCClientsDto =
    SubscribeIPCClientsDto(
        authClient = this.authClient,
        pushClient = this.pushClient
    )
