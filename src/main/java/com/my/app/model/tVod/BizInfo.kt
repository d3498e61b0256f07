/*
 * Gson-parsed TVOD product that can also be passed between Android components as a Parcelable.
 * isPreOrderTime checks the nested PreOrder window against the device clock. The two suggestion
 * methods put a price, formatted with thousand separators, into a button string, and return null
 * when the price or the context is missing.
 */
package com.my.app.model.tVod

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.utils.GeneralUtils
import java.util.Calendar

/**
 * One TVOD product of a content: its Google product, price, optional pre-order offer and the
 * server's waiting / consuming duration messages.
 */
data class BizInfo(
    @SerializedName("tvod_product_id") val tvodProductId: Int? = null,
    @SerializedName("android_product_id") val androidProductId: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("pre_order") val preOrder: PreOrder? = null,
    @SerializedName("waiting_dur_msg") val waitingDurMsg: String = "",
    @SerializedName("consuming_dur_msg") val consumingDurMsg: String = ""
) : Parcelable {

    /**
     * Reads fields in writeToParcel's order. readValue keeps nulls for the boxed Int and Double,
     * and a null string becomes empty for the two message fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readParcelable(PreOrder::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * True inside the pre-order window: startedAt <= now < until, both positive.
     */
    fun isPreOrderTime(): Boolean {
        // Device clock in epoch seconds, the same unit as startedAt and until.
        val now = Calendar.getInstance().timeInMillis / 1000
        val startedAt = preOrder?.startedAt ?: return false
        val until = preOrder.until ?: return false
        // startedAt in 1..now rejects start times that are zero, negative or in the future. E.g.
        // with startedAt 100 and until 200, now 150 is true and now 200 is false.
        return startedAt in 1..now && until > 0 && now < until
    }

    fun getPreOrderSuggestionContent(context: Context?): String? {
        val price = preOrder?.price ?: return null
        return context?.getString(R.string.pre_order_dialog_button, formatPrice(price))
    }

    fun getOrderSuggestionContent(context: Context?): String? {
        val price = price ?: return null
        return context?.getString(R.string.renting_dialog_button, formatPrice(price))
    }

    /**
     * GeneralUtils' formatThousand extension is only in scope inside with.
     */
    private fun formatPrice(price: Double): String = with(GeneralUtils) { price.formatThousand() }

    /**
     * The order here must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(tvodProductId)
        parcel.writeString(androidProductId)
        parcel.writeValue(price)
        parcel.writeParcelable(preOrder, flags)
        parcel.writeString(waitingDurMsg)
        parcel.writeString(consumingDurMsg)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BizInfo> {
        override fun createFromParcel(parcel: Parcel): BizInfo = BizInfo(parcel)

        override fun newArray(size: Int): Array<BizInfo?> = arrayOfNulls(size)
    }
}
