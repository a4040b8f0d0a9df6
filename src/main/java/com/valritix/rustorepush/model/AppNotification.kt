/*
 * Serializable notification record with an id, title, text and its target channel.
 */
package com.valritix.rustorepush.model

import kotlinx.serialization.Serializable

@Serializable
data class AppNotification(
    val id: Int,
    val title: String,
    val message: String,
    val channelId: String,
    val channelName: String
)
