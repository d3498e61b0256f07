/*
 * Holds one submenu entry parsed from JSON, where Gson fills the two annotated fields from their
 * snake-case keys, and lets it be copied or passed in a Parcel. Only six fields go through the
 * parcel, and the rest come back null or empty.
 */
package com.my.app.model.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.my.app.model.Seo

data class SubMenu(
    val have_banner: Int,
    val icon: String?,
    val id: String,
    var name: String,
    val parent_id: String?,
    var pos: Int,
    val seo: Seo?,
    val slug: String?,
    val sub_menu: Any?,
    val tag: Tag?,
    val sub_menu_ribbon: List<SubMenu>? = null,
    val thumbs: List<String>? = null,
    val avatar: String,
    @SerializedName("img_title_card_dark") val imgTitleCardDark: String?,
    @SerializedName("menu_id_redirect") val menuIdRedirect: String?,
    val menu_type: String?
) : CommonMenuInfo() {
    /**
     * Reads must follow writeToParcel's order (int, four strings, int), and a null id, name or
     * parent_id comes back as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        null,
        null,
        null,
        null,
        null,
        null,
        "",
        "",
        "",
        ""
    )

    /**
     * A null source yields an entry with id, name, parent_id and avatar set to "" and with
     * have_banner and pos set to 0.
     */
    constructor(subMenu: SubMenu?) : this(
        subMenu?.have_banner ?: 0,
        subMenu?.icon,
        subMenu?.id ?: "",
        subMenu?.name ?: "",
        subMenu?.parent_id ?: "",
        subMenu?.pos ?: 0,
        subMenu?.seo,
        subMenu?.slug,
        subMenu?.sub_menu,
        subMenu?.tag,
        subMenu?.sub_menu_ribbon,
        subMenu?.thumbs,
        subMenu?.avatar ?: "",
        subMenu?.imgTitleCardDark,
        subMenu?.menuIdRedirect,
        subMenu?.menu_type
    )

    /**
     * Uses menuDisplayType and falls back to menu_type only when it is null.
     */
    val menuType get() = menuDisplayType ?: menu_type

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(have_banner)
        parcel.writeString(icon)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(parent_id)
        parcel.writeInt(pos)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The getter forms of id, name and pos that callers use.
    @JvmName("idValue")
    fun getId(): String = id

    /**
     * JvmName keeps this from clashing with the property's own JVM getter.
     */
    @JvmName("nameValue")
    fun getName(): String = name

    @JvmName("posValue")
    fun getPos(): Int = pos

    fun isLiveStreamSubMenu() = "livestream" == menuType
    /**
     * Needs both the livestream type and a non-empty menuIdRedirect, so a redirect of "" gives
     * false.
     */
    fun isValidLiveStreamSubMenu() = "livestream" == menuType && !menuIdRedirect.isNullOrEmpty()
    /**
     * For example, menuIdRedirect null with ribbonIdRedirect "r1" gives true.
     */
    fun isDirectRibbonPage() = menuIdRedirect.isNullOrEmpty() && !ribbonIdRedirect.isNullOrEmpty()

    /**
     * Named CREATOR so Android finds the Parcelable factory as a static field.
     */
    companion object CREATOR : Parcelable.Creator<SubMenu> {
        override fun createFromParcel(parcel: Parcel): SubMenu {
            return SubMenu(parcel)
        }

        override fun newArray(size: Int): Array<SubMenu?> {
            return arrayOfNulls(size)
        }
    }
}
