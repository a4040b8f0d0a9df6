/*
 * Exception pairing a failed response's status message with its HTTP status code.
 */
package com.vk.push.core.network.exception

class VkpnsRequestException(override val message: String, val httpStatusCode: Int): Exception(message)
