/*
 * Reacts to the broadcast whose action is the master host update by asking PushClientImpl to
 * refresh its master; any other action, or a null intent, is only logged.
 */
package com.vk.push.clientsdk.arbiter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.api.PushClientImpl
import ru.rustore.sdk.pushclient.di.CommonModule

class ArbiterBroadcastReceiver : BroadcastReceiver() {
    /**
     * The logger is created lazily, on the first onReceive.
     */
    val loggerLazy = lazy { CommonModule.createLogger(this) }
    val logger: Logger by loggerLazy

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.info("Master update broadcast received")

        when(intent?.action){
            "com.vk.push.ACTION_MASTER_HOST_UPDATE" -> PushClientImpl.refreshMaster()
        }
    }
}
