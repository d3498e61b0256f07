package com.my.app.model.menu

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Fields shared by top menus and sub menus. Neither is parceled, so both come back null after a
 * round trip through a Parcel.
 */
abstract class CommonMenuInfo : Parcelable {

    /** Overrides menu_type when set. */
    @SerializedName("menu_display_type")
    val menuDisplayType: String? = null

    /** A ribbon to open directly instead of a menu page. */
    @SerializedName("ribbon_id_redirect")
    val ribbonIdRedirect: String? = null

    /**
     * The same value as menuDisplayType, for callers that use the getter form.
     */
    @JvmName("menuDisplayTypeValue")
    fun getMenuDisplayType(): String? = menuDisplayType
}
