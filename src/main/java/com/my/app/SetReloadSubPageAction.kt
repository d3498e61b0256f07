/*
 * Sets the reload flag on a sub-menu category by calling isReload(true).
 */
package com.my.app

import com.my.app.interfaces.ISubMenuCategory

object SetReloadSubPageAction : (ISubMenuCategory) -> Unit {
    override fun invoke(it: ISubMenuCategory) {
        it.isReload(true)
    }
}
