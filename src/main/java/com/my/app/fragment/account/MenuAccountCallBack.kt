package com.my.app.fragment.account

import com.my.app.MainActivity
import com.my.app.fragment.AccountFragment

/**
 * The account page opened from the menu: logging out signs the app out to the guest, LEFT opens
 * the menu, and "back_home" (after a payment) and a login (once its lobby is done) return to the
 * home page, the menu loaded anew for the account.
 */
class MenuAccountCallBack(private val activity: MainActivity) : AccountFragment.AccountCallBack {
    override fun reload() {}

    override fun Logout() {
        activity.logout()
    }

    override fun DpadLeft() {
        activity.openMenu()
    }

    override fun navigateMenu(any: Any) {
        if (any == "back_home") activity.backToHome()
    }

    override fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean?) {
        if (isSuccess) activity.backToHome(isInitMenu = true)
    }
}
