package com.vk.push.core.network.model

/** Класс, описывающий ошибку из тела ответа.*/
data class ResponseError(
    /**
     * Код ошибки
     */
    val code: Int,
    /**
     * Текст ошибки.
     */
    val message: String,
    /**
     * Общий статус выполнения запроса.
     */
    val status: String,
)
