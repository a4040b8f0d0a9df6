/*
 * A fun interface, so a lambda can serve as the factory that builds client sets for a host app.
 */
package ru.rustore.sdk.pushclient.factory

import com.vk.push.common.AppInfo
import ru.rustore.sdk.pushclient.dto.IPCClientsDto

internal fun interface IPCClientsFactory {
    fun createIPCClients(masterHost: AppInfo): IPCClientsDto
}
