/*
 * Turns a promotion banner's Gson-mapped optionDirect and externalUrl strings into navigation
 * targets: a function option with its package id, a payment id, a menu or submenu entry, a ribbon
 * id, or a content type and id. The isPaymentDirect, isMenuDirect, isSubMenuDirect, isRibbonDirect
 * and isContentDirect methods pass the stored externalUrl to the matching check method. The check
 * methods do not depend on each other, so the caller decides which order to try them in. Deep
 * links are matched by substring, prefix or suffix against the companion constants, not parsed as
 * URIs.
 */
package com.my.app.model.ribbon.details

import com.google.gson.annotations.SerializedName
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu

open class PromotionBannerInfo() : CommonRibbonDetail() {
    @SerializedName("option_direct")
    var optionDirect: String? = null

    /**
     * This value is copied into the map returned by getFunctionPromotionDirect, keyed by
     * optionDirect.
     */
    @SerializedName("option_direct_package_id")
    var optionDirectPackageId: Int? = 0

    @SerializedName("external_url")
    var externalUrl: String? = null

    @SerializedName("deep_link")
    var deepLink: String? = null

    /**
     * This only checks that optionDirect is non-empty, so getFunctionPromotionDirect can still
     * return null for an unknown option.
     */
    fun isValidFunctionPromotionBanner(): Boolean {
        return !optionDirect.isNullOrEmpty()
    }

    fun getFunctionPromotionDirect(): HashMap<String, Int?>? {
        return if (!optionDirect.isNullOrEmpty()) {
            checkFunctionPromotionDirect(optionDirect!!)
        } else null
    }

    private fun checkFunctionPromotionDirect(optionDirect: String): HashMap<String, Int?>? {
        when {
            // The match against the nine option constants is exact and case-sensitive. For
            // example, "buy-vip" with package id 5 gives {"buy-vip": 5}, while "Buy-VIP" or
            // "buy-vip-k+" gives null.
            optionDirect.equals(REGISTER_OPTION_DIRECT) || optionDirect.equals(LOGIN_OPTION_DIRECT) || optionDirect.equals(
                PAYMENT_OPTION_DIRECT
            ) || optionDirect.equals(VIP_PAYMENT_OPTION_DIRECT) || optionDirect.equals(K_PAYMENT_OPTION_DIRECT) || optionDirect.equals(
                HBO_PAYMENT_OPTION_DIRECT
            ) || optionDirect.equals(FAMILY_PAYMENT_OPTION_DIRECT) || optionDirect.equals(
                SPORT_PAYMENT_OPTION_DIRECT
            ) || optionDirect.equals(ALL_ACCESS_PAYMENT_OPTION_DIRECT) -> return hashMapOf(optionDirect to optionDirectPackageId)
        }
        return null
    }

    fun isValidContentPromotionBanner(): Boolean {
        return !externalUrl.isNullOrEmpty() && externalUrl!!.startsWith(
            DEFAULT_DEEP_LINK
        )
    }

    fun isPaymentDirect(): String? {
        return checkPaymentDirect(externalUrl)
    }

    fun checkPaymentDirect(externalUrl: String?): String? {
        return if (!externalUrl.isNullOrEmpty() && externalUrl.contains(PAYMENT_DEEP_LINK)) {
            val default = ""
            if (externalUrl.contains("$PAYMENT_DEEP_LINK/")) {
                val paymentInfo = externalUrl.split("/")
                if (paymentInfo.isNotEmpty()) {
                    return paymentInfo.last()
                } else default
            } else default
        } else null
    }

    fun isMenuDirect(menuList: ArrayList<MenuResponseItem>?): HashMap<Int, MenuResponseItem>? {
        return checkMenuDirect(
            menuList, externalUrl
        )
    }

