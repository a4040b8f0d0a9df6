package ru.rustore.sdk.pushclient

import android.app.Application
import android.content.Context
import com.vk.push.core.ipc.RuStore
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pushclient.api.PushClientImpl
import ru.rustore.sdk.pushclient.api.VkpnsConfig

/**
 * The push SDK's entry for apps: init with the project, check that the host app is there, get the
 * push token as a RuStore task.
 */
object RuStorePushClient {

    fun init(application: Application, projectId: String) {
        PushClientImpl.initialize(VkpnsConfig(application = application, projectId = projectId))
    }

    fun isInitialized(): Boolean = PushClientImpl.isInitialized()

    /**
     * Available when the host app is installed.
     */
    fun checkPushAvailability(context: Context): Task<FeatureAvailabilityResult> {
        val task = Task<FeatureAvailabilityResult>()
        val installed = runCatching { context.packageManager.getPackageInfo(RuStore.appInfo.packageName, 0) }.isSuccess
        task.setResult(
            if (installed) FeatureAvailabilityResult.Available
            else FeatureAvailabilityResult.Unavailable(RuStoreNotInstalledException())
        )
        return task
    }

    fun getToken(): Task<String> {
        val task = Task<String>()
        PushClientImpl.requestToken()
            .addOnSuccessListener { task.setResult(it) }
            .addOnFailureListener { task.setException(it) }
        return task
    }
}
