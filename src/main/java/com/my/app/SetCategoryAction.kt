/*
 * Marks the given sub-menu category for reload by calling isReload(true).
 */
package com.my.app

import com.my.app.interfaces.ISubMenuCategory

object SetCategoryAction : (ISubMenuCategory) -> Unit {
    override fun invoke(it: ISubMenuCategory) {
        it.isReload(true)
    }
}
