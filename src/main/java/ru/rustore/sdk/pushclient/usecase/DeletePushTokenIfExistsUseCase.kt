package ru.rustore.sdk.pushclient.usecase

/**
 * Drops the stored push token, if there is one, when test mode is switched.
 */
internal interface DeletePushTokenIfExistsUseCase {
    suspend fun execute(testModeEnabled: Boolean)
}
