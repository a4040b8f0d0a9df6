/*
 * Forwards a request to turn test mode on or off to the repository and returns its Boolean answer.
 */
package ru.rustore.sdk.pushclient.domain

import ru.rustore.sdk.pushclient.testmode.TestModeRepository

internal class ClientSdkModeUseCase(
    private val clientSdkModeRepository: TestModeRepository
) {

    suspend fun setTestModeEnabled(testModeEnabled: Boolean): Boolean =
        clientSdkModeRepository.setTestModeEnabled(testModeEnabled)
}