    fun checkMenuDirect(
        menuList: ArrayList<MenuResponseItem>?, externalUrl: String?
    ): HashMap<Int, MenuResponseItem>? {
        // If either the menu list or the URL is null or empty, no lookup happens and the result is
        // null.
        return if (!menuList.isNullOrEmpty() && !externalUrl.isNullOrEmpty()) {
            // Each known deep link is tried in turn; an unmatched one falls through to the next check
            if (externalUrl.endsWith(HOME_DEEP_LINK)) {
                // getMenuInfoItem looks for an icon_text inside the link constant, not inside the
                // URL. For example, an item with icon_text "home" matches "//home".
                getMenuInfoItem(menuList, HOME_DEEP_LINK)?.let { return it }
            }
            if (externalUrl.endsWith(LIVETV_DEEP_LINK)) {
                getMenuInfoItem(menuList, LIVETV_DEEP_LINK)?.let { return it }
            }
            if (externalUrl.endsWith(LIVESTREAM_DEEP_LINK)) {
                getMenuInfoItem(menuList, LIVESTREAM_DEEP_LINK)?.let { return it }
            }
            if (externalUrl.contains(PAGE_DEEP_LINK)) {
                // The page id is the last path segment. For example, ".../page/abc" gives "abc",
                // which must equal a menu id exactly; the map key is that item's list index.
                val pageInfo = externalUrl.split("/")
                if (pageInfo.isNotEmpty()) {
                    val pageId = pageInfo.last()
                    menuList.forEachIndexed { position, menuResponseItem ->
                        if (!menuResponseItem.id.isNullOrEmpty() && menuResponseItem.id == pageId) {
                            return hashMapOf(position to menuResponseItem)
                        }
                    }
                }
            }
            // In this fallback, each item is tested on menuType first and then icon_text as a URL
            // suffix, so an earlier item's icon_text match wins over a later item's menuType.
            menuList.forEachIndexed { position, menuResponseItem ->
                if (!menuResponseItem.menuType.isNullOrEmpty() && externalUrl.endsWith(
                        menuResponseItem.menuType ?: "empty"
                    )
                ) {
                    return hashMapOf(position to menuResponseItem)
                } else if (!menuResponseItem.icon_text.isNullOrEmpty() && externalUrl.endsWith(
                        menuResponseItem.icon_text
                    )
                ) {
                    return hashMapOf(position to menuResponseItem)
                }
            }
            // Nothing in the list matched any of the rules.
            null
        } else null
    }

    fun getMenuInfoItem(
        menuList: ArrayList<MenuResponseItem>, iconText: String
    ): HashMap<Int, MenuResponseItem>? {
        // The first item in list order whose non-empty icon_text occurs in iconText wins, and the
        // result is a single-entry map from its index to the item.
        menuList.forEachIndexed { position, menuResponseItem ->
            if (!menuResponseItem.icon_text.isNullOrEmpty() && iconText.contains(
                    menuResponseItem.icon_text!!
                )
            ) {
                return hashMapOf(position to menuResponseItem)
            }
        }
        return null
    }

    fun isSubMenuDirect(menuList: ArrayList<MenuResponseItem>?): HashMap<SubMenu, MenuResponseItem>? {
        return checkSubMenuDirect(
            menuList, externalUrl
        )
    }

    fun checkSubMenuDirect(
        menuList: ArrayList<MenuResponseItem>?, externalUrl: String?
    ): HashMap<SubMenu, MenuResponseItem>? {
        // This path applies only to URLs containing "//app.example/menu/".
        return if (!externalUrl.isNullOrEmpty() && externalUrl.contains(
                SUBMENU_DEEP_LINK
            )
        ) {
            // The first menu whose slug appears anywhere in the URL is taken, so list order
            // decides between overlapping slugs such as "sport" and "sport-football".
            val menuResponseItem = menuList?.firstOrNull {
                !it.slug.isNullOrEmpty() && externalUrl.contains(
                    it.slug!!
                )
            }
            // Submenus are resolved only under menus whose menuType is "vod" or "sport-football".
            if (menuResponseItem != null && ((menuResponseItem.menuType == VOD_TYPE) || (menuResponseItem.menuType == "sport-football"))) {
                val submenuIdPosition = externalUrl.split("/")
                if (submenuIdPosition.isNotEmpty()) {
                    // The submenu id is the last segment. For example, ".../menu/vod/12" gives
                    // "12", matched exactly against sub_menu ids; a trailing slash gives an empty
                    // id, which never matches.
                    val submenuId = submenuIdPosition.last()
                    val subMenu = menuResponseItem.sub_menu?.firstOrNull {
                        !it.id.isNullOrEmpty() && submenuId.isNotEmpty() && submenuId == it.id
                    }
                    if (subMenu != null) {
                        return hashMapOf(subMenu to menuResponseItem)
                    } else null
                } else null
            } else null
        } else null
    }

