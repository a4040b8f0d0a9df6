/*
 * Holds a push notification's title, body, image URL and data, all defaulting to empty.
 */
package ru.rustore.sdk.pushclient.notification

public class PushNotification(
    public val title: String = "",
    public val body: String = "",
    public val imgUrl: String = "",
    public val data: Map<String, String> = emptyMap()
)
