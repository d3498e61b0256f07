package com.my.app.fragment.lobby

import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.notificationMultiProfile.NotificationMultiProfileUtils
import com.my.app.model.profile.ProfileDetailAccountResponse

/**
 * Opens and closes the profile lobby, and holds the one multi-profile helper the activities and
 * fragments share.
 */
object LobbyNavigationController {

    val notificationMultiProfileUtils = NotificationMultiProfileUtils()

    /**
     * Shows the lobby over the whole screen. A lobby opened from a conversion flow (login from a
     * payment or promotion) is a priority lobby. The callback runs once a profile is chosen; the
     * lobby removes itself.
     */
    fun navigateToLobby(activity: BaseActivity, isConversionTriggerFlow: Boolean?, callback: () -> Unit) {
        val fragment = LobbyFragment.newInstance(isConversionTriggerFlow)
        fragment.setLobbyEventListener(object : LobbyFragment.LobbyEventListener {
            // Back does not leave the lobby: a profile has to be chosen.
            override fun onBackEvent() {
            }

            override fun onProfileSelected(item: ProfileDetailAccountResponse?) {
                callback()
            }
        })
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, LobbyFragment.TAG)
            .addToBackStack(LobbyFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Closes the lobby and the screens it opened, leaving the menu to the caller.
     */
    fun removeAllOfLobby(activity: BaseActivity) {
        (activity.supportFragmentManager.findFragmentByTag(LobbyFragment.TAG) as? LobbyFragment)
            ?.handleRemoveFragment()
    }
}
