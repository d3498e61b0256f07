package com.my.app.model.user

/**
 * Switches for the guest and personalize flows; both are off unless set.
 */
object UserFlowConfigInfo {
    var guestFlowConfig: Boolean = false
    var personalizeFlowConfig: Boolean = false
}