    fun isRibbonDirect(): String? {
        return checkRibbonDirect(externalUrl)
    }

    fun checkRibbonDirect(externalUrl: String?): String? {
        val ribbonPosition: List<String>?
        return if (!externalUrl.isNullOrEmpty() && (externalUrl.contains(
                COLLECTION_DEEP_LINK
            ) || externalUrl.contains(RIBBON_DEEP_LINK))
        ) {
            // For example, ".../collection/77" gives "77", and a trailing slash gives "".
            ribbonPosition = externalUrl.split("/")
            if (ribbonPosition.isNotEmpty()) {
                ribbonPosition.last()
            } else null
        } else null
    }

    fun isContentDirect(): HashMap<String, String>? {
        return checkContentDirect(externalUrl)
    }

    fun checkContentDirect(externalUrl: String?): HashMap<String, String>? {
        return if (!externalUrl.isNullOrEmpty()) {
            val contentIdPosition = externalUrl.split("/")
            when {
                externalUrl.contains("$VOD_DEEP_LINK/") -> {
                    if (contentIdPosition.isNotEmpty()) {
                        hashMapOf(VOD_TYPE to contentIdPosition.last())
                    } else null
                }
                externalUrl.contains("$LIVETV_DEEP_LINK/") -> {
                    if (contentIdPosition.isNotEmpty()) {
                        hashMapOf(LIVETV_TYPE to contentIdPosition.last())
                    } else null
                }
                externalUrl.contains("$LIVESTREAM_DEEP_LINK/") -> {
                    if (contentIdPosition.isNotEmpty()) {
                        hashMapOf(LIVESTREAM_TYPE to contentIdPosition.last())
                    } else null
                }
                else -> null
            }
        } else null
    }

    companion object {
        const val PAYMENT_DEEP_LINK = "/payment"
        const val DEFAULT_DEEP_LINK = "exampleapp://"
        const val HOME_DEEP_LINK = "//home"
        const val LIVETV_DEEP_LINK = "//app.example/livetv"
        const val LIVESTREAM_DEEP_LINK = "//app.example/livestream"
        const val COLLECTION_DEEP_LINK = "//app.example/collection/"
        const val RIBBON_DEEP_LINK = "//app.example/ribbon/"
        const val PAGE_DEEP_LINK = "//app.example/page/"
        const val SUBMENU_DEEP_LINK = "//app.example/menu/"
        const val VOD_DEEP_LINK = "//app.example/vod"
        const val LIVESTREAM_TYPE = "livestream"
        const val LIVETV_TYPE = "livetv"
        const val VOD_TYPE = "vod"

        /**
         * payment_redirect
         * register, login, buy-package, buy-vip, buy-vip-K+, buy-vip-HBO, buy-vip-FAMILY, buy-vip-SPORT, buy-all-access
         * */
        const val REGISTER_OPTION_DIRECT = "register"
        const val LOGIN_OPTION_DIRECT = "login"
        const val PAYMENT_OPTION_DIRECT = "buy-package"
        const val VIP_PAYMENT_OPTION_DIRECT = "buy-vip"
        const val K_PAYMENT_OPTION_DIRECT = "buy-vip-K+"
        const val HBO_PAYMENT_OPTION_DIRECT = "buy-vip-HBO"
        const val FAMILY_PAYMENT_OPTION_DIRECT = "buy-vip-FAMILY"
        const val SPORT_PAYMENT_OPTION_DIRECT = "buy-vip-SPORT"
        const val ALL_ACCESS_PAYMENT_OPTION_DIRECT = "buy-all-access"
    }
}
