/*
 * Holds two flags so MainActivity.reloadMainView can be run later as a no-argument function.
 */
package com.my.app

class ReloadMainViewAction(
    private val activity: MainActivity, private val isLoadMain: Boolean, private val isClick: Boolean
) : () -> Unit {
    
    override fun invoke() {
        activity.reloadMainView(isLoadMain = isLoadMain, isClick = isClick)
    }
}
