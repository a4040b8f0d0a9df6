/*
 * Holds a push message's additional data as a serializable value; only foreground can change after
 * construction.
 */
package com.valritix.rustorepush.model

import kotlinx.serialization.Serializable

/**
 * By default each property name, snake_case ones included, is its serialized key; a missing key
 * takes its default, so messageid and messagetp become empty strings while other nullable fields
 * become null.
 */
@Serializable
class AdditionalInformation(
    val messageid: String? = "",
    val messagetp: String? = "",
    val uid: String? = null,
    val datetime_create: String? = null,
    val subject: String? = null,
    val client_type: String? = null,
    val id: String? = null,
    val text: String? = null,
    val type: String? = null,
    val device: String? = null,
    val source_name: String? = null,
    val token: String = "",
    val clickAction: String = "",
    val coldStart: Boolean = false,
    var foreground: Boolean = false
)
