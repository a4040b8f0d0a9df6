package ru.rustore.sdk.pushclient.token

import com.vk.push.common.HostInfoProvider
import com.vk.push.core.network.utils.handleCall
import com.vk.push.core.network.utils.toJsonRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The push token service: POST v1/token/exchange turns the host app's auth token (the bearer) into
 * this app's push token ({"push_token": …}); POST v1/token sends the push token back.
 */
public class PushApiService(
    private val client: OkHttpClient,
    private val userAgent: String,
    private val hostInfoProvider: HostInfoProvider,
) : PushTokenGateway {
    private fun request(path: String, body: String) = Request.Builder()
        .url("${hostInfoProvider.scheme}://${hostInfoProvider.host}/$path")
        .header("User-Agent", userAgent)
        .post(body.toJsonRequestBody())

    override suspend fun exchangeAuthToken(authToken: String): Result<String> =
        client.newCall(request("v1/token/exchange", "{}").header("Authorization", "Bearer $authToken").build())
            .handleCall { body -> JSONObject(body).getString("push_token") }

    override suspend fun sendPushToken(pushToken: String): Result<Unit> =
        client.newCall(request("v1/token", PushTokenJson.toJson(pushToken)).build()).handleCall { }
}
