package com.my.app.model.artist

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * An artist card of the game-show ribbon. displayType follows the chapter: 1 option, 2 voting
 * chart, 3 final chart.
 */
class ArtistInfo {

    var pos = 0

    @SerializedName("id")
    var artistId: String? = null

    @SerializedName("partner_id")
    var partnerId: String? = null

    @SerializedName("display_type")
    var displayType: Int? = null

    @SerializedName("status_enable")
    var statusEnable: Boolean? = null

    @SerializedName("name")
    var artistName: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("image_charts")
    var imageCharts: String? = null

    @SerializedName("image_winner")
    var imageWinner: String? = null

    @SerializedName("rank")
    var artistRank: Int? = null

    @SerializedName("rank_change")
    var artistRankChange: Int? = null

    @SerializedName("percent_vote")
    var percentVote: Int? = null

    @SerializedName("total_vote")
    var artistTotalVote: Long? = null

    @SerializedName("is_priority")
    var isPriority: Int? = null

    /**
     * Votes in thousands with one decimal, e.g. 12345 gives "12.3".
     */
    val votingThousandFormat: String?
        get() = artistTotalVote?.let { String.format(Locale.US, "%.1f", it / 1000.0) }

    fun hasGoldHat(): Boolean = isPriority == 1

    /**
     * Votes with dot grouping, e.g. 1234567 gives "1.234.567".
     */
    fun getVotingFormat(): String? =
        artistTotalVote?.let { DecimalFormat("###,###", DecimalFormatSymbols(Locale.US)).format(it).replace(",", ".") }

    /**
     * The place in the final chart, counted from 1 ("Top 1" for pos 0).
     */
    fun getTopPositionDescription(context: Context?): String? = "Top ${pos + 1}"
}
