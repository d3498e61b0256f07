/*
 * Shows and hides the metadata row of a content detail view: release year, VIP or rental-price
 * tag, age rating, country, episode or duration, subtitle/audio label and resolution. The three
 * handleDetailInfoView overloads run the same steps on different view sources: a raw View searched
 * by id, a LayoutMetaDataContentBinding, or a DetailsFragmentNewBinding. Each one fills the fields
 * in a fixed order and counts the ones it hides. That count decides how many of the two optional
 * extras (subtitle label, resolution) appear, and the divider after the last visible field is
 * removed. Tag selection is shared through setImageContentVIP, setTVODInfo and showContentView,
 * and the last two methods map a premium display string to a drawable id.
 */
package com.my.app.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.databinding.DetailsFragmentNewBinding
import com.my.app.databinding.LayoutMetaDataContentBinding
import com.my.app.enums.ContentVODType
import com.my.app.enums.PremiumVipContent
import com.my.app.enums.RibbonItemType
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.content.CommonLiveContentInfo
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.detailvod.Details
import com.my.app.model.detailvod.TVODInfo
import com.my.app.model.ribbon.details.DetailsItem

/**
 * Stateless holder of view helpers; every call works only on the views and data passed in.
 */
object DetailInfoUtils {

    /**
     * Looks views up by id on the given view, so that view must contain every id used below or
     * findViewById returns null and the non-null TextView/ImageView lookups throw. The dataInfo
     * argument is not read.
     */
    fun handleDetailInfoView(context: Context?, view: View?, dataInfo: Any?, itemInfo: Any? = null) {
        view?.run {
            val vodDetail: CommonContentDetail? = itemInfo as? CommonContentDetail
            // Counts hidden fields among year, VIP/price, age, country and episode; it only ever
            // increases, so the three checks near the end (>= 2, == 1, == 0) are mutually
            // exclusive.
            var isEmptyInfoCounter = 0
            // Tracks the divider of the most recently shown field; fields are visited left to
            // right, so the final value is the divider after the last visible one.
            var currentDivider: View? = null
            var countryTmp: String? = null
            var labelSubtitleAudioTmp: String? = null
            var episodeTmp: String? = null
            // Runs only when itemInfo is a CommonContentDetail with itemUpdatedInfo; otherwise the
            // year and VIP views keep whatever visibility they already had and the year is not
            // counted as empty.
            vodDetail?.itemUpdatedInfo?.let { updatedInfo ->
                if (updatedInfo.release_year == null || updatedInfo.release_year!! <= 0) {
                    // A year of 0 or below is treated as missing, exactly like null.
                    findViewById<TextView>(R.id.txt_year).visibility = View.GONE
                    findViewById<View>(R.id.v_year_divider).visibility = View.GONE
                    isEmptyInfoCounter++
                } else {
                    findViewById<TextView>(R.id.txt_year).visibility = View.VISIBLE
                    findViewById<View>(R.id.v_year_divider).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_year).text = updatedInfo.release_year.toString()
                    // Provisionally the last divider; any later field that shows replaces it.
                    currentDivider = findViewById(R.id.v_year_divider)
                }
                countryTmp = updatedInfo.country

                var itemTitle: String? = null
                var itemLabelSubtitleAudio: String? = null
                var itemType: Int? = null
                var itemCategory: Int? = null
                // Type, category and subtitle label are read only when itemInfo is also one of
                // these three item classes; for anything else itemType stays null and no episode
                // text is produced.
                when (itemInfo) {
                    is DetailsItem -> {
                        itemTitle = itemInfo.title
                        itemType = itemInfo.type
                        itemLabelSubtitleAudio = itemInfo.label_subtitle_audio
                        itemCategory = itemInfo.category
                    }
                    is Item -> {
                        itemTitle = itemInfo.title
                        itemType = itemInfo.type
                        itemLabelSubtitleAudio = itemInfo.label_subtitle_audio
                        itemCategory = itemInfo.category
                    }
                    is BannerResponseItem -> {
                        itemTitle = itemInfo.title
                        itemType = itemInfo.type
                        itemLabelSubtitleAudio = itemInfo.label_subtitle_audio
                        itemCategory = itemInfo.category
                    }
                }
                labelSubtitleAudioTmp = itemLabelSubtitleAudio
                // Shows and sessions get a chapter string built from the category; every other
                // known type gets a formatted running time, for example a movie shows its duration
                // instead of an episode count.
                episodeTmp = when (itemType) {
                    null -> null
                    RibbonItemType.SHOW,
                    RibbonItemType.SESSION -> updatedInfo.getChapter(context, itemCategory)
                    else -> updatedInfo.formatVideoTime()
                }

                vodDetail?.let {
                    // The VIP icon is made visible first; setImageContentVIP may hide it again
                    // depending on the premium display value and the user type.
                    if (it.isVipContentItem()) {
                        findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE

                        // The callback runs only for TVOD content and fills the rental price
                        // container, which may also hide the VIP icon.
                        findViewById<ImageView>(R.id.iv_vip).let { ivVIP ->
                            setImageContentVIP(it.is_premium, it.is_premium_display, ivVIP, null) {
                                setTVODInfo(itemInfo, findViewById(R.id.layout_tvod_price_container),
                                    tagThumbVip = findViewById<ImageView>(R.id.iv_vip))
                            }
                        }
                    } else {
                        findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
                    }
                }
            }

            //VIP
            if (findViewById<ImageView>(R.id.iv_vip).visibility == View.GONE &&
                findViewById<View>(R.id.layout_tvod_price_container).visibility == View.GONE) {
                // Must stay after the block above, because it reads the visibility that
                // setImageContentVIP and setTVODInfo just set; VIP counts as empty only when
                // neither the icon nor the price shows.
                isEmptyInfoCounter++
            }

            //Age_rank
            if (showContentView(vodDetail?.ageRange, findViewById(R.id.txt_age_rank),findViewById(R.id.v_age_rank_divider))) {
                // showContentView both sets visibility and reports whether text was shown, so each
                // result decides between moving the last divider here and counting one more empty
                // field.
                currentDivider = findViewById(R.id.v_age_rank_divider)
            } else {
                isEmptyInfoCounter++
            }

            //Country
            if (showContentView(countryTmp, findViewById(R.id.txt_country),findViewById(R.id.v_country_divider))) {
                currentDivider = findViewById(R.id.v_country_divider)
            } else {
                isEmptyInfoCounter++
            }

            //Episode
            if (showContentView(episodeTmp, findViewById(R.id.txt_chapter),findViewById(R.id.v_eps_divider))) {
                currentDivider = findViewById(R.id.v_eps_divider)
            } else {
                isEmptyInfoCounter++
            }

            //Subtitle
            if (isEmptyInfoCounter >= 2) {
                // With two or more empty fields both extras are offered. For example, missing year
                // and country give a counter of 2, and subtitle label and resolution each show if
                // they have text; further increments here cannot reach the == 1 branch.
                val resolution2 = vodDetail?.resolution_2

                if (showContentView(labelSubtitleAudioTmp, findViewById(R.id.txt_type),findViewById(R.id.v_type_divider))) {
                    currentDivider = findViewById(R.id.v_type_divider)
                } else {
                    isEmptyInfoCounter++
                }

                if (showContentView(resolution2, findViewById(R.id.txt_resolution),findViewById(R.id.v_resolution_divider))) {
                    currentDivider = findViewById(R.id.v_resolution_divider)
                } else {
                    isEmptyInfoCounter++
                }
            }

            // With exactly one empty field, only one extra is shown, and the subtitle/audio label
            // wins over resolution.
            if (isEmptyInfoCounter == 1) {
                if (showContentView(labelSubtitleAudioTmp, findViewById(R.id.txt_type),findViewById(R.id.v_type_divider))) {
                    // Resolution is hidden explicitly so that exactly one extra is visible when
                    // the subtitle label fills the single free slot.
                    showContentView(null, findViewById(R.id.txt_resolution),findViewById(R.id.v_resolution_divider))
                    currentDivider = findViewById(R.id.v_type_divider)
                } else {
                    // The failed call above already hid the subtitle view, so resolution is tried
                    // as the only fallback; if it is empty too, nothing extra shows and the
                    // counter is not changed.
                    val resolutionTmp = vodDetail?.resolution_2
                    if (showContentView(resolutionTmp, findViewById(R.id.txt_resolution),findViewById(R.id.v_resolution_divider))) {
                        currentDivider = findViewById(R.id.v_resolution_divider)
                    }
                }
            }

            // All five primary fields are shown, so neither extra appears; for example year, VIP,
            // age, country and episode all present leaves the counter at 0.
            if (isEmptyInfoCounter == 0) {
                showContentView(null, findViewById(R.id.txt_type),findViewById(R.id.v_type_divider))
                showContentView(null, findViewById(R.id.txt_resolution),findViewById(R.id.v_resolution_divider))
            }

            // The last shown field needs no trailing divider
            currentDivider?.visibility = View.GONE
        }
    }

    /**
     * Same algorithm as the View-based overload, reading the views from a
     * LayoutMetaDataContentBinding instead of searching by id, so missing views are a compile-time
     * matter rather than a runtime lookup.
     */
    fun handleDetailInfoView(context: Context?, dataBinding: LayoutMetaDataContentBinding?, itemInfo: Any? = null) {
        dataBinding?.run {
            val vodDetail: CommonContentDetail? = itemInfo as? CommonContentDetail
            var isEmptyInfoCounter = 0
            var currentDivider: View? = null
            var countryTmp: String? = null
            var labelSubtitleAudioTmp: String? = null
            var episodeTmp: String? = null
            // As in the View overload, nothing here runs unless itemInfo is a CommonContentDetail
            // carrying itemUpdatedInfo.
            vodDetail?.itemUpdatedInfo?.let { updatedInfo ->
                if (updatedInfo.release_year == null || updatedInfo.release_year!! <= 0) {
                    txtYear.visibility = View.GONE
                    vYearDivider.visibility = View.GONE
                    isEmptyInfoCounter++
                } else {
                    txtYear.visibility = View.VISIBLE
                    vYearDivider.visibility = View.VISIBLE
                    txtYear.text = updatedInfo.release_year.toString()
                    currentDivider = vYearDivider
                }
                countryTmp = updatedInfo.country

                var itemTitle: String? = null
                var itemLabelSubtitleAudio: String? = null
                var itemType: Int? = null
                var itemCategory: Int? = null
                when (itemInfo) {
                    is DetailsItem -> {
                        itemTitle = itemInfo.title
                        itemType = itemInfo.type
                        itemLabelSubtitleAudio = itemInfo.label_subtitle_audio
                        itemCategory = itemInfo.category
                    }
                    is Item -> {
                        itemTitle = itemInfo.title
                        itemType = itemInfo.type
                        itemLabelSubtitleAudio = itemInfo.label_subtitle_audio
                        itemCategory = itemInfo.category
                    }
                    is BannerResponseItem -> {
                        itemTitle = itemInfo.title
                        itemType = itemInfo.type
                        itemLabelSubtitleAudio = itemInfo.label_subtitle_audio
                        itemCategory = itemInfo.category
                    }
                }
                labelSubtitleAudioTmp = itemLabelSubtitleAudio
                episodeTmp = when (itemType) {
                    null -> null
                    RibbonItemType.SHOW,
                    RibbonItemType.SESSION -> updatedInfo.getChapter(context, itemCategory)
                    else -> updatedInfo.formatVideoTime()
                }

                vodDetail?.let {
                    if (it.isVipContentItem()) {
                        imgVip.visibility = View.VISIBLE
                        imgVip.let { ivVIP ->
                            setImageContentVIP(it.is_premium, it.is_premium_display, ivVIP, null) {
                                // The price container and the VIP image come from the binding;
                                // setTVODInfo hides the VIP image once a price or an active rental
                                // applies.
                                setTVODInfo(itemInfo, layoutTvodPriceContainer, tagThumbVip = imgVip)
                            }
                        }
                    } else {
                        imgVip.visibility = View.GONE
                    }
                }
            }

            //VIP
            if (imgVip.visibility == View.GONE && layoutTvodPriceContainer.visibility == View.GONE) {
                // Reads visibility left by the block above; if that block did not run, the state
                // from an earlier binding decides.
                isEmptyInfoCounter++
            }

            //Age_rank
            if (showContentView(vodDetail?.ageRange, txtAgeRank, vAgeRankDivider)) {
                currentDivider = vAgeRankDivider
            } else {
                isEmptyInfoCounter++
            }

            //Country
            if (showContentView(countryTmp, txtCountry, vCountryDivider)) {
                currentDivider = vCountryDivider
            } else {
                isEmptyInfoCounter++
            }

            //Episode
            if (showContentView(episodeTmp, txtChapter, vEpsDivider)) {
                currentDivider = vEpsDivider
            } else {
                isEmptyInfoCounter++
            }

            //Subtitle
            if (isEmptyInfoCounter >= 2) {
                val resolution2 = vodDetail?.resolution_2

                if (showContentView(labelSubtitleAudioTmp, txtType, vTypeDivider)) {
                    currentDivider = vTypeDivider
                } else {
                    isEmptyInfoCounter++
                }

                if (showContentView(resolution2, txtResolution, vResolutionDivider)) {
                    currentDivider = vResolutionDivider
                } else {
                    isEmptyInfoCounter++
                }
            }

            if (isEmptyInfoCounter == 1) {
                if (showContentView(labelSubtitleAudioTmp, txtType, vTypeDivider)) {
                    showContentView(null, txtResolution, vResolutionDivider)
                    currentDivider = vTypeDivider
                } else {
                    val resolutionTmp = vodDetail?.resolution_2
                    if (showContentView(resolutionTmp, txtResolution, vResolutionDivider)) currentDivider = vResolutionDivider
                }
            }

            if (isEmptyInfoCounter == 0) {
                showContentView(null, txtType, vTypeDivider)
                showContentView(null, txtResolution, vResolutionDivider)
            }

            // The last shown field needs no trailing divider
            currentDivider?.visibility = View.GONE
        }
    }

    /**
     * Variant for the full details screen: year, country, type, category, label and premium flags
     * come straight from Details rather than from an updated-info object, and the price view is
     * layoutTvodPrice.
     */
    fun handleDetailInfoView(context: Context?, dataBinding: DetailsFragmentNewBinding?, itemInfo: Details? = null) {
        dataBinding?.run {
            // The declared type is already Details, so this cast only turns a null argument into a
            // null vodDetail.
            val vodDetail: Details? = itemInfo as? Details
            var isEmptyInfoCounter = 0
            var currentDivider: View? = null
            var countryTmp: String? = null
            var labelSubtitleAudioTmp: String? = null
            var episodeTmp: String? = null
            vodDetail?.let { item ->
                if (item.release_year == null || item.release_year!! <= 0) {
                    txtYear.visibility = View.GONE
                    vYearDivider.visibility = View.GONE
                    isEmptyInfoCounter++
                } else {
                    txtYear.visibility = View.VISIBLE
                    vYearDivider.visibility = View.VISIBLE
                    txtYear.text = item.release_year.toString()
                    currentDivider = vYearDivider
                }
                // Country comes from getCountry() on Details instead of a country field.
                countryTmp = item.getCountry()

                var itemType: Int? = item.type
                var itemLabelSubtitleAudio: String? = item.label_subtitle_audio
                var itemCategory: Int? = item.category
                labelSubtitleAudioTmp = itemLabelSubtitleAudio

                // Here getChapter takes no category, unlike the itemUpdatedInfo version used by
                // the other overloads.
                episodeTmp = when (itemType) {
                    null -> null
                    RibbonItemType.SHOW,
                    RibbonItemType.SESSION -> item.getChapter(context)
                    else -> item.formatVideoTime()
                }

                if (item.isVipContentItem()) {
                    imgVip.visibility = View.VISIBLE
                    imgVip.let { ivVIP ->
                        setImageContentVIP(item.is_premium(), item.is_premium_display(), ivVIP, null) {
                            // The whole Details item is passed, so setTVODInfo sees a Details
                            // instance and forwards isDetails = true to the price lookup.
                            setTVODInfo(item, layoutTvodPrice, tagThumbVip = imgVip)
                        }
                    }
                } else {
                    imgVip.visibility = View.GONE
                }
            }

            //VIP
            if (imgVip.visibility == View.GONE && layoutTvodPrice.visibility == View.GONE) {
                isEmptyInfoCounter++
            }

            //Age_rank
            if (showContentView((itemInfo as? CommonContentDetail)?.ageRange, txtAgeRank, vAgeRankDivider)) {
                // Age range, and resolution below, are read only when the Details object is also a
                // CommonContentDetail; otherwise the cast yields null and the field counts as
                // empty.
                currentDivider = vAgeRankDivider
            } else {
                isEmptyInfoCounter++
            }

            //Country
            if (showContentView(countryTmp, txtCountry, vCountryDivider)) {
                currentDivider = vCountryDivider
            } else {
                isEmptyInfoCounter++
            }

            //Episode
            if (showContentView(episodeTmp, txtChapter, vEpsDivider)) {
                currentDivider = vEpsDivider
            } else {
                isEmptyInfoCounter++
            }

            //Subtitle
            if (isEmptyInfoCounter >= 2) {
                // Same cast rule as the age range; a null cast result hides the resolution view.
                val resolution2 = (itemInfo as? CommonContentDetail)?.resolution_2

                if (showContentView(labelSubtitleAudioTmp, txtType, vTypeDivider)) {
                    currentDivider = vTypeDivider
                } else {
                    isEmptyInfoCounter++
                }

                if (showContentView(resolution2, txtResolution, vResolutionDivider)) {
                    currentDivider = vResolutionDivider
                } else {
                    isEmptyInfoCounter++
                }
            }

            if (isEmptyInfoCounter == 1) {
                if (showContentView(labelSubtitleAudioTmp, txtType, vTypeDivider)) {
                    showContentView(null, txtResolution, vResolutionDivider)
                    currentDivider = vTypeDivider
                } else {
                    val resolutionTmp = (itemInfo as? CommonContentDetail)?.resolution_2
                    if (showContentView(resolutionTmp, txtResolution, vResolutionDivider)) currentDivider = vResolutionDivider
                }
            }

            if (isEmptyInfoCounter == 0) {
                showContentView(null, txtType, vTypeDivider)
                showContentView(null, txtResolution, vResolutionDivider)
            }

            // The last shown field needs no trailing divider
            currentDivider?.visibility = View.GONE
        }
    }

    /**
     * Picks the tag drawable from isPremiumDisplay, checked top to bottom, so a matching display
     * string wins over the isPremium number. Only the two TVOD branches invoke tVodCallback. The
     * local-user check at the end runs after every branch and can hide icons that a branch just
     * set.
     */
    fun setImageContentVIP(isPremium: Int?, isPremiumDisplay: String?,
                                   ivThumbVip: ImageView?, ivExpanseVip: ImageView?, tVodCallback: () -> (Unit)) {
        when {
            isPremiumDisplay == ContentVODType.VIP_CONTENT.value -> {
                ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
            }
            isPremiumDisplay == ContentVODType.VIP_K_PLUS.value -> {
                ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_kplus_new)
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_kplus_new)
            }
            isPremiumDisplay == ContentVODType.VIP_HBO.value -> {
                ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_hbo_new)
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_hbo_new)
            }
            // Family and sport tags are applied to the thumbnail only; the expanded image is left
            // unchanged.
            isPremiumDisplay == ContentVODType.VIP_FAMILY.value -> {
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_family)
            }
            isPremiumDisplay == ContentVODType.VIP_SPORT.value -> {
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_sport)
            }
            isPremiumDisplay == ContentVODType.VIP_PRO.value -> {
                // VIP_PRO keeps the current image
            }
            isPremiumDisplay == ContentVODType.TVOD.value -> {
                setImageTVODContent(ivThumbVip, ivExpanseVip, tVodCallback)
            }
            // Reached only when no display string matched; a TVOD premium flag then takes the same
            // path as the TVOD display value.
            PremiumVipContent.isTVodPremium(isPremium) -> {
                setImageTVODContent(ivThumbVip, ivExpanseVip, tVodCallback)
            }
            else -> {
                ivExpanseVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
                ivThumbVip?.setImageResource(R.drawable.ic_tag_vip_new_ui_2)
                ivExpanseVip?.visibility = View.GONE
                ivThumbVip?.visibility = View.GONE
            }
        }
        // For users that isLocalUser reports false for, both icons end hidden whatever branch ran;
        // a null thumbnail passes a null context to that check.
        if (!PreferencesUtils.isLocalUser(ivThumbVip?.context)) {
            ivExpanseVip?.visibility = View.GONE
            ivThumbVip?.visibility = View.GONE
        }
    }

    /**
     * Hides both VIP icons before the callback, so the callback decides whether any price tag
     * replaces them.
     */
    fun setImageTVODContent(ivThumbVip: ImageView?,
                                            ivExpanseVip: ImageView?, tVodCallback: () -> (Unit)) {
        ivExpanseVip?.visibility = View.GONE
        ivThumbVip?.visibility = View.GONE

        tVodCallback()
    }

    /**
     * Shows the rental price on up to two price views and hides the VIP tags when a price or an
     * active rental applies. Only CommonContentDetail data can mark content as TVOD; any other
     * data just hides the price views.
     */
    fun setTVODInfo(data: Any?, tagPrice: View? = null, tagPriceExpanse: View? = null,
                            tagThumbVip: View? = null, tagExpanseVip: View? = null) {
        val isDetails = data is Details
        val isCommonDetail = data is CommonContentDetail
        var isTVODContent: Boolean? = null
        var tVodInfo: TVODInfo? = null
        var type: Int? = null
        if (isCommonDetail) {
            val dataTmp = data as CommonContentDetail
            isTVODContent = dataTmp.isTVodContentItem()
            tVodInfo = dataTmp.tVodInfo
            type = dataTmp.type
        }
        //startTime for CommonLiveContentInfo only
        var startTime: Long? = null
        if (data is CommonLiveContentInfo) {
            startTime = data.startTime
        }

        if (isTVODContent == true && tVodInfo != null) {
            val timeRemaining = tVodInfo.getRemainTime(true)
            // An active rental with a known remaining time needs no price, so the price views hide
            // but the code still falls through to hide the VIP tags.
            if (tVodInfo.isRentingContent() && timeRemaining != null) {
                tagPrice?.visibility = View.GONE
                tagPriceExpanse?.visibility = View.GONE
            } else {
                val tvodPrice = tVodInfo.getTVodPrice(isDetails, type, startTime)
                if (tvodPrice == null) {
                    tagPrice?.visibility = View.GONE
                    tagPriceExpanse?.visibility = View.GONE
                    // Returning early leaves the VIP tags as they were, so with no price and no
                    // rental, whatever visibility the caller set stays.
                    return
                } else {
                    tagPrice?.visibility = View.VISIBLE
                    tagPriceExpanse?.visibility = View.VISIBLE
                    // getPriceText returns null when the view does not have the expected nesting,
                    // so the price views can become visible without their text being updated.
                    getPriceText(tagPrice)?.text = tvodPrice
                    getPriceText(tagPriceExpanse)?.text = tvodPrice
                }
            }
            // Reached for both an active rental and a shown price; the price, or nothing, takes
            // the VIP tag's place.
            tagThumbVip?.visibility = View.GONE
            tagExpanseVip?.visibility = View.GONE
        } else {
            // Non-TVOD content, or TVOD without tVodInfo, never shows a price and leaves the VIP
            // tags alone.
            tagPrice?.visibility = View.GONE
            tagPriceExpanse?.visibility = View.GONE
        }
    }

    /**
     * Expects a RelativeLayout whose first child is a RelativeLayout whose first child is the
     * TextView; any other shape, or an empty layout at either level, gives null.
     */
    private fun getPriceText(tagPrice: View?): TextView? {
        var priceTextView: TextView? = null
        (tagPrice as? RelativeLayout)?.let { pricePackage ->
            if (pricePackage.children.count() > 0) {
                val itemFrame = pricePackage.children.elementAt(0)
                (itemFrame as? RelativeLayout)?.let { itemLayout ->
                    if (itemLayout.children.count() > 0) {
                        priceTextView = itemLayout.children.elementAt(0) as? TextView
                    }
                }
            }
        }
        return priceTextView
    }

    private fun getExpiredText(tagExpired: View?): TextView? {
        var expiredTextView: TextView? = null
        (tagExpired as? LinearLayout)?.let { expiredPackage ->
            if (expiredPackage.children.count() > 1) {
                expiredTextView = expiredPackage.children.elementAt(1) as? TextView
            }
        }
        return expiredTextView
    }

    /**
     * Shared show-or-hide step for one text field and its trailing divider: null or empty text
     * hides both and returns false; anything else, including whitespace, shows both, sets the text
     * and returns true.
     */
    private fun showContentView(
        data: String?,
        contentView: TextView?,
        dividerView: View?
    ): Boolean {
        if (data.isNullOrEmpty()) {
            contentView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
            return false
        } else {
            contentView?.visibility = View.VISIBLE
            dividerView?.visibility = View.VISIBLE
        }
        contentView?.text = data
        return true
    }

    /**
     * Maps a premium display value to a tag drawable id, but only when isLocalUser is true;
     * otherwise it returns null before any match.
     */
    fun getVIPImageResource(vipPremiumDisplay: String?, context: Context?): Int? {
        if (!PreferencesUtils.isLocalUser(context)) {
            return null
        }

        when {
            vipPremiumDisplay == ContentVODType.VIP_CONTENT.value -> {
                return R.drawable.ic_tag_vip_new_ui_2
            }
            vipPremiumDisplay == ContentVODType.VIP_K_PLUS.value -> {
                return R.drawable.ic_tag_vip_kplus_new
            }
            vipPremiumDisplay == ContentVODType.VIP_HBO.value -> {
                return R.drawable.ic_tag_vip_hbo_new
            }
            vipPremiumDisplay == ContentVODType.VIP_FAMILY.value -> {
                return R.drawable.ic_tag_vip_family
            }
            vipPremiumDisplay == ContentVODType.VIP_SPORT.value -> {
                return R.drawable.ic_tag_vip_sport
            }
            // VIP_PRO matches but returns nothing here, so it falls through to the final null.
            vipPremiumDisplay == ContentVODType.VIP_PRO.value -> {
                // VIP_PRO has no tag image
            }
            vipPremiumDisplay == ContentVODType.TVOD.value -> {
                // TVOD returns -1 rather than a drawable id, so callers must check for it before
                // using the value as a resource.
                return -1
            }
        }

        // Reached for VIP_PRO, null and any unmatched value.
        return null
    }

    /**
     * Uses the same mapping as getVIPImageResource but with the opposite user gate: it returns
     * null when isLocalUser is true and only maps values for other users.
     */
    fun getItemLeftImageResource(vipPremiumDisplay: String?, context: Context?): Int? {
        val isLocalUser = PreferencesUtils.isLocalUser(context)

        if (isLocalUser) {
            return null
        }

        if (vipPremiumDisplay == ContentVODType.VIP_CONTENT.value){
            return R.drawable.ic_tag_vip_new_ui_2
        }

        if (vipPremiumDisplay == ContentVODType.VIP_K_PLUS.value){
            return R.drawable.ic_tag_vip_kplus_new
        }

        if (vipPremiumDisplay == ContentVODType.VIP_HBO.value){
            return R.drawable.ic_tag_vip_hbo_new
        }

        if (vipPremiumDisplay == ContentVODType.VIP_FAMILY.value){
            return R.drawable.ic_tag_vip_family
        }

        if (vipPremiumDisplay == ContentVODType.VIP_SPORT.value){
            return R.drawable.ic_tag_vip_sport
        }

        // VIP_PRO returns null explicitly, and TVOD below returns -1 instead of a drawable id.
        if (vipPremiumDisplay == ContentVODType.VIP_PRO.value){
            return null
        }

        if (vipPremiumDisplay == ContentVODType.TVOD.value){
            return -1
        }

        // FREE gets a tag only for users that isNoneVipUserType reports true for; otherwise it
        // falls through to null, like any unmatched value.
        if (vipPremiumDisplay == ContentVODType.FREE.value){
            val isNoneVipUserType = PreferencesUtils.isNoneVipUserType(context)
            if(isNoneVipUserType) {
                return R.drawable.ic_tag_free
            }
        }

        return null
    }
}
