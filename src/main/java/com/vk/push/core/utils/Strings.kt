package com.vk.push.core.utils

/**
 * The string for logs: its first and last four characters, the rest hidden.
 */
fun String.hideSensitive(): String =
    if (length <= 8) "*".repeat(length) else take(4) + "*".repeat(length - 8) + takeLast(4)
