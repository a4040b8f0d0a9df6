/*
 * Copies a push notification's title, body, image URL and data into a test push payload.
 */
package ru.rustore.sdk.pushclient.mapper

import com.vk.push.core.test.TestPushPayload
import ru.rustore.sdk.pushclient.notification.PushNotification

fun PushNotification.toTestPushPayload(): TestPushPayload =
    TestPushPayload(
        title = title,
        body = body,
        imageUrl = imgUrl,
        data = data,
    )
