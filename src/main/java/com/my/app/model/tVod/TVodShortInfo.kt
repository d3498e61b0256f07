/*
 * Parcelable summary of the content behind a renting dialog. The four constructor values are
 * fixed. The start time, live state, pre-order flow, linked VOD id and product are mutable and set
 * afterwards. isPreOrderFlow_2 and trackingPreOrderFlow recognise only the two pre-order flows,
 * and handleChangePreOrderFlow moves the flow down a step. The body properties are left out of the
 * data class's equals and copy, but the Parcel methods carry them.
 */
package com.my.app.model.tVod

import android.os.Parcel
import android.os.Parcelable
import com.my.app.enums.RibbonItemType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The content a renting dialog is about. preOrderFlow holds a PreOrderStatus flow value (-1 when
 * the live event was missed); contentStartTime is in epoch seconds.
 */
data class TVodShortInfo(
    val contentId: String?,
    val contentName: String?,
    val contentType: Int?,
    val contentImage: String?
) : Parcelable {
    var contentStartTime: Long? = null
    /**
     * PersonalTVodInfo.isLive treats the value 1 as on air now.
     */
    var liveContent: Int? = null
    var preOrderFlow: Int? = null
    var livestreamVODId: String? = null
    var bizInfo: BizInfo? = null

    val isLiveStreamContent: Boolean
        get() = RibbonItemType.isLiveStreamContent(contentType)

    val isPreOrderFlow: Int?
        get() = preOrderFlow

    /**
     * Returns the same value as the property. The JvmName keeps its JVM signature apart from the
     * property getter's.
     */
    @JvmName("preOrderFlowValue")
    fun isPreOrderFlow(): Int? = preOrderFlow

    /**
     * True in one of the two pre-order flows.
     */
    val isPreOrderFlow_2: Boolean
        get() = preOrderFlow == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE ||
                preOrderFlow == PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE

    /**
     * Tracking label for the two pre-order flows; every other flow, including null and -1, gives
     * null.
     */
    val trackingPreOrderFlow: String?
        get() = when (preOrderFlow) {
            PreOrderStatus.PRE_ORDER_PROMOTION_PRICE -> "pre_order_promotion_price"
            PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE -> "pre_order_original_price"
            else -> null
        }

    /**
     * ("HH:mm", "dd/MM") of contentStartTime in the device's time zone.
     */
    val livestreamStartTimeFormat: Pair<String, String>?
        get() {
            val startTime = contentStartTime ?: return null
            val calendar = Calendar.getInstance()
            // Converts seconds to milliseconds, e.g. 1700000000 becomes 1700000000000, then
            // formats in the device's default zone.
            calendar.timeInMillis = startTime * 1000
            return Pair(
                SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendar.time),
                SimpleDateFormat("dd/MM", Locale.ENGLISH).format(calendar.time)
            )
        }

    fun setPreOrderFlow() {
        preOrderFlow = PreOrderStatus.PRE_ORDER_PROMOTION_PRICE
    }

    /**
     * When the pre-order offer is gone: the promotion price falls back to the original pre-order
     * price, any other flow to an ordinary order.
     */
    fun handleChangePreOrderFlow(currentFlow: Int) {
        // E.g. flow 1 becomes 2, while 0, 2, 3, 4 or -1 all become 0.
        preOrderFlow = if (currentFlow == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE) {
            PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE
        } else {
            PreOrderStatus.ORDER_ORIGINAL_PRICE
        }
    }

    /**
     * Reads the constructor values first, then the body properties, in writeToParcel's order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
        contentStartTime = parcel.readValue(Long::class.java.classLoader) as? Long
        liveContent = parcel.readValue(Int::class.java.classLoader) as? Int
        preOrderFlow = parcel.readValue(Int::class.java.classLoader) as? Int
        livestreamVODId = parcel.readString()
        bizInfo = parcel.readParcelable(BizInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(contentName)
        parcel.writeValue(contentType)
        parcel.writeString(contentImage)
        parcel.writeValue(contentStartTime)
        parcel.writeValue(liveContent)
        parcel.writeValue(preOrderFlow)
        parcel.writeString(livestreamVODId)
        parcel.writeParcelable(bizInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TVodShortInfo> {
        override fun createFromParcel(parcel: Parcel): TVodShortInfo = TVodShortInfo(parcel)

        override fun newArray(size: Int): Array<TVodShortInfo?> = arrayOfNulls(size)
    }
}
