/*
 * Gson model of a pre-order offer that BizInfo embeds and parcels along with itself.
 * BizInfo.isPreOrderTime checks its startedAt and until, and its price feeds the pre-order button
 * text.
 */
package com.my.app.model.tVod

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A pre-order offer: its own Google product and price, valid from startedAt until until (epoch
 * seconds).
 */
data class PreOrder(
    @SerializedName("android_product_id") val androidProductId: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("started_at") val startedAt: Long? = null,
    @SerializedName("until") val until: Long? = null
) : Parcelable {

    /**
     * Reads fields in writeToParcel's order. readValue with safe casts keeps a missing price or
     * time as null instead of zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    /**
     * Boxed fields go through writeValue so nulls survive the round trip; the order must match the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(androidProductId)
        parcel.writeValue(price)
        parcel.writeValue(startedAt)
        parcel.writeValue(until)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreOrder> {
        override fun createFromParcel(parcel: Parcel): PreOrder = PreOrder(parcel)

        override fun newArray(size: Int): Array<PreOrder?> = arrayOfNulls(size)
    }
}
