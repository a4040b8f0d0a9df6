/*
 * Carries seven optional notification strings as a Parcelable. Builder collects them through
 * chained setters, and build produces the immutable instance. writeToParcel writes the fields in a
 * fixed order and Creator reads them back in that same order, so a change to one must be mirrored
 * in the other. CREATOR is the static field that Parcel looks up to rebuild instances.
 */
package com.vk.push.common.messaging

import android.os.Parcel
import android.os.Parcelable

class NotificationParams(
    val title: String?,
    val body: String?,
    val imageUrl: String?,
    val icon: String?,
    val color: String?,
    val channelId: String?,
    val clickAction: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The order here must match createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(body)
        out.writeString(imageUrl)
        out.writeString(icon)
        out.writeString(color)
        out.writeString(channelId)
        out.writeString(clickAction)
    }

    /**
     * The fields are public JvmFields so Java code can set them directly; each setter returns the
     * builder for chaining.
     */
    class Builder {

        @JvmField
        var title: String? = null

        @JvmField
        var body: String? = null

        @JvmField
        var imageUrl: String? = null

        @JvmField
        var icon: String? = null

        @JvmField
        var color: String? = null

        @JvmField
        var channelId: String? = null

        @JvmField
        var clickAction: String? = null

        fun setTitle(value: String?) = apply { title = value }
        fun setBody(value: String?) = apply { body = value }
        fun setImageUrl(value: String?) = apply { imageUrl = value }
        fun setIcon(value: String?) = apply { icon = value }
        fun setColor(value: String?) = apply { color = value }
        fun setChannelId(value: String?) = apply { channelId = value }
        fun setClickAction(value: String?) = apply { clickAction = value }
        /**
         * Any field left unset stays null.
         */
        fun build(): NotificationParams =
            NotificationParams(title, body, imageUrl, icon, color, channelId, clickAction)
    }
    class Creator : Parcelable.Creator<NotificationParams> {
        override fun createFromParcel(parcel: Parcel): NotificationParams {
            val title = parcel.readString()
            val body = parcel.readString()
            val imageUrl = parcel.readString()
            val icon = parcel.readString()
            val color = parcel.readString()
            val channelId = parcel.readString()
            val clickAction = parcel.readString()
            return NotificationParams(title, body, imageUrl, icon, color, channelId, clickAction)
        }

        /**
         * Returns an array of nulls of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<NotificationParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field, as the Parcelable mechanism requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationParams> = Creator()
    }
}
