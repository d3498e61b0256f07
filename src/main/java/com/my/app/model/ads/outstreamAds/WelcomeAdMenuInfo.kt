/*
 * Welcome ad config that adds a menu type list to the inherited adType and adId.
 */
package com.my.app.model.ads.outstreamAds

import com.google.gson.annotations.SerializedName

data class WelcomeAdMenuInfo(@SerializedName("menu_type") val menuType: ArrayList<String>?) :
    AdCommonConfig() {


    fun isValidInfo(): Boolean {
        return !adType.isNullOrEmpty() && !adId.isNullOrEmpty() && !menuType.isNullOrEmpty()
    }

    fun validWelcomeAdsMenuType(menuType: String?): Boolean? {
        // An empty or missing menu list matches nothing.
        if (this.menuType.isNullOrEmpty()) return false

        // If the first entry is "all", any menu matches; otherwise the given menu must be listed,
        // and null is looked up as "empty".
        if (this.menuType[0] == "all")
            return true

        return (this.menuType.contains(menuType ?: "empty"))
    }

}
