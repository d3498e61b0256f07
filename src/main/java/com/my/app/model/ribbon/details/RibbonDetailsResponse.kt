/*
 * Holds a ribbon's parsed details and decides whether they are usable, which round is active and
 * whether a new round list matches the stored one. The validity checks look at the inherited type
 * first and then at the first list item. Both round methods use the same rule: take the last
 * enabled round, or else the first one. compareCurrentGameShow runs that rule on both lists, then
 * compares start times against the current time and compares the artists pair by pair.
 * setCNWatchItems and setMetaData replace stored state.
 */
package com.my.app.model.ribbon.details

import com.google.gson.annotations.SerializedName
import com.my.app.enums.RibbonType
import com.my.app.model.Seo
import com.my.app.model.cnwatch.Item
import com.my.app.model.cnwatch.Metadata as CNMetaData
import com.my.app.model.ribbon.RibbonResponseItem
import com.my.app.model.round.RoundInfo
import com.my.app.utils.GeneralUtils
import java.util.Calendar

data class RibbonDetailsResponse(
    var display_image_type: Int,
    val geo_check: Int,
    var items: List<DetailsItem>?,
    val menus: List<Menu>?,
    var metadata: Metadata?,
    val name: String,
    val seo: Seo,
    val tags: List<Any>?,
    var roundInfoList: ArrayList<Any>?,
    var cnWatchItems: ArrayList<Item>? = null,
    val tracking_data: TrackingData? = null,
    var ribbonItem: RibbonResponseItem? = null,
    @SerializedName("duration_trans")
    var durationTrans: Int? = 0
) : CommonRibbonDetail() {

    var loadingFirst = false

    /**
     * Unlike isExistValidData, special types count as valid here even when their watch or round
     * lists are empty.
     */
    fun isValidData(): Boolean {
        return RibbonType.isSpecialPersonalRibbon(type) ||
                RibbonType.isSpecialCategoryRibbon(type) ||
                isExistValidListItemData()
    }

    /**
     * A special type passes early only when its own list has entries. Otherwise it falls through
     * to the first-item check, so a special ribbon that has valid items still passes.
     */
    fun isExistValidData(): Boolean {
        if (RibbonType.isSpecialPersonalRibbon(type)) {
            if (cnWatchItems?.isNotEmpty() == true) return true
        }

        if (RibbonType.isSpecialCategoryRibbon(type)) {
            if (roundInfoList?.isNotEmpty() == true) return true
        }

        if (!isExistValidListItemData()) return false
        return true
    }

    /**
     * Only the first item is checked: it needs a non-empty id, a type and images.
     */
    private fun isExistValidListItemData(): Boolean {
        if (items.isNullOrEmpty()) return false

        val firstItem = items!![0]

        val id = firstItem.id
        val type = firstItem.type
        val images = firstItem.images

        return !id.isNullOrEmpty() && type != null && images != null
    }

    // Last round whose status is enabled, or the first round when none is
    fun getRoundActive(): RoundInfo? {
        roundInfoList?.let {
            if (it.isEmpty()) return null

            // Entries that are not RoundInfo never match. For example, statuses [on, on, off] give
            // index 1.
            var index = it.indexOfLast { round -> (round as? RoundInfo)?.statusEnable == true }

            // With no enabled round it falls back to entry 0, and gives null if that entry is not
            // a RoundInfo.
            if (index < 0) index = 0

            return it[index] as? RoundInfo
        }
        return null
    }

    /**
     * This is the property form of getRoundActive(). The JvmName keeps its getter from clashing
     * with that method on the JVM.
     */
    val roundActive: RoundInfo?
        @JvmName("roundActiveValue") get() = getRoundActive()

    /**
     * Applies the same rule to a list passed in, so compareCurrentGameShow can run it on another
     * response's rounds.
     */
    fun getRoundActive(roundInfoList: ArrayList<Any>?): RoundInfo? {
        roundInfoList?.let {
            if (it.isEmpty()) return null

            var index = it.indexOfLast { round -> (round as? RoundInfo)?.statusEnable == true }

            if (index < 0) index = 0

            return it[index] as? RoundInfo
        }
        return null
    }

    fun compareCurrentGameShow(currentRoundInfoList: ArrayList<Any>?): Boolean {
        if (roundInfoList.isNullOrEmpty() || currentRoundInfoList.isNullOrEmpty()) return false

        val roundInfo = getRoundActive()
        val currentRoundInfo = getRoundActive(currentRoundInfoList)

        // Both can be null when neither picked entry is a RoundInfo.
        if (roundInfo == null && currentRoundInfo == null) return true

        if (roundInfo != null && currentRoundInfo != null) {
            if (roundInfo.roundId == currentRoundInfo.roundId) {
                // Current time in whole seconds, compared directly with localStartTime.
                val currentTimestamp = Calendar.getInstance().timeInMillis / 1000
                // If the same round has not started on either side, the lists count as equal
                // without looking at the artists.
                if (roundInfo.localStartTime > currentTimestamp && currentRoundInfo.localStartTime > currentTimestamp) {
                    return true
                }

                // Once the round has started on both sides, the lists are equal only when the
                // artists match by position on artistId and partnerId. A round that has started on
                // only one side ends in false.
                if (roundInfo.localStartTime <= currentTimestamp && currentRoundInfo.localStartTime <= currentTimestamp) {
                    val artistInfoList = roundInfo.artistInfoList
                    val currentArtistInfoList = currentRoundInfo.artistInfoList

                    if (artistInfoList == null || currentArtistInfoList == null) return false

                    if (artistInfoList.size != currentArtistInfoList.size) {
                        return false
                    }

                    for (pos in currentArtistInfoList.indices) {
                        val artistInfo = artistInfoList[pos]
                        val currentArtistInfo = currentArtistInfoList[pos]

                        if (artistInfo.artistId != currentArtistInfo.artistId ||
                            artistInfo.partnerId != currentArtistInfo.partnerId
                        ) {
                            return false
                        }
                    }
                    return true
                }
            }
        }

        return false
    }

    /**
     * Clears the existing list and refills it, so a null argument leaves an empty list rather than
     * null.
     */
    fun setCNWatchItems(cnWatchItemList: ArrayList<Item>?) {
        if (cnWatchItems == null) {
            cnWatchItems = ArrayList()
        }
        cnWatchItems?.clear()
        cnWatchItemList?.let {
            cnWatchItems?.addAll(it)
        }
    }

    /**
     * Null input keeps the current metadata. The total is capped at the row limit: a total of 50
     * with a limit of 20 stores 20.
     */
    fun setMetaData(metadata: CNMetaData?) {
        metadata?.let {
            val suggestionLimit = GeneralUtils.ribbonRowItemLimit
            this.metadata =
                Metadata(
                    it.limit,
                    it.page,
                    Math.min(it.total, suggestionLimit)
                ).also { data -> data.initLoadedPage() }
        }
    }

    /**
     * A missing or zero durationTrans falls back to 5.
     */
    fun getDurationTrans_2(): Int {
        if (durationTrans == null || durationTrans == 0) return 5
        return durationTrans ?: 5
    }
}
