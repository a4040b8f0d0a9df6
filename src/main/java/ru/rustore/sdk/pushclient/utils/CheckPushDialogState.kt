package ru.rustore.sdk.pushclient.utils

import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.core.exception.RuStoreUserUnauthorizedException

/**
 * Why pushes can't be had, as the RuStore dialog tells the user.
 */
public enum class CheckPushDialogState {
    RU_STORE_NOT_INSTALLED,
    RU_STORE_OUTDATED,
    USER_NOT_AUTHORIZED,
    PUSH_UNAVAILABLE,
}

/**
 * The dialog state for this exception; any other cause means pushes are unavailable.
 */
internal fun RuStoreException.toDialogState(): CheckPushDialogState = when (this) {
    is RuStoreNotInstalledException -> CheckPushDialogState.RU_STORE_NOT_INSTALLED
    is RuStoreOutdatedException -> CheckPushDialogState.RU_STORE_OUTDATED
    is RuStoreUserUnauthorizedException -> CheckPushDialogState.USER_NOT_AUTHORIZED
    else -> CheckPushDialogState.PUSH_UNAVAILABLE
}
