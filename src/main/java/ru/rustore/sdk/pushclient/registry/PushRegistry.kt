/*
 * Suspendable contract for push registration: attaching a host AppInfo, saving, deleting and
 * refreshing the token, unregistering, and reading stored values back.
 */
package ru.rustore.sdk.pushclient.registry

import com.vk.push.common.AppInfo

interface PushRegistry {

    suspend fun attach(host: AppInfo)

    suspend fun saveToken(pushToken: String)

    suspend fun isRegistered(): Boolean

    suspend fun deleteToken(pushToken: String)

    suspend fun unregister()

    suspend fun refreshToken()

    suspend fun getAppInfo(): AppInfo?

    suspend fun getPushToken(): String?

    suspend fun getDeviceId(): String?
}
