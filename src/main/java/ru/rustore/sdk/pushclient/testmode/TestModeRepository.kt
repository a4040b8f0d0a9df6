package ru.rustore.sdk.pushclient.testmode

import ru.rustore.sdk.pushclient.testmode2.TestModeStorage

internal class TestModeRepository(
    private val clientSdkModeDataStore: TestModeStorage
) {

    /**
     * This only delegates and returns whatever the storage call returns.
     */
    suspend fun setTestModeEnabled(testModeEnabled: Boolean) =
        clientSdkModeDataStore.setTestModeEnabled(testModeEnabled)
}
