package com.my.app.viewmodel.promotion

/**
 * The next step a [PromotionNavigationController] asks for when it is pushed to
 * [FullScreenPromotionUtils].
 */
enum class PromotionController {
    /** No promotion for this user: the interrupted action goes on. */
    CANCEL,
    /** The promotion screen closed after the offer was taken or failed. */
    CLOSE,
    /** A promotion config came back: show the full-screen promotion. */
    SHOW_PROMOTION_FLOW,
    /** A logged-out user took the offer: log in first. */
    LOGIN_FLOW,
    /** A VIP user took the offer with another account: log out, then register. */
    LOGOUT_FLOW
}
