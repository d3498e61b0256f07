/*
 * Holds the promotion dialog's labels and image urls and makes them Parcelable by hand:
 * writeToParcel writes the six strings in declaration order, and the Parcel constructor reads them
 * back in that same order.
 */
package com.my.app.model.promotion

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Texts and images of the promotion dialog.
 */
data class PromotionScreenConfig(
    @SerializedName("positive_button_label") var positiveButtonLabel: String? = null,
    @SerializedName("negative_button_label") var negativeButtonLabel: String? = null,
    @SerializedName("ignore_button_label") var ignoreButtonLabel: String? = null,
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("accepted_image_url") var acceptedImageUrl: String? = null,
    @SerializedName("vip_user_image_url") var vipUserImageUrl: String? = null
) : Parcelable {

    /**
     * Reads back the six strings in writeToParcel's order, so a null that was written comes back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(positiveButtonLabel)
        parcel.writeString(negativeButtonLabel)
        parcel.writeString(ignoreButtonLabel)
        parcel.writeString(imageUrl)
        parcel.writeString(acceptedImageUrl)
        parcel.writeString(vipUserImageUrl)
    }

    /**
     * No file descriptors are written, so no content flags.
     */
    override fun describeContents(): Int = 0

    /**
     * The Parcelable contract needs this object, named CREATOR, to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PromotionScreenConfig> {
        override fun createFromParcel(parcel: Parcel): PromotionScreenConfig = PromotionScreenConfig(parcel)

        override fun newArray(size: Int): Array<PromotionScreenConfig?> = arrayOfNulls(size)
    }
}
