/*
 * Checks whether the sub menu page should be reloaded, but only while the category frame is
 * visible, no dialog exists and the network is available.
 */
package com.my.app

import android.view.View
import android.widget.FrameLayout
import com.my.app.commons.NetWorkUtils
import com.my.app.utils.ReloadManager

internal class ReloadSubPageCheck(
    private val activity: MainActivity,
    private val isDialogNotExist: Boolean
) {

    fun run() {
        activity.apply {
            val isNetworkAvailable = NetWorkUtils.isNetworkAvailable(this)
            // If any of these checks fails, ReloadManager is neither queried nor reset.
            if (findViewById<FrameLayout>(R.id.fl_category).visibility == View.VISIBLE && isDialogNotExist && isNetworkAvailable) {
                if (ReloadManager.instance.needReloadSubPage()) {
                    // resetSub runs in both branches once all the checks pass.
                    ReloadManager.instance.resetSub()
                    // The border is hidden and the sub menu info is updated with an empty callback
                    // before the page reloads.
                    findViewById<FrameLayout>(R.id.border_main)?.visibility = View.GONE

                    subMenuCategoryUpdateInfo { }
                    reloadSubMenuPage()
                } else {
                    ReloadManager.instance.resetSub()
                }
            }
        }
    }
}
