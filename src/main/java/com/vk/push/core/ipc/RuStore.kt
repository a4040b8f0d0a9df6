package com.vk.push.core.ipc

import com.vk.push.common.AppInfo

/**
 * RuStore, the app that hosts pushes by default. Its signing key is not pinned here (an empty
 * pubKey), so the host is chosen by its package alone.
 */
object RuStore {
    val appInfo: AppInfo = AppInfo(packageName = "ru.vk.store", pubKey = "")
}
