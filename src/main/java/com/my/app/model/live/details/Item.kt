/*
 * Item is a Gson-mapped live channel entry built on CommonRibbonDetail. It checks its EPG schedule
 * against the device clock, formats programme time windows and notification text, and turns itself
 * into a DetailsItem. All programme times are epoch seconds and are multiplied by 1000 before they
 * go into a Calendar. Formatting uses the device's default time zone, with English digits and
 * patterns.
 */
package com.my.app.model.live.details

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.model.live.epg.EpgRespnse
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.LinkPlay
import com.my.app.player.rest.model.Package
import com.my.app.player.rest.model.programmes.Programme
import com.my.app.segmentInfo.SegmentData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class Item(
    @SerializedName("group_id")
    val groupId: String? = null,
    val description: String,
    val image_link: String,
    val short_description: String,
    @SerializedName("drm_service_name")
    val drmServiceName: String,
    val is_catch_up: Boolean,
    var is_favorite: Boolean,
    var is_subscribe: Boolean,
    val is_watchlater: Boolean,
    val permission: Int,
    val is_new: Int,
    val seo: Seo,
    val slug: String,
    val genre: String,
    val asset_id: String,
    val usi: String,
    val player_logo: String,
    var programme: Programme,
    val packages: List<Package>,
    var pos: Int,
    val link_play: LinkPlay,
    @SerializedName("odr")
    val order: Any?,
    var epgRespnse: EpgRespnse?,
    @SerializedName("label_public_day")
    val labelPublicDay: String? = null
) : CommonRibbonDetail() {
    /**
     * Gson reads an untyped JSON number as Double, so 3.0 becomes 3. Null, strings and any other
     * type give 0.
     */
    fun getOrderInt(): Int{
        return when(order){
            is Double -> return order.toInt()
            is Int -> return order
            else -> 0
        }
    }

    /**
     * Keeps programmes that have not yet finished: those starting now or later, plus any already
     * airing with at least 10 seconds left. For example, with now = 1000, an item running 900 to
     * 1005 gives 995 < 1000 and is dropped. Items keep their list order.
     */
    fun getValidEPGResponse(): ArrayList<EpgResponseItem> {
        val entity = ArrayList<EpgResponseItem>()
        // A null schedule yields an empty list, never null.
        epgRespnse?.let {
            for (i in 0 until it.size) {
                val item = it[i]
                val calendar = Calendar.getInstance()
                // The clock is read in seconds so it can be compared directly with the EPG
                // startTime and endTime.
                val second = (calendar.timeInMillis / 1000)
                if (item.startTime >= second || (item.startTime < second && (item.endTime - 10) >= second)) {
                    entity.add(item)
                }
            }
        }
        return entity
    }

    /**
     * Returns the first item in list order that started strictly before now and has at least 10
     * seconds left, using the same margin as getValidEPGResponse. Returns null for a null or empty
     * schedule, or when nothing is airing.
     */
    fun getCurrentProgramme(): EpgResponseItem? {
        epgRespnse?.let {
            if (!it.isNullOrEmpty()) {
                for (i in 0 until it.size) {
                    val item = it[i]
                    val calendar = Calendar.getInstance()
                    val second = (calendar.timeInMillis / 1000)
                    if (item.startTime < second && (item.endTime - 10) >= second) {
                        return item
                    }
                }
            }
        }
        return null
    }

    /**
     * Builds "HH:mm - HH:mm" from this item's own start and end when both are positive. Otherwise
     * it falls back to the programme held in getMoreInfo. For example, start 0 skips straight to
     * that fallback, and null comes back if neither source has positive times.
     */
    fun getTimeFormat(): String? {
        val formatFrom = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        if (getStartTime() > 0 && getEndTime() > 0) {
            // Seconds are converted to milliseconds. The same calendar is reused, so the end time
            // is set only after the start has been formatted.
            calendar.timeInMillis = getStartTime() * 1000
            val fromDate: String = formatFrom.format(calendar.time)
            calendar.timeInMillis = getEndTime() * 1000
            val toDate: String = formatFrom.format(calendar.time)
            return String.format("%s - %s", fromDate, toDate)
        } else {
            if (getMoreInfo() != null && getMoreInfo()?.getProgramme() != null) {
                val fromL: Long? = getMoreInfo()?.getProgrammeStartedTime()
                val toL: Long? = getMoreInfo()?.getProgrammeEndedTime()
                if (getMoreInfo() != null && getMoreInfo()!!.getProgramme() != null && (fromL != null && fromL > 0) && (toL != null && toL > 0)) {
                    calendar.timeInMillis = fromL * 1000
                    val fromDate = formatFrom.format(calendar.time)
                    calendar.timeInMillis = toL * 1000
                    val toDate = formatFrom.format(calendar.time)
                    return String.format("%s - %s", fromDate, toDate)
                }
            }
            return null
        }
    }

    /**
     * Formats the start as a time followed by day/month, joined by the fixed literal. Returns null
     * when the start is not positive.
     */
    fun getTimeDateFormat(): String? {
        if (getStartTime() > 0) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = (getStartTime() * 1000)
            val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendar.time)
            val dateFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH).format(calendar.time)
            return String.format("%s, ngày %s", timeFormat, dateFormat)
        }
        return null
    }

    /**
     * Picks the title the same way getTimeFormat picks times. Its own title is used when its own
     * times are set. Otherwise the more-info programme title is used, and its own title again if
     * no programme exists.
     */
    fun getProgrammeTitle(): String? {
        return if (getStartTime() > 0 && getEndTime() > 0) {
            getTitle()
        } else {
            if (getMoreInfo() != null && getMoreInfo()?.getProgramme() != null) {
                getMoreInfo()?.getProgramme()?.getTitle()
            } else {
                getTitle()
            }
        }
    }

    /**
     * Returns null for live items, a null context, or a start that is not later than now.
     * Otherwise the text depends on how the start's calendar fields compare with today's.
     */
    fun getNotificationBroadcastingContent(context: Context?): String? {
        if (getIsLive() > 0) {
            return null
        } else {
            if (context != null) {
                val now = Calendar.getInstance()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = (getStartTime() * 1000)
                if (calendar.timeInMillis > now.timeInMillis) {
                    // If any of year, month or day-of-month is larger than now, the later-date
                    // wording is used.
                    if ((calendar.get(Calendar.YEAR) > now.get(Calendar.YEAR)
                                || calendar.get(Calendar.MONTH) > now.get(Calendar.MONTH)
                                || calendar.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)
                                )
                    ) {
                        val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                        val dateFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH)
                        // The time-and-date text is built first, then wrapped inside the
                        // coming_soon string.
                        val coming = context.getString(
                            R.string.broadcasting_livetv_notification_coming,
                            timeFormat.format(calendar.time),
                            dateFormat.format(calendar.time)
                        )
                        return context.getString(
                            R.string.broadcasting_livetv_notification_coming_soon,
                            coming
                        )
                    } else if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                        || calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                    ) {
                        return context.getString(R.string.broadcasting_livetv_notification_today,
                            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendar.time)
                        )
                    }
                }
            }
        }
        return null
    }

    fun getIsFavorite(): Boolean {
        return is_favorite
    }

    /**
     * JvmName gives these functions JVM names distinct from the accessors generated for the
     * is_favorite property, so both can exist on the class.
     */
    @JvmName("favoriteFlag")
    fun is_favorite(): Boolean = is_favorite

    @JvmName("updateFavorite")
    fun set_favorite(isFavorite: Boolean) {
        is_favorite = isFavorite
    }

    /**
     * A null premium value counts as 0, so only a positive value marks VIP.
     */
    fun isVipContent(): Boolean {
        return (is_premium() ?: 0) > 0
    }

    fun getContentType(): Any? {
        val isVip: Boolean = isVipContent()
        val contentType = SegmentData.getVodContentType(isPremium = isVip)
        return contentType
    }

    /**
     * Always marks the copy as live (is_live = 1). It copies id, type and premium, and a null
     * group id becomes an empty string.
     */
    fun generateDetailItem(): DetailsItem {
        val item = DetailsItem(slug = slug).apply { is_live = 1 }
        item.setId(getId())
        item.group_id = groupId ?: ""
        item.setType(getType())
        item.set_premium(is_premium())
        return item
    }

    /**
     * Passes this item's premium value to the superclass check.
     */
    fun isTVodContent(): Boolean {
        return super.isTVodContent(is_premium())
    }
}
