package com.vk.push.common

/**
 * Where a push service is reached: its scheme and host (with its port, if any).
 */
interface HostInfoProvider {
    val scheme: String
    val host: String
}
