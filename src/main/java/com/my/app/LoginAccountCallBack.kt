package com.my.app

import com.my.app.fragment.AccountFragment

/**
 * The account page opened by requestLogin: a successful login closes it and continues the
 * renting flow of the content that asked for it (or runs successEvent); leaving it runs
 * cancelEvent, a failed login failEvent.
 */
class LoginAccountCallBack(
    private val cancelEvent: () -> Unit,
    private val activity: MainActivity,
    private val dialogType: String?,
    private val detailContent: Any?,
    private val isPreOrder: Boolean?,
    private val successEvent: () -> Unit,
    private val failEvent: () -> Unit
) : AccountFragment.AccountCallBack {
    override fun reload() {}

    override fun Logout() {}

    override fun DpadLeft() {
        activity.closeAccountView()
        cancelEvent()
    }

    override fun navigateMenu(any: Any) {}

    override fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean?) {
        activity.closeAccountView()
        if (!isSuccess) {
            failEvent()
        } else if (!activity.handleRentingTVodFlowAfterLoginSuccess(detailContent, true, isFromRegister)) {
            successEvent()
        }
    }
}
