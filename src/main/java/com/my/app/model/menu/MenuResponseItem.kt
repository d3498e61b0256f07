/*
 * Models one menu entry read from JSON with Gson and passed between Android components as a
 * Parcelable. The lookup methods map the string keys in slug, id and icon_text to route slugs,
 * drawables and placement checks. The apply*Menu methods turn an existing item, in place, into one
 * of the fixed local entries by setting id, icon_text and slug to the same key, so those lookups
 * match. Only six string fields go through a Parcel, and the rest come back at their defaults.
 */
package com.my.app.model.menu

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.model.Seo

class MenuResponseItem() : CommonMenuInfo(), Parcelable {

    var id: String = ""

    @SerializedName("name")
    var name: String? = ""
    var menu_type: String? = null

    @SerializedName("slug")
    var slug: String = ""
    val icon: String = ""
    val parent_id: String = ""
    var seo: Seo? = null
        /**
         * Outside code can read these fields but not assign them, while Gson writes the backing
         * fields directly by reflection.
         */
        private set(value) {
            field = value
        }
    var sub_menu: List<SubMenu>? = null
        private set(value) {
            field = value
        }
    var have_banner: Int = 0
        private set(value) {
            field = value
        }
    var icon_text = ""
    var tag: Tag? = null
        private set(value) {
            field = value
        }

    @SerializedName("primary")
    var isPrimaryMenu: Int? = null

    @SerializedName("menu_id_redirect")
    var menuIdRedirect: String? = null


    var flowName: String? = null

    /** Colour of the dot beside the menu name, as "#RRGGBB" or "#AARRGGBB"; no dot when absent. */
    @SerializedName("dot_color")
    var dotColor: String? = null

