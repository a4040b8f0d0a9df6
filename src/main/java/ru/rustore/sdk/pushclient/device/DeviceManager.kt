package ru.rustore.sdk.pushclient.device

import android.content.Context
import com.vk.push.common.Logger
import com.vk.push.common.analytics.AnalyticsCallback

// The device types that ServiceModule builds; nothing calls them, so they hold only what they
// are built with.

internal interface DeviceApi

internal interface ApiClient

internal interface DeviceStore

internal class DeviceApiClient(val context: Context) : DeviceApi

internal class ApiClientImpl(val context: Context) : ApiClient

internal class DeviceStoreImpl(val logger: Logger) : DeviceStore

internal class DeviceManager(
    val context: Context,
    val remoteDataSource: DeviceApi,
    val apiClient: ApiClient,
    val localDataSource: DeviceStore,
    val advertisingCallback: AnalyticsCallback,
    val logger: Logger,
)
