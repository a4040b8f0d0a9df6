/*
 * Forwards the test mode flag to TestModeStorage, suspending until the storage call completes.
 */
package ru.rustore.sdk.pushclient.testmode


internal class TestModeRepository(
    private val clientSdkModeDataStore: TestModeStorage
) {

    suspend fun setTestModeEnabled(testModeEnabled: Boolean) =
        clientSdkModeDataStore.setTestModeEnabled(testModeEnabled)
}
