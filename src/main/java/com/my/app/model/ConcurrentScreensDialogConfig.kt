package com.my.app.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * Arguments of the concurrent-screens dialog: the server message and the names of the devices
 * that are already playing.
 */
data class ConcurrentScreensDialogConfig(
    val description: String? = null,
    val devicesSessionTracking: List<String>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()
    )

    /**
     * The server message; null lets the dialog use its default text.
     */
    fun getDescriptionMessage(context: Context): String? = description

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeStringList(devicesSessionTracking)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConcurrentScreensDialogConfig> {
        override fun createFromParcel(parcel: Parcel): ConcurrentScreensDialogConfig {
            return ConcurrentScreensDialogConfig(parcel)
        }

        override fun newArray(size: Int): Array<ConcurrentScreensDialogConfig?> {
            return arrayOfNulls(size)
        }
    }
}
