/*
 * Exception for error bodies: the message prefixes the error text, and the code is kept
 * separately.
 */
package com.vk.push.core.network.exception

class VkpnsRequestWithErrorBodyException(error: String, val code: Int) : Exception("Request ended with: ${error}")
