package ru.rustore.sdk.pushclient.token

import java.util.UUID

// Always succeeds without a server; the exchanged token is a random UUID
class StubPushTokenService : PushTokenService {
    override suspend fun sendPushToken(pushToken: String): Result<Unit> {
        return Result.success(Unit)
    }

    override suspend fun exchangeAuthToken(authToken: String): Result<String> {
        // authToken is ignored, and each call returns a different token.
        return Result.success(UUID.randomUUID().toString())
    }
}
