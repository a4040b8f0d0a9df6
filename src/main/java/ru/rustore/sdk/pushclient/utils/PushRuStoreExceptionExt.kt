/*
 * Shows the RuStore dialog for this exception, then opens the RuStore screen matching the state
 * the dialog returns.
 */
package ru.rustore.sdk.pushclient.utils

import android.content.Context
import ru.rustore.sdk.core.dialog.RuStoreDialogProvider
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.util.RuStoreUtils

public fun RuStoreException.resolveForPush(context: Context) {
    // The callback receives a CheckPushDialogState; each of the four handled values maps to
    // exactly one RuStoreUtils action on the same context.
    RuStoreDialogProvider.show(context, toDialogState(), { state ->
        when (state) {
            CheckPushDialogState.RU_STORE_NOT_INSTALLED ->
                RuStoreUtils.openRuStoreDownloadInstruction(context)
            CheckPushDialogState.RU_STORE_OUTDATED ->
                RuStoreUtils.openRuStore(context)
            CheckPushDialogState.USER_NOT_AUTHORIZED ->
                RuStoreUtils.openRuStoreAuthorization(context)
            CheckPushDialogState.PUSH_UNAVAILABLE ->
                RuStoreUtils.openRuStoreRequestIgnoreBatteryOptimizations(context)
        }
    })
}
