/*
 * Suspending contract for sending a push token and exchanging auth tokens.
 */
package ru.rustore.sdk.pushclient.token

interface PushTokenGateway {

    suspend fun sendPushToken(pushToken: String): Result<Unit>

    suspend fun exchangeAuthToken(authToken: String): Result<String>
}
