/*
 * Reads the "tv_outstream_ads" JSON from the remote app config, parses it with Gson into
 * OutStreamAdsInfo, and hands each screen its own ad section. Most public lookups go through
 * fetchOutStreamAdsInfo, which re-reads the config on every call, checks the user type, kid
 * profile and local-user flags, and keeps the last parsed value in outStreamAdsInfo. The valid*
 * methods turn empty or incomplete sections into null. The two list extensions insert AdItemInfo
 * entries into content lists at each ad's adPosition. getVodOrLobbyAdsFormat instead goes through
 * getOutStreamInfo, which parses separately and never touches the stored value.
 */
package com.my.app.model.ads.outstreamAds

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.commons.PreferencesUtils
import com.my.app.user.UserManager

object OutStreamAdsController {

    /**
     * Written only by fetchOutStreamAdsInfo and cleared only when the user fails its check, so a
     * blank or unparsable config leaves the earlier parsed value in place.
     */
    private var outStreamAdsInfo: OutStreamAdsInfo? = null

    fun fetchOutStreamAdsInfo(activity: Context): OutStreamAdsInfo? {
        val isNoneVipUser = PreferencesUtils.isNoneVipUserType(activity)
        val isLocalUser = PreferencesUtils.isLocalUser(activity)
        // All three conditions must hold: non-VIP, not a kid profile, and local user. Otherwise
        // the stored value is reset and null is returned.
        if (isNoneVipUser && !PreferencesUtils.isKidProfile(activity) && isLocalUser) {
            // Non VIP user and locally added customer
            val jsonString =
                AppConfigs.getInstance().config?.getString("tv_outstream_ads")
            if (!jsonString.isNullOrEmpty()) {
                val gson = Gson()
                try {
                    // If fromJson returns null, or throws and the exception is printed below, the
                    // stored value keeps whatever an earlier call set.
                    gson.fromJson(jsonString, OutStreamAdsInfo::class.java)?.let {
                        outStreamAdsInfo = it
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else
            outStreamAdsInfo = null
        return outStreamAdsInfo
    }

    /**
     * Checks only the local-user flag and returns a fresh parse each time, turning any parse
     * exception into null; a null config string also gives null from Gson.
     */
    private fun getOutStreamInfo(context: Context): OutStreamAdsInfo? {
        return try {
            if (PreferencesUtils.isUserLocal(context)) {
                val jsonString =
                    AppConfigs.getInstance().config?.getString("tv_outstream_ads")
                Gson().fromJson(jsonString, OutStreamAdsInfo::class.java)
            } else null
        } catch (ex: Exception) {
            null
        }
    }

    fun getVodOrLobbyAdsFormat(activity: Activity, adsFormatType: AdsFormatType): AdItemInfo? {
        var adsFormat: AdItemInfo? = null

        try {
            val isLogin = PreferencesUtils.isLogin(activity)
            val userType = UserManager(activity).isVip()
            val isKidsProfileLogin = PreferencesUtils.isKidProfileLogin(activity)
            // Returns early only for a logged-in user whose isVip() is above zero; logged-out
            // users are not blocked here and fall through to the format lookup.
            if (isLogin && (userType > 0)) {
                // VIP user
                return null
            }

            when (adsFormatType) {
                AdsFormatType.VOD_AD_INFO -> {
                    // On Demands Ads
                    if (isKidsProfileLogin) {
                        return null
                    }
                    adsFormat = getOutStreamInfo(activity)?.playerPauseAdInfo
                }
                AdsFormatType.LOBBY_AD_INFO -> {
                    adsFormat = getOutStreamInfo(activity)?.lobbyAdInfo
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }

        return adsFormat
    }

    fun validWelcomeAdsMenuInfo(activity: Context): WelcomeAdMenuInfo? {
        val welcomeAdsMenuInfo = fetchOutStreamAdsInfo(activity)?.welcomeAdMenuInfo
        // isValidInfo needs adType, adId and menuType all non-empty, so a partially filled entry
        // counts as absent.
        return if (welcomeAdsMenuInfo?.isValidInfo() == true) {
            welcomeAdsMenuInfo
        } else {
            null
        }
    }

    fun validWelcomeAdsOpenInfo(activity: Context): WelcomeAdMenuInfo? {
        val welcomeAdsMenuInfo = fetchOutStreamAdsInfo(activity)?.welcomeAdOpenInfo
        return if (welcomeAdsMenuInfo?.isValidInfo() == true) {
            welcomeAdsMenuInfo
        } else {
            null
        }
    }

    fun validWelcomeAdsInfo(activity: Context): WelcomeAdMenuInfo? {
        val welcomeAdsMenuInfo = fetchOutStreamAdsInfo(activity)?.welcomeAdMenuInfo
        return if (welcomeAdsMenuInfo?.isValidInfo() == true) {
            welcomeAdsMenuInfo
        } else {
            null
        }
    }

    /**
     * Null when no info object is passed; otherwise the info object's own menu match result.
     */
    fun validWelcomeAdsMenuType(
        menuType: String?,
        welcomeAdMenuInfo: WelcomeAdMenuInfo?
    ): Boolean? {
        return welcomeAdMenuInfo?.validWelcomeAdsMenuType(menuType)
    }

    fun isNativeAdsType(adsType: String?): Boolean {
        // The match ignores case, so "Native_Ad" counts; null or empty input gives false.
        return (!adsType.isNullOrEmpty() && adsType.equals("native_ad", true))
    }

    fun isInterstitialType(adsType: String?): Boolean {
        return (!adsType.isNullOrEmpty() && adsType.equals("interstitial", true))
    }

    // Search Ads Items list
    fun validSearchAdsInfo(activity: Context): ArrayList<AdItemInfo>? {
        val searchList = fetchOutStreamAdsInfo(activity)?.searchAdsInfo?.adList
        return if (!searchList.isNullOrEmpty()) {
            searchList
        } else {
            null
        }
    }

    // Live Tv Ads Items list
    fun validLiveTvAdsInfoList(activity: Context): ArrayList<AdItemInfo>? {
        val liveTvAdsList = fetchOutStreamAdsInfo(activity)?.liveTvAdsInfo?.adList
        return if (!liveTvAdsList.isNullOrEmpty()) {
            liveTvAdsList
        } else {
            null
        }
    }

    // Live Tv Ads Items valid ads item model
    fun validLiveTvAdsInfo(activity: Context): SearchAdsInfo? {
        val liveTvAdsInfoList = fetchOutStreamAdsInfo(activity)?.liveTvAdsInfo
        // Returns the wrapper object rather than its list, under the same non-empty rule.
        return if (!liveTvAdsInfoList?.adList.isNullOrEmpty()) {
            liveTvAdsInfoList
        } else {
            null
        }
    }

    fun validEndScreenAdsInfo(context: Context): ArrayList<AdItemInfo>? {
        val endScreenAdsInfoList = fetchOutStreamAdsInfo(context)?.endScreenAdsInfo?.adList
        return if (!endScreenAdsInfoList.isNullOrEmpty()) {
            endScreenAdsInfoList
        } else {
            null
        }
    }

    fun validOutStreamBannerAdsInfo(context: Context, ribbonId: String?): AdItemInfo? {
        if (ribbonId == null) return null
        val outStreamAdsInfoList = fetchOutStreamAdsInfo(context)?.outStreamBannerAdsInfo?.adList
        if (outStreamAdsInfoList.isNullOrEmpty()) {
            return null
        }

        // Returns the first match, compared without case. An item with a null ribbonId is compared
        // as "empty", so a ribbonId of "empty" would match it.
        outStreamAdsInfoList.forEach { adItemInfo ->
            val ribbonIdValue = adItemInfo.ribbonId ?: "empty"
            if (ribbonId.equals(ribbonIdValue, true)) {
                return adItemInfo
            }
        }

        return null
    }

    //  return list data along with ad item
    fun MutableList<Any>.handleEndScreenAdData(
        context: Context,
        defaultSize: Int
    ): List<Any> {
        // Each ad is inserted at adPosition when it is in 0 until defaultSize and appended
        // otherwise; ads without a position are skipped. Inserts run in list order and shift later
        // items. Example: 5 items, defaultSize 5, one ad at 2 gives 6 items, and the cut to 5
        // drops the last original item. An ad at 7 is appended and then cut off.
        val adsInfoList: ArrayList<AdItemInfo>? = validEndScreenAdsInfo(context)
        if (!adsInfoList.isNullOrEmpty()) {
            for (adItemInfo in adsInfoList) {
                val adsPosition = adItemInfo.adPosition
                if (adsPosition != null) {
                    if ((adsPosition >= 0) && (adsPosition < defaultSize)) {
                        this.add(adsPosition, adItemInfo)
                    } else {
                        this.add(adItemInfo)
                    }
                }
            }
        }

        // subList returns a view backed by this list, not a copy.
        return if (this.size > defaultSize) {
            this.subList(0, defaultSize)
        } else {
            this
        }
    }

    // Ad Items adding to webSeries
    fun MutableList<Any>.handleSearchAdsData(activity: Context): List<Any> {
        val adsInfoList: ArrayList<AdItemInfo>? = validSearchAdsInfo(activity)
        // Nothing is added to an empty list. The bound uses the current size, which grows as ads
        // go in. Example: 3 items with ads at 3 and 3: the first is appended (3 is not below 3,
        // size becomes 4), and the second is inserted at 3, ahead of the first.
        if (!adsInfoList.isNullOrEmpty() && this.size > 0) {
            for (adItemInfo in adsInfoList) {
                val adsPosition = adItemInfo.adPosition
                if (adsPosition != null) {
                    if ((adsPosition >= 0) && (adsPosition < this.size)) {
                        this.add(adsPosition, adItemInfo)
                    } else {
                        this.add(adItemInfo)
                    }
                }
            }
        }

        // The list is returned without any trim, so appended ads stay at the end.
        return this
    }

    fun validIdleAdsInfo(activity: Context): AdItemInfo? {
        val saverScreenInfo = fetchOutStreamAdsInfo(activity)?.saverScreenAdInfo
        // The idle ad is returned only when its own isValidIdleAdInfo check reports true.
        return if (saverScreenInfo?.isValidIdleAdInfo() == true) {
            saverScreenInfo
        } else {
            null
        }
    }
}
