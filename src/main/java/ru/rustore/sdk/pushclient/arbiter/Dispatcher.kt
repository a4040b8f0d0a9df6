package ru.rustore.sdk.pushclient.arbiter

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the arbiter's package lookups and requests off the caller's thread.
 */
internal class Dispatcher(private val context: Context) {

    suspend fun <T> dispatch(block: suspend Context.() -> T): T = withContext(Dispatchers.IO) { context.block() }
}
