/*
 * Provides HostInfoProvider with a fixed https scheme and host for push topics.
 */
package ru.rustore.sdk.pushclient.host

import com.vk.push.common.HostInfoProvider

internal class PushTopicsHostInfo : HostInfoProvider {
    override val scheme: String = "https"
    override val host: String = "push-host.example"
}
