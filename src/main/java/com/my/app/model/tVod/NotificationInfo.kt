/*
 * Gson model of one onboarding dialog that can also be passed as a Parcelable, with a nested
 * ScheduleInfo for its repeat rules. Its flags classify the content by ContentInfo.type: TVOD
 * counts as multi-content, and livestream counts as pre-order content. It is a single pre-order
 * when a non-empty content id is also set. isSameStartDate compares the configured start date with
 * a stored one. getValidEndDate filters out end dates that are zero or negative.
 */
package com.my.app.model.tVod

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One onboarding dialog of the "tv_tvod_onboarding" config. Dates are epoch seconds.
 */
data class NotificationInfo(
    @SerializedName("title") val title: String? = null,
    @SerializedName("img_url") val imgUrl: String? = null,
    @SerializedName("primary_button") val primaryButton: String? = null,
    @SerializedName("second_button") val secondButton: String? = null,
    @SerializedName("third_button") val thirdButton: String? = null,
    @SerializedName("content_info") val contentInfo: ContentInfo? = null,
    @SerializedName("start_date") val startDate: Int? = null,
    @SerializedName("end_date") val endDate: Int? = null,
    @SerializedName("schedule") val schedule: ScheduleInfo? = null
) : Parcelable {

    val isMultiContent: Boolean
        get() = contentInfo?.isMultiContent == true

    /**
     * Goes through TVodOnBoardingType, so only the exact livestream string counts; a missing
     * contentInfo gives false.
     */
    val isPreOrderContent: Boolean
        get() = TVodOnBoardingType.isLivestreamContent(contentInfo?.type)

    val isSinglePreOrderContent: Boolean
        get() = isPreOrderContent && !contentInfo?.contentId.isNullOrEmpty()

    /**
     * Null when no start date is configured, 0 when it equals the stored one, otherwise the new
     * start date.
     */
    fun isSameStartDate(storedStartDate: Int): Int? {
        val startDate = startDate ?: return null
        // E.g. with a stored value of 1700, a configured 1700 gives 0 and a configured 1800 gives
        // 1800.
        return if (startDate == storedStartDate) 0 else startDate
    }

    fun getScheduleInfo(): ScheduleInfo? = schedule

    /**
     * The end date, or null when none (or a non-positive one) is configured.
     */
    fun getValidEndDate(): Int? = endDate?.takeIf { it > 0 }

    /**
     * Shown again every repeatDay days, at most frequencyPerDay times a day and maxRepeat times in
     * all.
     */
    data class ScheduleInfo(
        @SerializedName("repeat_day") val repeatDay: Int? = null,
        @SerializedName("frequency_per_day") val frequencyPerDay: Int = 0,
        @SerializedName("max_repeat") val maxRepeat: Int = 0
    ) : Parcelable {

        /**
         * Reads repeatDay as a nullable value and the two counts as plain ints, in writeToParcel's
         * order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(repeatDay)
            parcel.writeInt(frequencyPerDay)
            parcel.writeInt(maxRepeat)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ScheduleInfo> {
            override fun createFromParcel(parcel: Parcel): ScheduleInfo = ScheduleInfo(parcel)

            override fun newArray(size: Int): Array<ScheduleInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the nine fields in the order writeToParcel writes them. The nested ContentInfo and
     * ScheduleInfo are rebuilt through their own CREATORs, and a null one stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(ContentInfo::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(ScheduleInfo::class.java.classLoader)
    )

    /**
     * Any reordering here must be mirrored in the Parcel constructor, or values are read into the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imgUrl)
        parcel.writeString(primaryButton)
        parcel.writeString(secondButton)
        parcel.writeString(thirdButton)
        parcel.writeParcelable(contentInfo, flags)
        parcel.writeValue(startDate)
        parcel.writeValue(endDate)
        parcel.writeParcelable(schedule, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NotificationInfo> {
        override fun createFromParcel(parcel: Parcel): NotificationInfo = NotificationInfo(parcel)

        override fun newArray(size: Int): Array<NotificationInfo?> = arrayOfNulls(size)
    }
}
