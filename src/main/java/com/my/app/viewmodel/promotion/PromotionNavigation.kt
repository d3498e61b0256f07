package com.my.app.viewmodel.promotion

/**
 * Where a promotion flow started: the home screen, the registration that follows it, or one of the
 * payment entry points it interrupted.
 */
enum class PromotionNavigation {
    HOME_PROMOTION,
    REGISTER_PROMOTION,
    LEFT_PAYMENT,
    LEFT_VOUCHER,
    BANNER_PAYMENT,
    VOD_PAYMENT,
    VOD_QUALITY_PAYMENT,
    LIVE_TV_PAYMENT,
    LIVE_TV_ACTIVITY_PAYMENT,
    LIVE_EVENT_PAYMENT
}