    /** dotColor as a colour int, or null when it is missing or not a colour. */
    val dotColorInfo: Int?
        get() = dotColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * value into the wrong field. A null string comes back as "", so a null menu_type or
     * menuIdRedirect becomes "" after a round trip. All other fields keep their initial values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        slug = parcel.readString() ?: ""
        icon_text = parcel.readString() ?: ""
        menu_type = parcel.readString() ?: ""
        menuIdRedirect = parcel.readString() ?: ""
    }

    /**
     * Prefers the non-null result of getMenuDisplayType() and falls back to the raw menu_type only
     * when that is null.
     */
    fun getMenuType(): String? {
        val menuDisplayType = getMenuDisplayType()
        if (menuDisplayType != null) {
            return menuDisplayType
        } else {
            return menu_type
        }
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit getMenuType()
     * function, which has the same signature.
     */
    val menuType: String?
        @JvmName("menuTypeValue") get() = getMenuType()

    // lấy ra sub menu đầu tiên
    fun getFirstSubMenu(): SubMenu? {
        // Returns null both when sub_menu is null and when it is empty.
        return if (sub_menu != null && sub_menu!!.isNotEmpty()) sub_menu!![0] else null
    }

    /**
     * The six listed keys always give their fixed "menu-*" slug, whatever isSlug is. Any other
     * slug returns slug when isSlug is true, or id otherwise. For example, "id_promotion" is not
     * listed, so it returns "id_promotion" or the item's id.
     */
    fun getSlugItem(isSlug: Boolean): String {
        return when (slug) {
            "id_search" -> "menu-search"
            "id_voucher" -> "menu-voucher"
            "id_setting" -> "menu-setting"
            "id_exit" -> "menu-exit"
            "id_account" -> "menu-user"
            "id_payment" -> "menu-payment"
            else -> if (isSlug) slug else id
        }
    }

    /**
     * Checks id, not slug, so only items with these five ids are false, and account and search
     * items are true.
     */
    fun isNotBelowMenu(): Boolean {
        return this.id != "id_exit" && this.id != "id_setting"
                && this.id != "id_payment" && this.id != "id_voucher"
                && this.id != "id_promotion"
    }

    /**
     * Unlisted keys fall back to the video drawable. These include the payment, voucher, setting,
     * exit and promotion keys set by the apply methods.
     */
    fun getMenuIconResource(): Int {
        return when (icon_text) {
            "id_account" -> R.drawable.ic_account_circle_32dp
            "id_search" -> R.drawable.ic_search
            "livestream" -> R.drawable.ic_live_stream
            "vtvcab" -> R.drawable.ic_vcab
            "vtv" -> R.drawable.ic_vtv_menu
            "home" -> R.drawable.ic_home_menu_new
            "television" -> R.drawable.ic_live_tv_menu
            "video" -> R.drawable.ic_video_menu
            "sport" -> R.drawable.ic_sport_menu
            "music" -> R.drawable.ic_music_menu
            "news" -> R.drawable.ic_news_menu
            "runningman" -> R.drawable.ic_rnmvn_logo
            "tennis" -> R.drawable.ic_tennis_menu
            "kids" -> R.drawable.ic_kid_menu
            "podcast" -> R.drawable.ic_podcast_menu
            "rapviet" -> R.drawable.ic_rv_logo_optimized
            "reading" -> R.drawable.ic_reading_menu
            else -> R.drawable.ic_video_menu
        }
    }

    val menuIconResource: Int
        @JvmName("menuIconResourceValue") get() = getMenuIconResource()

    /**
     * Only these seven keys have a focused variant. A null or false isFocus picks the normal
     * drawable, and any other key returns null, so the caller needs its own fallback.
     */
    fun getFocusedMenuIconResource(isFocus: Boolean? = null): Int? {
        return when (icon_text) {
            "tennis" -> if (true == isFocus) R.drawable.ic_focused_tennis_menu else R.drawable.ic_tennis_menu
            "kids" -> if (true == isFocus) R.drawable.ic_focused_kid_menu else R.drawable.ic_kid_menu
            "podcast" -> if (true == isFocus) R.drawable.ic_focused_podcast_menu else R.drawable.ic_podcast_menu
            "music" -> if (true == isFocus) R.drawable.ic_focused_music_menu else R.drawable.ic_music_menu
            "news" -> if (true == isFocus) R.drawable.ic_focused_news_menu else R.drawable.ic_news_menu
            "sport" -> if (true == isFocus) R.drawable.ic_focused_sport_menu else R.drawable.ic_sport_menu
            "reading" -> if (true == isFocus) R.drawable.ic_focused_reading_menu else R.drawable.ic_reading_menu
            else -> null
        }
    }

    /**
     * Mutates and returns this same instance, so chained calls keep working on it. When context is
     * null, name becomes null.
     */
    fun applyAccountMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.menu_account)
            id = "id_account"
            icon_text = "id_account"
            slug = "id_account"
        }
    }

    fun applySearchMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.menu_search)
            id = "id_search"
            icon_text = "id_search"
            slug = "id_search"
        }
    }

    fun applyPaymentMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.menu_buy_package)
            id = "id_payment"
            icon_text = "id_payment"
            slug = "id_payment"
        }
    }

    fun applyVoucherMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.menu_voucher)
            id = "id_voucher"
            icon_text = "id_voucher"
            slug = "id_voucher"
        }
    }

    fun applyPromotionMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.my_promotion_label)
            id = "id_promotion"
            icon_text = "id_promotion"
            slug = "id_promotion"
        }
    }

    fun applySettingMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.menu_setting)
            id = "id_setting"
            icon_text = "id_setting"
            slug = "id_setting"
        }
    }

    fun applyExitMenu(context: Context?): MenuResponseItem {
        return apply {
            name = context?.getString(R.string.menu_exit_vieon)
            id = "id_exit"
            icon_text = "id_exit"
            slug = "id_exit"
        }
    }

    /**
     * Decided by icon_text alone, so only the account and search entries count as hard menus.
     */
    fun isHardMenu(): Boolean {
        return icon_text == "id_account" || icon_text == "id_search"
    }

    /**
     * The Android creator used to rebuild items from a Parcel. newArray returns an array filled
     * with nulls.
     */
    companion object CREATOR : Parcelable.Creator<MenuResponseItem> {
        override fun createFromParcel(parcel: Parcel): MenuResponseItem {
            return MenuResponseItem(parcel)
        }

        override fun newArray(size: Int): Array<MenuResponseItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeString(icon_text)
        parcel.writeString(menu_type)
        parcel.writeString(menuIdRedirect)
    }

    override fun describeContents(): Int {
        return 0
    }


}
