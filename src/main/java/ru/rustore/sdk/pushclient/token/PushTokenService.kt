/*
 * Public suspending contract for push-token sending and auth-token exchange.
 */
package ru.rustore.sdk.pushclient.token

public interface PushTokenService {

    public suspend fun sendPushToken(pushToken: String): Result<Unit>

    public suspend fun exchangeAuthToken(authToken: String): Result<String>
}
