package com.my.app.interfaces

import com.my.app.model.menu.SubMenu

/**
 * A category page shown for a sub menu.
 */
interface ISubMenuCategory {
    fun subMenuInfo(): SubMenu?

    fun isReload(isReload: Boolean)
}
