package com.vk.push.core.network

import com.vk.push.common.HostInfoProvider

/**
 * The push service that the SDK talks to unless the app's config names another.
 */
class PusherHostProvider : HostInfoProvider {
    override val scheme: String = "https"
    override val host: String = "vkpns.rustore.ru"
}
