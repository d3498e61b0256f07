package com.my.app.model.tVod

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.my.app.player.utils.Utils

/**
 * A pre-ordered live event. Times are epoch seconds; serverTime is the server clock when the list
 * was sent.
 */
data class PreOrderReminderInfo(
    @SerializedName("content_id") val contentId: String? = null,
    @SerializedName("content_title") val contentTitle: String? = null,
    @SerializedName("poster_image") val posterImage: String? = null,
    @SerializedName("event_time") val eventTime: Long? = null,
    @SerializedName("event_end_time") val eventEndTime: Long? = null,
    @SerializedName("server_time") val serverTime: Long? = null
) : Parcelable {

    /**
     * Set once the reminder for this event has been shown.
     */
    var isNotifiedReminder: Boolean? = null

    /**
     * Time left until the event starts, in the short text format; null when it has started or
     * the times are missing.
     */
    val remainTime: String?
        get() {
            if (eventTime == null || serverTime == null || eventTime <= serverTime) return null
            return Utils.convertCommonTimeFormat(
                (eventTime - serverTime).toInt(), Utils.FormatTimeType.SHORT_TEXT.type, false
            )?.trim()
        }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long
    ) {
        isNotifiedReminder = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(contentTitle)
        parcel.writeString(posterImage)
        parcel.writeValue(eventTime)
        parcel.writeValue(eventEndTime)
        parcel.writeValue(serverTime)
        parcel.writeValue(isNotifiedReminder)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreOrderReminderInfo> {
        override fun createFromParcel(parcel: Parcel): PreOrderReminderInfo = PreOrderReminderInfo(parcel)

        override fun newArray(size: Int): Array<PreOrderReminderInfo?> = arrayOfNulls(size)
    }
}
