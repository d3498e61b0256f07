/*
 * Decorates Leanback content cards with VIP badges, rental price tags and rental-expiry tags.
 * Callers pass in the badge and tag views they own, and each method only changes the image, text
 * or visibility of those views. The TVOD methods take an untyped data object and read the premium
 * flag, rental info, type and start time from whichever known item model it is. Anything else is
 * treated as non-TVOD and gets its tags hidden. Both setImageContentVIP overloads finish with a
 * PreferencesUtils.isLocalUser check that can hide the badges, so that check overrides whichever
 * icon was chosen. Price and expiry text are found at fixed child positions inside the tag
 * layouts.
 */
package com.my.app.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.leanback.widget.BaseCardView

import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.ContentVODType
import com.my.app.enums.PremiumVipContent
import com.my.app.enums.RibbonItemType
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.TVODInfo
import com.my.app.model.ribbon.details.DetailsItem

open class CommonCardView : BaseCardView {
    /**
     * Set by both constructors and used only to resolve the expired-time string. The badge methods
     * use the View's own context instead.
     */
    private var currentContext: Context? = null

    constructor(context: Context) : super(context) {
        currentContext = context
    }

    /**
     * attrs defaults to null but defStyleAttr has no default, so Kotlin callers of this
     * constructor must still supply a style attribute.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        currentContext = context
    }

    /**
     * A matched display value only swaps the drawable and never sets VISIBLE, so the badge keeps
     * whatever visibility it already had. Only the final else hides it, and a null display value
     * also lands in that else.
     */
    fun setImageContentVIP(isPremiumDisplay: String?, ivThumbVip: ImageView?) {
        if (isPremiumDisplay == ContentVODType.VIP_CONTENT.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
        } else if (isPremiumDisplay == ContentVODType.VIP_K_PLUS.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_kplus_new)
        } else if (isPremiumDisplay == ContentVODType.VIP_HBO.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_hbo_new)
        } else if (isPremiumDisplay == ContentVODType.VIP_PRO.value) {
            // VIP_PRO keeps the current icon and visibility
        } else if (isPremiumDisplay == ContentVODType.VIP_FAMILY.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_family)
        } else if (isPremiumDisplay == ContentVODType.VIP_SPORT.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_sport)
        } else {
            ivThumbVip?.visibility = View.GONE
        }

        // This runs after the mapping, so for a non-local user the badge ends up GONE in every
        // branch, including VIP_PRO.
        if (PreferencesUtils.isLocalUser(context).not()) {
            ivThumbVip?.visibility = View.GONE
        }
    }

    /**
     * Two-badge variant for the thumbnail and the expanded card. FAMILY and SPORT update only the
     * thumbnail, so the expanded badge keeps its previous image. The TVOD display value, and
     * unmatched values whose premium flag is TVOD, route to setImageTVODContent.
     */
    fun setImageContentVIP(
        isPremium: Int?, isPremiumDisplay: String?,
        ivThumbVip: ImageView?,
        ivExpanseVip: ImageView?,
        tVodCallback : () -> Unit,
    ) {
        if (isPremiumDisplay == ContentVODType.VIP_CONTENT.value) {
            ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
        } else if (isPremiumDisplay == ContentVODType.VIP_K_PLUS.value) {
            ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_kplus_new)
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_kplus_new)
        } else if (isPremiumDisplay == ContentVODType.VIP_HBO.value) {
            ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_hbo_new)
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_hbo_new)
        } else if (isPremiumDisplay == ContentVODType.VIP_FAMILY.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_family)
        } else if (isPremiumDisplay == ContentVODType.VIP_SPORT.value) {
            ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_sport)
        } else if (isPremiumDisplay == ContentVODType.VIP_PRO.value) {
            // VIP_PRO keeps the current icons and visibility
        } else if (isPremiumDisplay == ContentVODType.TVOD.value){
            // The callback fires here, before the local-user check below, so it runs for non-local
            // users too.
            setImageTVODContent(ivThumbVip, ivExpanseVip, tVodCallback)
        } else {
            // Fallback when the display string matches no known value, including null; the numeric
            // premium flag decides between the TVOD path and hiding.
            if (PremiumVipContent.isTVodPremium(isPremium)) {
                setImageTVODContent(ivThumbVip, ivExpanseVip, tVodCallback)
            } else {
                // The default icon is restored before hiding so a recycled card that is later made
                // visible does not show a stale tier icon.
                ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
                ivExpanseVip?.visibility = View.GONE
                ivThumbVip?.visibility = View.GONE
            }
        }

        // Applied last, so it also hides badges that the TVOD path or VIP_PRO left untouched.
        if (PreferencesUtils.isLocalUser(context).not()) {
            ivExpanseVip?.visibility = View.GONE
            ivThumbVip?.visibility = View.GONE
        }
    }

    /**
     * Hides both badges and then invokes the callback synchronously, so the caller's TVOD handling
     * sees the badges already gone.
     */
    fun setImageTVODContent(ivThumbVip: ImageView?,
                            ivExpanseVip: ImageView?, tVodCallback : () -> Unit) {
        ivExpanseVip?.visibility = View.GONE
        ivThumbVip?.visibility = View.GONE
        tVodCallback()
    }

    /**
     * Unlike the overload above, a non-TVOD display value does nothing at all: no views are hidden
     * and the callback is not called.
     */
    fun setImageTVODContent(
        isPremiumDisplay: String?,
        ivThumbVip: ImageView?,
        ivExpanseVip: ImageView?,
        tVodCallback : () -> Unit) {
        if (ContentVODType.TVOD.value == isPremiumDisplay) {
            ivExpanseVip?.visibility = View.GONE
            ivThumbVip?.visibility = View.GONE
            tVodCallback()
        }
    }

    /**
     * Shows either a rental price or a remaining-rental-time tag for TVOD items. Any tag left null
     * is simply skipped. For unknown data types all fields stay null and the final else hides the
     * four price and expiry tags. Genre and VIP badge views are left untouched in that else.
     */
    fun setTVODInfo(data: Any?, tagPrice: View? = null, tagPriceExpanse: View? = null,
                    tagThumbVip: View? = null, tagExpanseVip: View? = null,
                    tagExpired: View? = null, tagExpiredExpanse: View? = null,
                    genreView: View? = null
    ) {
        val isPremium: Boolean?
        val tVodInfo: TVODInfo?
        val type : Int?
        val startTime: Long?
        when (data) {
            is DetailsItem -> {
                isPremium = data.isTVodContent()
                tVodInfo = data.tVodInfo
                type = data.type
                startTime = data.startTime
            }
            is Item -> {
                isPremium = data.isTVodContent()
                tVodInfo = data.tVodInfo
                type = data.type
                startTime = data.startTime
            }
            is com.my.app.model.live.details.Item -> {
                isPremium = data.isTVodContent()
                tVodInfo = data.tVodInfo
                type = data.type
                // The live model's startTime is converted with toLong to match the other models.
                startTime = data.startTime.toLong()
            }
            else -> {
                isPremium = null
                tVodInfo = null
                type = null
                startTime = null
            }
        }
        if (isPremium == true && tVodInfo != null) {
            // A null remaining time means there is nothing to show as expiry, and the code falls
            // through to the price path.
            val remainTime = tVodInfo.getRemainTime(true)
            if (tVodInfo.isRentingContent && remainTime != null) {
                tagPrice?.visibility = View.GONE
                tagPriceExpanse?.visibility = View.GONE
                genreView?.visibility = View.GONE
                // For livestream items the expiry tags are left exactly as they were, so only
                // price and genre get hidden.
                if (RibbonItemType.LIVESTREAM != type) {
                    tagExpired?.visibility = View.VISIBLE
                    tagExpiredExpanse?.visibility = View.VISIBLE
                    (tagExpired as? TextView)?.text =
                        currentContext?.getString(R.string.item_tvod_expired_time_caps, remainTime.toString())

                    // tagExpired itself is expected to be a TextView, while the expanded variant
                    // is a LinearLayout whose second child carries the text.
                    getExpiredText(tagExpiredExpanse)?.text =
                        currentContext?.getString(R.string.item_tvod_expired_time_caps, remainTime.toString())
                }

            } else {
                val price = tVodInfo.getTVodPrice(contentType = type, startTime = startTime)
                if (price == null) {
                    tagPrice?.visibility = View.GONE
                    tagExpired?.visibility = View.GONE
                    tagPriceExpanse?.visibility = View.GONE
                    tagExpiredExpanse?.visibility = View.GONE
                    // The early return skips the VIP-badge hiding below, so with no price the
                    // badges keep their current state.
                    return
                }  else {
                    tagPrice?.visibility = View.VISIBLE
                    tagExpired?.visibility = View.GONE
                    tagPriceExpanse?.visibility = View.VISIBLE
                    tagExpiredExpanse?.visibility = View.GONE
                    getPriceText(tagPrice)?.text = price
                    getPriceText(tagPriceExpanse)?.text = price
                }
            }
            // Reached only after an expiry or price tag was handled, so a TVOD card shows that tag
            // in place of a VIP badge.
            tagThumbVip?.visibility = View.GONE
            tagExpanseVip?.visibility = View.GONE
        } else {
            tagPrice?.visibility = View.GONE
            tagExpired?.visibility = View.GONE
            tagPriceExpanse?.visibility = View.GONE
            tagExpiredExpanse?.visibility = View.GONE
        }
    }

    /**
     * Gates on the raw is_premium == 1 plus the TVOD display value rather than isTVodContent().
     * Live items are not matched and fall to the else, which hides both price tags.
     */
    fun setTVODPriceInfo(data: Any?, tagPrice: View?, tagPriceExpanse: View?) {
        val isPremium: Int?
        val isPremiumDisplay: String?
        val tVodInfo: TVODInfo?
        when (data) {
            is DetailsItem -> {
                isPremium = data.is_premium
                isPremiumDisplay = data.is_premium_display
                tVodInfo = data.tVodInfo
            }
            is Item -> {
                isPremium = data.is_premium
                isPremiumDisplay = data.is_premium_display
                tVodInfo = data.tVodInfo
            }
            else -> {
                isPremium = null
                isPremiumDisplay = null
                tVodInfo = null
            }
        }
        if (isPremium == 1 && isPremiumDisplay == ContentVODType.TVOD.value &&
            tVodInfo != null) {
            // Called without arguments here, unlike setTVODInfo, so the remaining time and price
            // may be computed differently.
            val remainTime = tVodInfo.getRemainTime()
            if (tVodInfo.isRentingContent && remainTime != null) {
                tagPrice?.visibility = View.GONE
                tagPriceExpanse?.visibility = View.GONE

            } else {
                val price = tVodInfo.getTVodPrice()
                if (price != null) {
                    tagPrice?.visibility = View.VISIBLE
                    tagPriceExpanse?.visibility = View.VISIBLE
                    getPriceText(tagPrice)?.text = price
                    getPriceText(tagPriceExpanse)?.text = price
                } else {
                    tagPrice?.visibility = View.GONE
                    tagPriceExpanse?.visibility = View.GONE
                }
            }
        } else {
            tagPrice?.visibility = View.GONE
            tagPriceExpanse?.visibility = View.GONE
        }
    }

    /**
     * Requires is_premium == 0, whereas setTVODPriceInfo requires 1. For a given item, at most one
     * of the two methods can reach its display branch.
     */
    fun setTVODExpiredInfo(data: Any?, genreView: View?, tagExpired: View?, tagExpiredExpanse: View?) {
        val isPremium: Int?
        val isPremiumDisplay: String?
        val tVodInfo: TVODInfo?
        when (data) {
            is DetailsItem -> {
                isPremium = data.is_premium
                isPremiumDisplay = data.is_premium_display
                tVodInfo = data.tVodInfo
            }
            is Item -> {
                isPremium = data.is_premium
                isPremiumDisplay = data.is_premium_display
                tVodInfo = data.tVodInfo
            }
            else -> {
                isPremium = null
                isPremiumDisplay = null
                tVodInfo = null
            }
        }
        if (isPremium == 0 && isPremiumDisplay == ContentVODType.TVOD.value && tVodInfo != null) {
            val remainTime = tVodInfo.getRemainTime(true)
            if (tVodInfo.isRentingContent && remainTime != null) {
                // The genre view is hidden when expiry is shown but never made visible again on
                // the other paths.
                genreView?.visibility = View.GONE
                tagExpired?.visibility = View.VISIBLE
                tagExpiredExpanse?.visibility = View.VISIBLE
                (tagExpired as? TextView)?.text =
                    currentContext?.getString(R.string.item_tvod_expired_time_caps, remainTime.toString())

                getExpiredText(tagExpiredExpanse)?.text =
                    currentContext?.getString(R.string.item_tvod_expired_time_caps, remainTime.toString())
            } else {
                tagExpired?.visibility = View.GONE
                tagExpiredExpanse?.visibility = View.GONE
            }
        } else {
            tagExpired?.visibility = View.GONE
            tagExpiredExpanse?.visibility = View.GONE
        }
    }

    // The price text is the first child of the first nested RelativeLayout
    private fun getPriceText(tagPrice: View?): TextView? {
        // Expects a RelativeLayout holding a RelativeLayout whose first child is a TextView. Any
        // mismatch yields null, and the caller's ?.text assignment is then silently skipped.
        val children = (tagPrice as? RelativeLayout)?.children
        if (children != null && children.count() > 0) {
            val innerChildren = (children.elementAt(0) as? RelativeLayout)?.children
            if (innerChildren != null && innerChildren.count() > 0) {
                return innerChildren.elementAt(0) as? TextView
            }
        }
        return null
    }

    /**
     * Handles only the expanded expiry tag and excludes livestream items. The callback is invoked
     * with true only when the tag is shown. The hide paths never invoke it, so callers cannot rely
     * on receiving false.
     */
    fun setTVodExpiredTimeExpanseView(data: Any?, tagExpiredExpanse: View?, callback : (isRemaining : Boolean) -> Unit) {
        val isPremium: Boolean?
        val tVodInfo: TVODInfo?
        val type : Int?
        when (data) {
            is DetailsItem -> {
                isPremium = data.isTVodContent()
                tVodInfo = data.tVodInfo
                type = data.type
            }
            is Item -> {
                isPremium = data.isTVodContent()
                tVodInfo = data.tVodInfo
                type = data.type
            }
            else -> {
                isPremium = null
                tVodInfo = null
                type = null
            }
        }

        // The type != LIVESTREAM test also passes when type is null, but isPremium is already null
        // for unknown data, so such data still reaches the hide branch.
        if (isPremium == true && tVodInfo != null && type != RibbonItemType.LIVESTREAM) {
            val remainTime = tVodInfo.getRemainTime(true)
            if (tVodInfo.isRentingContent && remainTime != null) {
                tagExpiredExpanse?.visibility = View.VISIBLE
                getExpiredText(tagExpiredExpanse)?.text =
                    currentContext?.getString(R.string.item_tvod_expired_time_caps, remainTime.toString())
                callback(true)
            } else {
                tagExpiredExpanse?.visibility = View.GONE
            }
        } else {
            tagExpiredExpanse?.visibility = View.GONE
        }
    }

    // The expired text is the second child of the LinearLayout
    private fun getExpiredText(tagExpired: View?): TextView? {
        // count() > 1 ensures a second child exists, e.g. an icon followed by the text. A
        // single-child or non-LinearLayout view returns null.
        val children = (tagExpired as? LinearLayout)?.children
        if (children != null && children.count() > 1) {
            return children.elementAt(1) as? TextView
        }
        return null
    }
}
