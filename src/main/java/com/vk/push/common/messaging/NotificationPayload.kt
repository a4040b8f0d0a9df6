/*
 * Immutable notification content with a required non-null title and six optional fields.
 */
package com.vk.push.common.messaging

data class NotificationPayload(
    val title: String,
    val body: String?,
    val icon: String?,
    val color: String?,
    val image: String?,
    val channelId: String?,
    val clickAction: String?,
)
