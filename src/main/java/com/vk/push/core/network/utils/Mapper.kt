/*
 * Converts remote app records into AppInfo values, placing arbiter entries first.
 */
package com.vk.push.core.network.utils

import com.vk.push.common.AppInfo
import com.vk.push.core.network.data.model.AppInfoRemote

/**
 * sortedBy is stable and false sorts before true, so arbiters lead and the rest keep their order.
 */
internal fun List<AppInfoRemote>.getSortedAppInfoListByArbiter(): List<AppInfo> =
    sortedBy { !it.isArbiter }.map { it.toAppInfo() }

internal fun AppInfoRemote.toAppInfo(): AppInfo =
    AppInfo(
        packageName = packageName,
        pubKey = pubKey,
    )
