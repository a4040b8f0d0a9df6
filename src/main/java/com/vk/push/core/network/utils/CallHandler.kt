package com.vk.push.core.network.utils

import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response
import ru.rustore.sdk.pushclient.http.CallContinuationCallback

/** Регистрируем колбек и возвращаем тип [Response], представляющий собой
 * либо результат ответа от сервера, либо исключение*/
internal suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    val callback = CallContinuationCallback(this, continuation)

    // 1. enqueue Call over to the network client:
    enqueue(callback)

    // 2. Call can be cancelled abruptly when the
    // coroutine waiting for the call is cancelled
    continuation.invokeOnCancellation(callback)
}

/**
 * Универсальный метод для обработки вызовов OkHttp и парсинга ответа.
 *
 * @receiver Вызов OkHttp.
 * @param parseSuccess Лямбда, которая принимает тело ответа (String) и парсит его в нужный тип.
 * @return Результат обработки в виде Result<T>.
 */
internal suspend inline fun <T> Call.handleCall(
    parseSuccess: (String) -> T
): Result<T> {
    return try {
        val response = await()
        // Reading the body blocks, so it runs on IO. A missing body is read as an empty string.
        val body = withContext(Dispatchers.IO) { response.body?.string().orEmpty() }

        when {
            // Ошибка в теле ответа
            hasErrorBody(body) -> {
                // This branch is checked before the HTTP status, so an error body fails even a 2xx
                // response.
                val error = body.parseErrorResponse()
                Result.failure(VkpnsRequestWithErrorBodyException(error.toString(), error.code))
            }
            // Успешный HTTP-статус
            response.isSuccessful -> {
                // An exception thrown by parseSuccess is also caught below.
                Result.success(parseSuccess(body))
            }
            // Ошибка HTTP-статуса
            else -> Result.failure(
                VkpnsRequestException(response.message, response.code)
            )
        }
    } catch (error: Exception) {
        // Network, read and parsing failures are returned as a failure instead of thrown.
        Result.failure(error)
    }
}
