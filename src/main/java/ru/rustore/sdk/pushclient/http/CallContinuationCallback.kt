/*
 * Bridges an asynchronous OkHttp call to a suspended coroutine: a response resumes the
 * continuation, a failure resumes it with the exception, and invoking it as a cancellation handler
 * cancels the call.
 */
package ru.rustore.sdk.pushclient.http

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CallContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback,
    (Throwable?) -> Unit {
    fun cancelCall(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
        }
    }

    override fun invoke(cause: Throwable?) {
        cancelCall(cause)
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        continuation.resume(response)
    }

    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        // A canceled call's failure is not forwarded, since the cancellation came from the
        // coroutine side.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }
}
