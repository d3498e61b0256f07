/*
 * Holds two flags so MainActivity.initMenu can be run later as a no-argument function with those
 * arguments.
 */
package com.my.app

class InitMenuRefreshAction(
    private val activity: MainActivity,
    private val refresh: Boolean,
    private val isReloadMenu: Boolean
) : () -> Unit {
    
    override fun invoke() {
        activity.initMenu(refresh = refresh, isReloadMenu = isReloadMenu)
    }
}
