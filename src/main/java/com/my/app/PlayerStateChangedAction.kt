/*
 * On any state other than false, null included, hides the buffering progress and then checks for
 * notified reminder info.
 */
package com.my.app

class PlayerStateChangedAction(
    private val activity: MainActivity
) : (Boolean?) -> Unit {
    
    override fun invoke(p1: Boolean?) {
        if (p1 != false) {
            activity.hideBufferProgress()
            activity.checkExistNotifiedReminderInfo()
        }
    }
}
