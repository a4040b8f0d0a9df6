/*
 * Reacts to the test-mode flag by recording the new value. Only when the stored mode actually
 * changes does it log the change and delete any existing push token.
 */
package ru.rustore.sdk.pushclient.modechange

import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.domain.ClientSdkModeUseCase
import ru.rustore.sdk.pushclient.usecase.DeletePushTokenIfExistsUseCase

internal class ClientSdkModeChangeHandler internal constructor(
    private val checkIsClientSdkModeChangedUseCase: ClientSdkModeUseCase,
    private val deletePushTokenIfExistsUseCase: DeletePushTokenIfExistsUseCase,
    private val logger: Logger,
) {
    suspend fun handleTestModeChange(
        testModeEnabled: Boolean,
    ) {
        // A false result from setTestModeEnabled ends the call early and leaves the push token
        // untouched.
        if (!checkIsClientSdkModeChangedUseCase.setTestModeEnabled(testModeEnabled)) return
        logger.info("client sdk mode changed")
        deletePushTokenIfExistsUseCase.execute(testModeEnabled)
    }
}
