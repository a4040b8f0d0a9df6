/*
 * Serializable notification payload whose count defaults to 1 but may be explicitly null.
 */
package com.valritix.rustorepush.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationModel(
    val count: Int? = 1,
    val title: String,
    val message: String,
    val additionalData: AdditionalInformation
)
