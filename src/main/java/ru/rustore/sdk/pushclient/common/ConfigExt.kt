/*
 * Extension on VkpnsConfig that returns the same instance without changes.
 */
package ru.rustore.sdk.pushclient.common

import ru.rustore.sdk.pushclient.api.VkpnsConfig

internal fun VkpnsConfig.addQaInfo(): VkpnsConfig {
    return this
}
