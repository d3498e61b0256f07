/*
 * Forwards its boolean to the activity to show or hide the main loading dialog.
 */
package com.my.app

internal class VodSessionCallback(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        activity.showMainViewLoadingDialog(show)
    }
}
