/*
 * Renders one artist entry as a focusable Leanback card whose look depends on the bound data and
 * on focus. initLayout stores the item and picks one of three presentations: a disabled
 * placeholder, the standard card (avatar, name, team and optional rank and vote details), or a
 * double-width panel for the chart entry with displayType 3 at pos 0. showMainView switches
 * between the standard panel and that wide panel. onFocusChanged then restyles the watch-video
 * button of whichever panel is visible, so it relies on initLayout having already set that panel's
 * visibility. Glide loads images only when GeneralUtils.isValidGlideContext accepts the context.
 */
package com.my.app.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.my.app.R
import com.my.app.model.artist.ArtistInfo
import com.my.app.utils.GeneralUtils

import java.util.Locale

/**
 * itemWidth and itemHeight fix the card's size; only the top chart entry deviates, at twice the
 * width. Each bind rewrites the view state it uses, so the card can be rebound to different data
 * without keeping leftovers from the previous item.
 */
@SuppressLint("SetTextI18n")
class ArtistInfoCardView(
    private val currentContext: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
) : BaseCardView(currentContext) {

    /**
     * Stored as Any so getArtistEnable can be asked after binding; when it is null or not an
     * ArtistInfo, the card counts as enabled.
     */
    private var artistInfo: Any? = null

    /**
     * It is first read inside initLayout, before any size change, so it captures the layout's
     * default size in pixels; every bind restores that size because entries with pos 1 enlarge the
     * award text.
     */
    private val defaultAwardTextSize: Float? by lazy { findViewById<TextView?>(R.id.txt_artist_award)?.textSize }

    init {
        // The layout is inflated into this card itself, so every findViewById below searches that
        // inflated tree.
        LayoutInflater.from(context).inflate(R.layout.layout_home_artist_info, this)
        // Without focusability the card would never receive D-pad focus, and onFocusChanged would
        // never drive the border and button styling.
        isFocusable = true
        currentContext?.let {
            setBackgroundColor(ContextCompat.getColor(it, R.color.tranf))
        }

        // Starting size for the container; showMainView(true) later resets the width, and
        // showChartTop1View doubles it.
        findViewById<ConstraintLayout>(R.id.ll_artist_info_container)?.layoutParams?.width = itemWidth
        findViewById<ConstraintLayout>(R.id.ll_artist_info_container)?.layoutParams?.height = itemHeight
    }

    /**
     * Gaining focus shows the white rounded border; losing it hides the border and clears its
     * background.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            findViewById<View>(R.id.v_border)?.visibility = View.VISIBLE
            findViewById<View>(R.id.v_border).setBackgroundResource(R.drawable.bg_white_radius)
        } else {
            findViewById<View>(R.id.v_border)?.visibility = View.GONE
            findViewById<View>(R.id.v_border)?.setBackgroundColor(
                ContextCompat.getColor(currentContext, R.color.transparent)
            )
        }

        // The button restyling follows every focus change, so it always matches the border state.
        setWatchVideoStatus(gainFocus)
    }

    /**
     * Picks the button set by checking whether rl_kol_container is visible, which showMainView
     * decides. A focused card gets the focused background with a black icon and text; an unfocused
     * card gets the unfocused background with the whilte color.
     */
    private fun setWatchVideoStatus(isSelected: Boolean) {
        if (isSelected) {
            if (findViewById<RelativeLayout?>(R.id.rl_kol_container)?.visibility == View.VISIBLE) {
                findViewById<LinearLayout?>(R.id.ll_kol_watch_video_container)?.setBackgroundResource(R.drawable.bg_main_button_focused)
                findViewById<ImageView?>(R.id.img_kol_watch_video)?.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(currentContext, R.color.black))
                findViewById<Button?>(R.id.btn_kol_watch_video)?.setTextColor(
                    ContextCompat.getColor(currentContext, R.color.black)
                )
            } else {
                findViewById<LinearLayout?>(R.id.ll_watch_video_container)?.setBackgroundResource(R.drawable.bg_main_button_focused)
                findViewById<ImageView?>(R.id.img_watch_video)?.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(currentContext, R.color.black))
                findViewById<Button?>(R.id.btn_watch_video)?.setTextColor(
                    ContextCompat.getColor(currentContext, R.color.black)
                )
            }
        } else {
            if (findViewById<RelativeLayout?>(R.id.rl_kol_container)?.visibility == View.VISIBLE) {
                findViewById<LinearLayout?>(R.id.ll_kol_watch_video_container)?.setBackgroundResource(R.drawable.bg_main_button_unfocused)
                findViewById<ImageView?>(R.id.img_kol_watch_video)?.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(currentContext, R.color.whilte))
                findViewById<Button?>(R.id.btn_kol_watch_video)?.setTextColor(
                    ContextCompat.getColor(currentContext, R.color.whilte)
                )
            } else {
                findViewById<LinearLayout?>(R.id.ll_watch_video_container)?.setBackgroundResource(R.drawable.bg_main_button_unfocused)
                findViewById<ImageView?>(R.id.img_watch_video)?.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(currentContext, R.color.whilte))
                findViewById<Button?>(R.id.btn_watch_video)?.setTextColor(
                    ContextCompat.getColor(currentContext, R.color.whilte)
                )
            }
        }
    }

    /**
     * Uses the same rule as isEnable in initLayout, so both always agree. For example, displayType
     * 2 returns true whatever statusEnable is, while displayType 1 with a null statusEnable
     * returns false. Data that is not an ArtistInfo returns true.
     */
    fun getArtistEnable(): Boolean {
        if (artistInfo is ArtistInfo) {
            with(artistInfo as ArtistInfo) {
                return if (displayType == 2 || displayType == 3) {
                    true
                } else {
                    statusEnable ?: false
                }
            }
        }
        return true
    }

    /**
     * Every view touched for one kind of entry is set again for the others, because a reused card
     * may still show the previous item's state.
     */
    fun initLayout(data: Any) {
        this.artistInfo = data

        if (data is ArtistInfo) {
            // Hides the award line and restores its original pixel size; only the displayType 3
            // branch shows it again.
            findViewById<TextView?>(R.id.txt_artist_award)?.visibility = View.GONE
            defaultAwardTextSize?.let {
                findViewById<TextView?>(R.id.txt_artist_award)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }

            // displayType 2 and 3 are always shown as enabled; any other type depends on
            // statusEnable, and null counts as disabled.
            val isEnable = with(data) {
                if (displayType == 2 || displayType == 3) {
                    true
                } else {
                    statusEnable ?: false
                }
            }


            if (isEnable) {
                // The top entry of a chart gets its own double-width layout
                if (data.displayType == 3 && data.pos == 0) {
                    // The return skips all of the standard-card setup below, because the wide
                    // panel is filled entirely by showChartTop1View.
                    showChartTop1View(data)
                    return
                } else {
                    // Restores the single width and hides the wide panel, which undoes an earlier
                    // top-entry binding on this reused card.
                    showMainView(true)
                }

                findViewById<TextView?>(R.id.txt_empty_content)?.visibility = View.GONE

                // Resets the rank and vote-change widgets to hidden; only the displayType 2 branch
                // shows them again.
                findViewById<RelativeLayout?>(R.id.ll_artist_container)?.visibility = View.VISIBLE
                findViewById<View?>(R.id.v_artist_info_avatar_round)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.txt_artist_position)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.img_voting_image)?.visibility = View.GONE
                findViewById<TextView?>(R.id.txt_voting_count)?.visibility = View.GONE

                findViewById<TextView?>(R.id.txt_artist_name)?.text = data.artistName.orEmpty()
                findViewById<TextView?>(R.id.txt_artist_team)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.txt_artist_team)?.text = data.content.orEmpty()
                findViewById<LinearLayout?>(R.id.ll_voting_info)?.visibility = View.INVISIBLE
                findViewById<LinearLayout?>(R.id.ll_watch_video_container)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.img_priority)?.visibility = View.GONE
                // The priority badge appears only for entries where hasGoldHat() is true.
                if (data.hasGoldHat()) {
                    findViewById<ImageView?>(R.id.img_priority)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView?>(R.id.img_priority)?.visibility = View.GONE
                }

                // displayType 2 shows the rank number together with the rank-change arrow and
                // count.
                if (data.displayType == 2) {
                    findViewById<TextView?>(R.id.txt_artist_position)?.visibility = View.VISIBLE
                    // The position text is set from artistRank only when it is present.
                    data.artistRank?.toInt()?.let { rank ->
                        findViewById<TextView?>(R.id.txt_artist_position)?.text =
                            data.artistRank.toString()
                    }
                    setRankChangeView(data.artistRankChange)
                } else if (data.displayType == 3) {
                    findViewById<TextView?>(R.id.txt_artist_position)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.txt_voting_count)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.img_voting_image)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.txt_artist_award)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.txt_artist_award)?.text =
                        data.getTopPositionDescription(currentContext)
                    // The second chart place gets a 15sp award text; the reset at the start of
                    // initLayout undoes this on the next bind.
                    if(data.pos == 1) {
                        findViewById<TextView?>(R.id.txt_artist_award)?.textSize = 15F
                    }
                }
                // Ranked and chart types show vote totals and use the chart image; other types
                // hide the vote block and use the plain image.
                if (data.displayType == 2 || data.displayType == 3) {
                    setVotingResultView(data)
                    setAvatarArtist(data.imageCharts)
                } else {
                    findViewById<LinearLayout?>(R.id.ll_voting_info)?.visibility = View.INVISIBLE
                    setAvatarArtist(data.image)
                }
            } else {
                // A disabled entry keeps the standard panel but swaps the artist details for the
                // empty-content message and a circle-cropped default avatar.
                showMainView(true)
                findViewById<TextView?>(R.id.txt_empty_content)?.visibility = View.VISIBLE

                findViewById<RelativeLayout?>(R.id.ll_artist_container)?.visibility = View.GONE

                findViewById<TextView?>(R.id.txt_artist_team)?.visibility = View.GONE
                findViewById<View?>(R.id.v_artist_info_avatar_round)?.visibility = View.GONE
                findViewById<LinearLayout?>(R.id.ll_voting_info)?.visibility = View.INVISIBLE
                findViewById<LinearLayout?>(R.id.ll_watch_video_container)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.img_priority)?.visibility = View.GONE

                this.currentContext?.let {
                    findViewById<ImageView?>(R.id.img_artist_info_avatar)?.let { imageView ->
                        if (GeneralUtils.isValidGlideContext(currentContext)) {
                            Glide.with(it)
                                .load(R.drawable.ic_artist_default_avatar)
                                .apply(RequestOptions.circleCropTransform())
                                .into(imageView)
                        }
                    }
                }
            }

            // Gives the container the artist name as its accessibility label.
            findViewById<ConstraintLayout?>(R.id.ll_artist_info_container)?.contentDescription =
                data.artistName
        }
    }

    /**
     * Loads the URL circle-cropped, showing the default avatar while it loads. If loading fails,
     * the round overlay is hidden, and it stays hidden until initLayout makes it visible again.
     * Both callbacks return false, so Glide still updates the image view itself.
     */
    private fun setAvatarArtist(imageCharts: String?) {
        this.currentContext?.let {
            findViewById<ImageView?>(R.id.img_artist_info_avatar)?.let { imageView ->
                if (GeneralUtils.isValidGlideContext(currentContext)) {
                    Glide.with(it)
                        .load(imageCharts)
                        .placeholder(R.drawable.ic_artist_default_avatar)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                findViewById<View?>(R.id.v_artist_info_avatar_round)?.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                return false
                            }
                        })
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView)
                }
            }
        }
    }

    /**
     * A positive change shows the up icon with a green count, and a negative change shows the down
     * icon with a red count. For example, -3 gives the down icon and the text "3". Zero or null
     * shows the empty icon and hides the count.
     */
    private fun setRankChangeView(rankChange: Int?) {
        findViewById<ImageView?>(R.id.img_voting_image)?.visibility = View.VISIBLE
        // The params are changed in place and then assigned back to the view, which makes the new
        // alignment rules take effect.
        val param = findViewById<ImageView?>(R.id.img_voting_image)?.layoutParams as? RelativeLayout.LayoutParams
        if (rankChange != null) {
            if (rankChange > 0) {
                findViewById<ImageView?>(R.id.img_voting_image)?.setImageResource(R.drawable.ic_up_voting)
                // Removes the bottom alignment that an earlier zero or null binding may have
                // added, so the arrow lines up with the top of the name only.
                param?.removeRule(RelativeLayout.ALIGN_BOTTOM)
                param?.addRule(RelativeLayout.ALIGN_TOP, com.my.app.R.id.txt_artist_name)
                findViewById<ImageView?>(R.id.img_voting_image)?.layoutParams = param
                findViewById<TextView?>(R.id.txt_voting_count)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.txt_voting_count)?.setTextColor(
                    ContextCompat.getColor(
                        currentContext,
                        R.color.green_color_2
                    )
                )
                findViewById<TextView?>(R.id.txt_voting_count)?.text = Math.abs(rankChange).toString()
            } else if (rankChange < 0) {
                findViewById<ImageView?>(R.id.img_voting_image)?.setImageResource(R.drawable.ic_down_voting)
                param?.removeRule(RelativeLayout.ALIGN_BOTTOM)
                param?.addRule(RelativeLayout.ALIGN_TOP, com.my.app.R.id.txt_artist_name)
                findViewById<ImageView?>(R.id.img_voting_image)?.layoutParams = param
                findViewById<TextView?>(R.id.txt_voting_count)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.txt_voting_count)?.setTextColor(
                    ContextCompat.getColor(
                        currentContext,
                        R.color.red_color
                    )
                )
                findViewById<TextView?>(R.id.txt_voting_count)?.text =
                    Math.abs(rankChange).toString()
            } else {
                findViewById<ImageView?>(R.id.img_voting_image)?.setImageResource(R.drawable.ic_empty_voting)
                // Aligning both the top and bottom edges to the name stretches the empty icon
                // across the name's full height.
                param?.addRule(RelativeLayout.ALIGN_BOTTOM, com.my.app.R.id.txt_artist_name)
                param?.addRule(RelativeLayout.ALIGN_TOP, com.my.app.R.id.txt_artist_name)
                findViewById<ImageView?>(R.id.img_voting_image)?.layoutParams = param
                findViewById<TextView?>(R.id.txt_voting_count)?.visibility = View.GONE
            }
        } else {
            findViewById<ImageView?>(R.id.img_voting_image)?.setImageResource(R.drawable.ic_empty_voting)
            param?.addRule(RelativeLayout.ALIGN_BOTTOM, com.my.app.R.id.txt_artist_name)
            param?.addRule(RelativeLayout.ALIGN_TOP, com.my.app.R.id.txt_artist_name)
            findViewById<ImageView?>(R.id.img_voting_image)?.layoutParams = param
            findViewById<TextView?>(R.id.txt_voting_count)?.visibility = View.GONE
        }
    }

    /**
     * Shows the vote block, filling only the fields that are present. A percentVote of 42 shows as
     * "42%".
     */
    private fun setVotingResultView(artistInfo: ArtistInfo) {
        findViewById<LinearLayout?>(R.id.ll_voting_info)?.visibility = View.VISIBLE
        artistInfo.percentVote?.let {
            findViewById<TextView?>(R.id.txt_artist_voting_percent)?.text = "$it%"
            findViewById<TextView?>(R.id.txt_artist_voting_percent)?.visibility = View.VISIBLE
        }
        artistInfo.artistTotalVote?.let { totalVote ->
            findViewById<TextView?>(R.id.txt_artist_voting_total)?.visibility = View.VISIBLE
            // Totals of 1000 or more use the preformatted votingThousandFormat in the thousand
            // label. Smaller totals, such as 999, are written as plain digits in the regular
            // label.
            if (totalVote >= 1000) {
                findViewById<TextView?>(R.id.txt_artist_voting_total)?.text =
                    currentContext?.getString(
                        R.string.voting_label_format_thousand,
                        artistInfo.votingThousandFormat
                    )
            } else {
                findViewById<TextView?>(R.id.txt_artist_voting_total)?.text =
                    currentContext?.getString(
                        R.string.voting_label_format,
                        totalVote.toString()
                    )
            }
        }
    }

    /**
     * Switches to the wide panel at twice itemWidth, then loads the winner image and the winner
     * background with 5px rounded corners. The award, name, votes and team fields are each updated
     * only when their value is present.
     */
    private fun showChartTop1View(artistInfo: ArtistInfo) {
        showMainView(false)
        findViewById<ConstraintLayout?>(R.id.ll_artist_info_container)?.layoutParams?.width = itemWidth * 2
        findViewById<ConstraintLayout?>(R.id.ll_artist_info_container)?.layoutParams?.height = itemHeight

        currentContext?.let {
            if (GeneralUtils.isValidGlideContext(it)) {
                findViewById<ImageView?>(R.id.img_artist_info_avatar)?.let { imageView ->
                    Glide.with(it)
                        .load(artistInfo.imageWinner)
                        .into(imageView)
                }
                findViewById<ImageView?>(R.id.img_kol_background)?.let { imageView ->
                    Glide.with(it)
                        .load(R.drawable.bg_kol_winner)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
                        .into(imageView)
                }
            }
        }

        artistInfo.getTopPositionDescription(currentContext)?.let {
            findViewById<TextView?>(R.id.txt_kol_award)?.text = it
        }

        artistInfo.artistName?.let {
            findViewById<TextView?>(R.id.txt_kol_name)?.text = it
        }

        artistInfo.artistTotalVote?.let { totalVote ->
            totalVote.toLong()
            // The vote text comes from getVotingFormat() on the item, not from the thousand or
            // regular labels used on standard cards.
            findViewById<TextView?>(R.id.txt_kol_voting)?.text = artistInfo.getVotingFormat()
        }

        artistInfo.content?.let {
            // The team name is uppercased using the device's default locale.
            findViewById<TextView?>(R.id.txt_kol_team)?.text = it.uppercase(Locale.getDefault())
        }
    }

    /**
     * Shows exactly one of the two panels. Only the standard branch resets the width, because
     * showChartTop1View sets the doubled width itself right after calling this with false.
     */
    private fun showMainView(isShow: Boolean) {
        if (isShow) {
            findViewById<ImageView?>(R.id.img_artist_info_avatar)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.v_artist_info_avatar_round)?.visibility = View.VISIBLE
            // This badge is shown as part of the standard panel here, but initLayout then sets its
            // final visibility from hasGoldHat or the enabled state.
            findViewById<ImageView?>(R.id.img_priority)?.visibility = View.VISIBLE
            findViewById<RelativeLayout?>(R.id.rl_artist_container)?.visibility = View.VISIBLE
            findViewById<RelativeLayout?>(R.id.rl_kol_container)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.img_kol_background)?.visibility = View.GONE
            findViewById<ConstraintLayout?>(R.id.ll_artist_info_container)?.layoutParams?.width = itemWidth
        } else {
            findViewById<ImageView?>(R.id.img_artist_info_avatar)?.visibility = View.GONE
            findViewById<View?>(R.id.v_artist_info_avatar_round)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.img_priority)?.visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.rl_artist_container)?.visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.rl_kol_container)?.visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.img_kol_background)?.visibility = View.VISIBLE
        }
    }
}
