package com.my.app

/**
 * After the welcome ad: a shown TVod notification refreshes the ribbons; otherwise focus goes
 * back to the home content.
 */
class ShowNativeAdsTVodCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(isShowTVodNotification: Boolean) {
        if (isShowTVodNotification) {
            activity.refreshRibbonWhenCloseMenu(isSetLoading = false)
        } else {
            activity.handleFocusAfterDismissHomeDialog()
        }
    }
}
