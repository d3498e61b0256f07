package com.my.app

import android.view.View
import com.my.app.fragment.account.authetication.AuthenticationFragment

/**
 * Runnable for PreDrawListener when handling Setting Event DpadLeft
 *
 * @param anchorView Android`s Anchor view for this Runnable
 * @param activity Main Activity
 */
class HandleSettingEventDpadLeftRunnable(
    private val anchorView: View,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        val searchFragment =
            activity.supportFragmentManager.findFragmentById(
                activity.activityMainBinding.flMainSearch.id
            )
        // Only an AuthenticationFragment in the search container gets focus here; the current top
        // page is asked for focus in every case.
        if (searchFragment is AuthenticationFragment) {
            searchFragment.handleRequestFocus()
        }
        // ...Request focus vào top page hiện tại
        activity.handleCurrentTopPageFocus()
    }
}
