/*
 * Turns a nullable Boolean result into one action: true runs retry, false closes the
 * connection-error dialog, and null runs fail.
 */
package com.my.app

class CheckShowInvalidInternetDialogHandler(
    private val retry: Function0<Unit>,
    private val activity: MainActivity,
    private val fail: Function0<Unit>
) : Function1<Boolean?, Unit> {
    override fun invoke(b: Boolean?) {
        if (b !=
            null) {
            if (b) {
                retry.invoke()
            } else {
                activity.exitErrorConnectionDialog()
            }
        } else {
            fail.invoke()
        }
    }
}
