/*
 * Factory that returns a new PushRegistryImpl for the given Context, exposed only as PushRegistry.
 */
package ru.rustore.sdk.pushclient.registry

import android.content.Context

object PushRegistryProvider {

    fun create(context: Context): PushRegistry {
        return PushRegistryImpl(context)
    }
}
