package com.vk.push.core.network.data.model

/**
 * An app that can host pushes, as the master-host service lists it; the arbiter comes first.
 */
data class AppInfoRemote(
    val packageName: String,
    val pubKey: String,
    val isArbiter: Boolean,
)
