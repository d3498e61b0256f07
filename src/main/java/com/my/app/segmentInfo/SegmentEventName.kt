/*
 * Holds a fixed set of event-name strings as compile-time constants in one stateless object, with
 * no behaviour, no mutable state and no required call order. The values come in two spellings,
 * lowercase words separated by spaces and lowercase snake_case, and an identifier often differs
 * from its value, so the string decides what text a caller gets, not the name. Because every
 * member is a const val, Kotlin inlines each value into the code that reads it, so an edited value
 * reaches only code compiled after the edit. Some constants share one value with another constant;
 * those cases are noted where they appear.
 */
package com.my.app.segmentInfo

/**
 * Since every member is const, reading a constant is inlined at the use site and does not trigger
 * initialisation of this object at runtime.
 */
object SegmentEventName {

    /**
     * The CURRENT_PAGE part of the identifier does not appear in the value, which is just the
     * single word home.
     */
    const val HOME_CURRENT_PAGE = "home"
    const val SEARCH = "search"
    /**
     * The value puts the words in a different order from the identifier, starting with select.
     */
    const val SEARCH_RESULT_SELECTED = "select search result"
    const val LOGIN = "login"
    const val SIGN_UP = "sign up"
    const val LOGOUT = "logout"

    const val BANNER_SELECTED = "banner selected"
    const val CATEGORY_SELECTED = "category selected"
    const val CONTENT_SELECTED = "content selected"
    const val RIBBON_SELECTED = "ribbon selected"
    const val SEARCH_ICON_SELECTED = "search icon selected"
    const val RELATED_KEYWORD_SELECTED = "related keyword selected"
    const val MENU_SELECTED = "menu selected"
    const val TRIAL_BUTTON_SELECTED = "trial button selected"
    /**
     * The value differs from VIEW_VIDEO_DETAIL further down only in using spaces instead of
     * underscores, so the two are distinct strings.
     */
    const val DETAIL_VIDEO_PAGE = "view video detail"

    const val EPG_STARTED = "epg started"

    const val START_WATCHING_BUTTON_SELECTED = "start watching button selected"

    const val CHECK_OUT_STARTED = "check out started"

    const val VIDEO_STARTED = "video started"
    const val VIDEO_PROGRESS = "video progress"
    const val VIDEO_COMPLETED = "video completed"
    /**
     * The three ad values use the singular word ad, while their identifiers say ADS.
     */
    const val VIDEO_ADS_STARTED = "video ad started"
    const val VIDEO_ADS_COMPLETED = "video ad completed"
    const val VIDEO_ADS_ERROR = "video ad error"
    const val PLAYER_ERROR = "player error"
    const val PLAYER_ERROR_RETRY = "player error retry"
    /**
     * The page value is the bare stem livetv, and the three lifecycle constants below add a space
     * and started, progress or completed to that stem.
     */
    const val LIVE_TV_PAGE = "livetv"
    const val LIVE_TV_STARTED = "livetv started"
    const val LIVE_TV_PROGRESS = "livetv progress"
    const val LIVE_TV_COMPLETED = "livetv completed"

    /**
     * Same started, progress and completed pattern as the livetv group, but with the stem
     * livestream, so the two groups never share a value.
     */
    const val LIVESTREAM_STARTED = "livestream started"
    const val LIVESTREAM_PROGRESS = "livestream progress"
    const val LIVESTREAM_COMPLETED = "livestream completed"

    const val REGISTRATION_BUTTON_SELECTED = "registration button selected"
    /**
     * The value joins skip and ad into the single word skipad, unlike the identifier.
     */
    const val SKIP_ADS_SELECTED = "skipad button selected"

    const val PAYMENT_PAGE_LOADED = "payment page loaded"
    /**
     * Unlike its space-separated neighbours, this value is snake_case and puts impression first.
     */
    const val BANNER_IMPRESSION = "impression_banner"

    const val PACKAGE_SELECTED = "package selected"
    const val PACKAGE_DURATION_SELECTED = "package duration selected"
    const val PAYMENT_METHOD_SELECTED = "payment method selected"
    const val PAY_BUTTON_SELECTED = "pay button selected"
    const val CHECKOUT_RESULT_PAGE_LOADED = "checkout result page loaded"


    const val VOUCHER_CODE_INPUTED = "voucher code inputed"
    const val VOUCHER_USED = "voucher used"

    const val SVOD_TRIAL_SUBSCRIBE_PACKAGE_BUTTON_SELECTED = "svod_trial_subscribe_package_button_selected"
    const val SVOD_TRIAL_CANCEL_BUTTON_SELECTED = "svod_trial_cancel_button_selected"
    const val EXCLUSIVE_HOT_CONTENT_SUBSCRIBE_PACKAGE_BUTTON_SELECTED = "exclusive_hot_content_subscribe_package_button_selected"

    const val AUTHEN_STARTED = "authen_started"
    /**
     * The GLOBAL suffix exists only in the identifier; the value is the plain snake_case phrase.
     */
    const val LOGIN_BUTTON_SELECTED_GLOBAL = "login_button_selected"
    /**
     * Same words as REGISTRATION_BUTTON_SELECTED above but joined with underscores instead of
     * spaces, so the two values are different strings; the LOCAL suffix is not part of the value.
     */
    const val REGISTRATION_BUTTON_SELECTED_LOCAL = "registration_button_selected"

    const val CONFIRMATION_BUTTON_SELECTED = "confirmation button selected"
    const val PAYMENT_SUCCESS_SELECTED_WATCH = "payment_success_select_watch"
    const val PAYMENT_SUCCESS_SELECTED_HOMEPAGE = "payment_success_select_homepage"

    const val AVATAR_NOT_LOAD_LOAD = "avatar_not_load_load"
    const val AVATAR_NOT_LOAD_TRY_AGAIN = "avatar_not_load_try_again"

    const val EMAIL_AUTHEN_BUTTON_SELECTED = "email_authen_button_selected"
    const val MOBILE_AUTHEN_BUTTON_SELECTED = "mobile_authen_button_selected"

    /**
     * As with the login constant, the GLOBAL suffix in this group is not carried into the value.
     */
    const val SIGN_UP_SUCCESSFULLY_GLOBAL = "sign_up_successfully"
    const val SIGN_UP_BUTTON_SELECTED_GLOBAL = "sign_up_button_selected"
    /**
     * Carries exactly the same value as SIGN_UP_BUTTON_SELECTED_GLOBAL on the line above, so code
     * that receives the string cannot tell which of the two constants produced it.
     */
    const val SIGN_UP_BUTTON_SELECTED = "sign_up_button_selected"
    const val RESEND_OTP_SELECTED_GLOBAL = "resend_otp_selected"

    /**
     * The value speaks of a live event detail, not of a livestream, so searching for livestream
     * will not find it.
     */
    const val VIEW_LIVESTREAM_EVENT_BUTTON_SELECTED = "view_live_event_detail_button_selected"
    const val WATCH_TRIAL_CONTENT_BUTTON_SELECTED = "watch_trial_content_button_selected"

    const val VIEW_VIDEO_DETAIL_BUTTON_SELECTED = "view_video_detail_button_selected"
    const val VIEW_VIDEO_DETAIL = "view_video_detail"
    const val ADD_LIVETV_TO_MYLIST_SELECTED = "add livetv to mylist selected"

    const val PAYMENT_BUTTON_SELECTED = "payment_button_selected"
    /**
     * The value drops the word payment that appears in the identifier, which keeps it distinct
     * from PAYMENT_BUTTON_SELECTED.
     */
    const val CHECKOUT_PAYMENT_BUTTON_SELECTED = "checkout_button_selected"
    const val PAYMENT_BUTTON_SELECTED_DETAIL = "payment_button_selected_detail"
    /**
     * The value says package where the identifier says PAYMENT.
     */
    const val GLOBAL_WATCH_WITH_PAYMENT_SELECTED = "watch_with_package_button_selected"
    /**
     * For these two the GLOBAL part of the identifier does appear in the value, unlike the other
     * GLOBAL-named constants.
     */
    const val GLOBAL_SUBS_SELECTED = "global_subscription_button_selected"
    const val GLOBAL_SIGN_IN_SELECTED = "global_sign_in_button_selected"
    /**
     * These two values lack the dialog prefix, so they stay distinct from
     * DIALOG_REVISE_PAYMENT_LOADED further down.
     */
    const val REVISE_PAYMENT_SELECTED = "revise_payment_selected"
    const val REVISE_PAYMENT_CLOSED = "revise_payment_closed"

    const val ORDER_COMPLETED = "order_completed"


    const val LATER_BUTTON_SELECTED_ON_BOARDING = "later_button_selected_onboarding"

    const val PROMOTION_LOADED = "promotion_loaded"
    /**
     * The promotion button values put the action first and end with _promotion, while
     * PROMOTION_LOADED and PROMOTION_SELECTED begin with promotion.
     */
    const val PROMOTION_LATER_SELECTED = "later_button_selected_promotion"
    /**
     * The value describes a dont remind button, a different wording from the DENY in the
     * identifier.
     */
    const val PROMOTION_DENY_SELECTED = "dont_remind_button_selected_promotion"
    const val PROMOTION_DISMISS_SELECTED = "dismiss_button_selected_promotion"
    const val PROMOTION_SELECTED = "promotion_selected"
    const val EXPIRED_BANNER_SELECTED = "expired_banner_selected"
    const val EXPIRED_BANNER_LOADED = "expired_banner_loaded"
    const val NEARLY_EXPIRE_BANNER_LOADED = "nearly_expire_banner_loaded"
    const val NEARLY_EXPIRE_BANNER_SELECTED = "nearly_expire_banner_selected"
    const val PROMOTION_APPLY_SUCCESSFULLY = "promotion_apply_successfully"
    const val PROMOTION_SELECTED_OTHER_ACCOUNT = "promotion_selected_another_account"


    /**
     * Every value in this group starts with the tvod_welcome_turorial prefix; the word onboarding
     * from the identifiers does not appear in any of them.
     */
    const val TVOD_ONBOARDING_LOADED = "tvod_welcome_turorial_loaded"
    const val TVOD_ONBOARDING_SELECTED = "tvod_welcome_turorial_selected_content"
    const val TVOD_ONBOARDING_CANCEL = "tvod_welcome_turorial_selected_close"
    const val TVOD_ONBOARDING_MULTI_LOADED = "tvod_welcome_turorial_loaded_multi"
    /**
     * The MULTI select and cancel values extend the MULTI loaded value, so they too contain loaded
     * even though they record a selection or a close.
     */
    const val TVOD_ONBOARDING_MULTI_SELECTED = "tvod_welcome_turorial_loaded_multi_select"
    const val TVOD_ONBOARDING_MULTI_CANCEL = "tvod_welcome_turorial_loaded_multi_close"


    /**
     * Built on the dialog_not_rent_loaded stem, with accept or close appended for the SELECTED and
     * CANCEL constants.
     */
    const val TVOD_NOT_RENTING_LOADED= "dialog_not_rent_loaded"
    const val TVOD_NOT_RENTING_SELECTED = "dialog_not_rent_loaded_accept"
    const val TVOD_NOT_RENTING_CANCEL = "dialog_not_rent_loaded_close"

    const val TVOD_REMINDER_LOADED= "dialog_reminder_loaded"
    const val TVOD_REMINDER_SELECTED = "dialog_reminder_selected_watch"
    const val TVOD_REMINDER_CANCEL = "dialog_reminder_selected_close"

    /**
     * All three MULTI values equal the three TVOD_REMINDER values above, unlike the onboarding
     * pairs, so the single and multi reminder cases produce identical strings.
     */
    const val TVOD_REMINDER_MULTI_LOADED= "dialog_reminder_loaded"
    const val TVOD_REMINDER_MULTI_SELECTED = "dialog_reminder_selected_watch"
    const val TVOD_REMINDER_MULTI_CANCEL = "dialog_reminder_selected_close"

    /**
     * Same prefix pattern as the tvod onboarding group but starting with live_event, plus a fourth
     * value for a pre order choice.
     */
    const val LIVE_EVENT_ONBOARDING_CLOSE = "live_event_welcome_turorial_selected_close"
    const val LIVE_EVENT_ONBOARDING_LOADED = "live_event_welcome_turorial_loaded"
    const val LIVE_EVENT_ONBOARDING_SELECTED = "live_event_welcome_turorial_selected_content"
    const val LIVE_EVENT_ONBOARDING_SELECTED_PRE_ORDER = "live_event_welcome_turorial_selected_pre_order"

    /**
     * The values say rent rather than rented and differ from the not rent dialog values only by
     * the missing not_, so the two families stay distinct.
     */
    const val DIALOG_RENTED_LOADED = "dialog_rent_loaded"
    const val DIALOG_RENTED_CANCEL = "dialog_rent_loaded_close"
    const val DIALOG_RENTED_WATCH = "dialog_rent_loaded_watch"
    const val DIALOG_RENTED_HOMEPAGE = "dialog_rent_loaded_homepage"

    const val DIALOG_NOT_RENTING_EVENT_LOADED = "dialog_not_rent_event_loaded"
    /**
     * These values end in accept or close directly after event, without the loaded part used by
     * the tvod not rent group.
     */
    const val DIALOG_NOT_RENTING_EVENT_SELECTED = "dialog_not_rent_event_accept"
    const val DIALOG_NOT_RENTING_EVENT_CANCEL = "dialog_not_rent_event_close"

    /**
     * Inserting have_vod into the same stem keeps these three values distinct from the plain not
     * rent event dialog above.
     */
    const val DIALOG_NOT_RENTING_EVENT_VOD_LOADED = "dialog_not_rent_event_have_vod_loaded"
    const val DIALOG_NOT_RENTING_EVENT_VOD_SELECTED = "dialog_not_rent_event_have_vod_accept"
    const val DIALOG_NOT_RENTING_EVENT_VOD_CANCEL = "dialog_not_rent_event_have_vod_close"

    const val DIALOG_EVENT_HAPPENING_LOADED = "dialog_event_happening_loaded"
    const val DIALOG_EVENT_HAPPENING_WATCH = "dialog_event_happening_watch"
    const val DIALOG_EVENT_HAPPENING_CANCEL = "dialog_event_happening_close"

    const val DIALOG_LIVESTREAM_END_LOADED = "dialog_livestream_end_loaded"
    const val DIALOG_LIVESTREAM_END_WATCH = "dialog_livestream_end_watch"
    const val DIALOG_LIVESTREAM_END_HOMEPAGE = "dialog_livestream_end_homepage"
    const val DIALOG_LIVESTREAM_END_CLOSE = "dialog_livestream_end_close"

    /**
     * Three parallel groups, single, multi and multi including tvod; the two multi groups use load
     * rather than loaded for the shown event.
     */
    const val DIALOG_DAY3_DAY1_LOADED = "dialog_day3_day1_loaded"
    const val DIALOG_DAY3_DAY1_SELECT = "dialog_day3_day1_select"
    const val DIALOG_DAY3_DAY1_CLOSE = "dialog_day3_day1_close"
    const val DIALOG_DAY3_DAY1_MULTI_LOAD = "dialog_day3_day1_multi_load"
    const val DIALOG_DAY3_DAY1_MULTI_SELECT = "dialog_day3_day1_multi_select"
    const val DIALOG_DAY3_DAY1_MULTI_CLOSE = "dialog_day3_day1_multi_close"
    const val DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_LOAD = "dialog_day3_day1_multi_include_tvod_load"
    const val DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_SELECT = "dialog_day3_day1_multi_include_tvod_select"
    const val DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_CLOSE = "dialog_day3_day1_multi_include_tvod_close"


    /**
     * The values say deleted and end in load, even though the identifiers say DELETE and LOADED.
     */
    const val DIALOG_DELETE_ACCOUNT_LOADED = "dialog_deleted_account_load"
    const val DIALOG_DELETE_ACCOUNT_HOMEPAGE = "dialog_deleted_account_homepage"
    const val DIALOG_DELETE_ACCOUNT_ANOTHER = "dialog_deleted_account_another"

    const val DIALOG_MISSED_EVENT_LOADED = "dialog_missed_event_loaded"
    const val DIALOG_MISSED_EVENT_HOMEPAGE = "dialog_missed_event_homepage"
    /**
     * As elsewhere in this object, the CANCEL identifier maps to a value ending in close.
     */
    const val DIALOG_MISSED_EVENT_CANCEL = "dialog_missed_event_close"

    const val DIALOG_TIME_OUT_SALE_LOADED = "dialog_time_out_sale_loaded"
    const val DIALOG_TIME_OUT_SALE_CLOSE = "dialog_time_out_sale_close"
    const val DIALOG_TIME_OUT_SALE_HOMEPAGE = "dialog_time_out_sale_homepage"
    const val DIALOG_TIME_OUT_SALE_SELECT = "dialog_time_out_sale_select"

    const val DIALOG_REVISE_PAYMENT_LOADED = "dialog_revise_payment_loaded"

    const val DIALOG_RESTORE_ACCOUNT_LOADED = "dialog_restore_account_loaded"
    const val DIALOG_RESTORE_ACCOUNT_ANOTHER = "dialog_restore_account_another"
    const val DIALOG_RESTORE_ACCOUNT_ACCEPT = "dialog_restore_account_accept"
    const val DIALOG_RESTORE_ACCOUNT_SUCCESS = "dialog_restore_account_success"

    /**
     * The two registration values carry no dialog prefix, and the engagement values share the
     * engagement_trigger prefix instead of dialog.
     */
    const val DIALOG_REGISTRATION_TRIGGER_LOADED = "registration_trigger_loaded"
    const val DIALOG_REGISTRATION_TRIAL_LOADED = "registration_trial_loaded"
    const val DIALOG_ENGAGEMENT_LOADED = "engagement_trigger_dialog_loaded"
    const val DIALOG_ENGAGEMENT_SIGN_IN_SELECTED = "engagement_trigger_sign_in_button_selected"
    const val DIALOG_ENGAGEMENT_SUBS_SELECTED = "engagement_trigger_subscription_button_selected"


    const val DIALOG_LOGOUT_KID_MODE_LOAD = "dialog_logout_kid_mode_load"
    const val DIALOG_LOGOUT_KID_MODE_CANCEL = "dialog_logout_kid_mode_cancel"
    const val DIALOG_LOGOUT_KID_MODE_ACCEPT = "dialog_logout_kid_mode_accept"

    const val DIALOG_NOT_SPEND_FOR_KID_LOAD = "dialog_not_spend_for_kid_load"
    const val DIALOG_NOT_SPEND_FOR_KID_RETURN_HOMEPAGE = "dialog_not_spend_for_kid_return_homepage"

    const val DIALOG_CANNOT_ACCESS_CONTENT_LOAD = "dialog_cannot_access_content_load"
    const val DIALOG_CANNOT_ACCESS_CONTENT_RETURN_HOMEPAGE = "dialog_cannot_access_content_return_homepage"

    /**
     * From here the multi profile values are the lowercase form of their identifiers, so the name
     * gives the exact string.
     */
    const val MULTI_PROFILE_LOBBY_LOAD = "multi_profile_lobby_load"
    const val MULTI_PROFILE_LOBBY_CLOSE = "multi_profile_lobby_close"
    const val MULTI_PROFILE_LOBBY_ACCEPT = "multi_profile_lobby_accept"
    const val MULTI_PROFILE_LOBBY_WHO_WATCHING_LOAD = "multi_profile_lobby_who_watching_load"

    const val MULTI_PROFILE_CHOOSE = "multi_profile_choose"

    const val MULTI_PROFILE_CONFIG_LOAD = "multi_profile_config_load"
    const val MULTI_PROFILE_CONFIG_CLOSE = "multi_profile_config_close"
    const val MULTI_PROFILE_CONFIG_ACCEPT = "multi_profile_config_accept"

    const val MULTI_PROFILE_CONFIG_CHOOSE = "multi_profile_config_choose"
    const val MULTI_PROFILE_CONFIG_CHOOSE_NAME = "multi_profile_config_choose_name"
    const val MULTI_PROFILE_CONFIG_CHOOSE_AGE = "multi_profile_config_choose_age"
    const val MULTI_PROFILE_CONFIG_CHOOSE_GENDER = "multi_profile_config_choose_gender"
    const val MULTI_PROFILE_CONFIG_CHOOSE_EDIT_AVATAR = "multi_profile_config_choose_edit_avatar"
    const val MULTI_PROFILE_CONFIG_CHOOSE_CHANGE_PIN = "multi_profile_config_choose_change_pin"
    const val MULTI_PROFILE_CONFIG_CHOOSE_OFF_PIN = "multi_profile_config_choose_off_pin"
    const val MULTI_PROFILE_CONFIG_CHOOSE_BACK = "multi_profile_config_choose_back"
    const val MULTI_PROFILE_CONFIG_CHOOSE_AVATAR = "multi_profile_config_choose_avatar"
    const val MULTI_PROFILE_CONFIG_CHOOSE_CLOSE_PIN = "multi_profile_config_choose_close_pin"
    const val MULTI_PROFILE_CONFIG_CHOOSE_CONFIRM_PIN = "multi_profile_config_choose_confirm_pin"
    /**
     * FORGOT_CONFIRM_PIN and FORGOT_PIN are separate values, one with confirm and one without.
     */
    const val MULTI_PROFILE_CONFIG_FORGOT_CONFIRM_PIN = "multi_profile_config_forgot_confirm_pin"
    const val MULTI_PROFILE_CONFIG_FORGOT_PIN = "multi_profile_config_forgot_pin"
    const val MULTI_PROFILE_CONFIG_DELETE = "multi_profile_config_delete"
    const val MULTI_PROFILE_CONFIG_DELETE_LOAD = "multi_profile_config_delete_load"
    const val MULTI_PROFILE_CONFIG_DELETE_CANCEL = "multi_profile_config_delete_cancel"
    /**
     * DELETION and DELETE are different strings, as is DELETE_LOAD, so each names a separate step.
     */
    const val MULTI_PROFILE_CONFIG_DELETION = "multi_profile_config_deletion"
    const val MULTI_PROFILE_ADD = "multi_profile_add"
    const val MULTI_PROFILE_EDIT = "multi_profile_edit"

    const val MULTI_PROFILE_ADD_PROFILE_LOAD = "multi_profile_add_profile_load"
    const val MULTI_PROFILE_ADD_PROFILE_CLOSE = "multi_profile_add_profile_close"
    const val MULTI_PROFILE_ADD_PROFILE_ACCEPT = "multi_profile_add_profile_accept"
    /**
     * This one has no choose part, unlike the other add profile field values around it.
     */
    const val MULTI_PROFILE_ADD_PROFILE_TYPE = "multi_profile_add_profile_type"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_NAME = "multi_profile_add_profile_choose_name"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_AGE = "multi_profile_add_profile_choose_age"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_GENDER = "multi_profile_add_profile_choose_gender"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_EDIT_AVATAR = "multi_profile_add_profile_choose_edit_avatar"
    /**
     * The add flow records create pin, while the config flow above records change pin and off pin.
     */
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_CREATE_PIN = "multi_profile_add_profile_choose_create_pin"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_BACK = "multi_profile_add_profile_choose_back"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_AVATAR = "multi_profile_add_profile_choose_avatar"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_CLOSE_PIN = "multi_profile_add_profile_choose_close_pin"
    const val MULTI_PROFILE_ADD_PROFILE_CHOOSE_CONFIRM_PIN = "multi_profile_add_profile_choose_confirm_pin"

    const val MULTI_PROFILE_CONFIRM_LOAD = "multi_profile_confirm_load"
    const val MULTI_PROFILE_CONFIRM_OVER_18 = "multi_profile_confirm_over_18"
    const val MULTI_PROFILE_CONFIRM_UNDER_18 = "multi_profile_confirm_under_18"
    const val PLAYER_EVENT_HAPPENING_BROWSING_LOADED = "player_event_happening_browsing_loaded"
    const val PLAYER_EVENT_HAPPENING_BROWSING_SELECT = "player_event_happening_browsing_select"
    /**
     * The CANCEL identifier again maps to a value ending in close; the toast group below follows
     * the same rule with a toast prefix.
     */
    const val PLAYER_EVENT_HAPPENING_BROWSING_CANCEL = "player_event_happening_browsing_close"

    const val TOAST_EVENT_HAPPENING_BROWSING_LOADED = "toast_event_happening_browsing_loaded"
    const val TOAST_EVENT_HAPPENING_BROWSING_SELECT = "toast_event_happening_browsing_select"
    const val TOAST_EVENT_HAPPENING_BROWSING_CANCEL = "toast_event_happening_browsing_close"

    const val CDN_RESPONSE_TIME = "cdn_response_time"
    const val DOWNSCALE_PERCENTAGE = "downscale_percentage"
    const val UPSCALE_PERCENTAGE = "upscale_percentage"

    const val LOCKED_ACCOUNT_DIALOG_LOADED = "locked_account_dialog_loaded"
    const val LOCKED_ACCOUNT_ACCEPT = "locked_account_accept"

    /**
     * Two of these password values use spaces while the button value in between is snake_case.
     */
    const val RESET_PASSWORD_SUCCEED = "reset password succeed"
    const val FORGOT_PASSWORD_BUTTON_SELECTED = "forgot_password_button_selected"
    const val FORGOT_PASSWORD_FLOW_STARTED = "forgot password flow started"

    const val REGISTRATION_TRIGGER_BANNER_SELECTED = "banner_register_for_recommendation_selected"
    const val REGISTRATION_TRIGGER_BANNER_CANCEL = "sign_up_cancel"
    const val LOGIN_SUCCESSFULLY = "login_successfully"
    /**
     * Carries the same value as REGISTRATION_TRIGGER_BANNER_CANCEL above, so the two cannot be
     * told apart once sent as a string.
     */
    const val SIGN_UP_CANCEL = "sign_up_cancel"
    const val CONTINUE_WATCH_CONTENT = "continue_watch_content"
    const val SONY_PROMOTION_INFO = "sony_promotion_info"

    /**
     * Each value in this last group is the lowercase form of its identifier.
     */
    const val INIT_PLAYER = "init_player"
    const val VIDEO_STARTUP_PREROLL_LOAD = "video_startup_preroll_load"
    const val TRIAL_CONTENT = "trial_content"
    const val REBUFFER_CONTENT = "rebuffer_content"
    const val EXIT_BEFORE_STARTED = "exit_before_started"
    const val API_ERROR = "api_error"
    const val FIRST_MONTH_TRIAL_OFFER = "first_month_trial_offer"
    const val HOME_PREVIEW_SELECTED = "home_preview_selected"
    const val REQUESTS_FOR_FIRST_PREROLL = "requests_for_first_preroll"
    /**
     * Distinct from the live event onboarding pre order value, which carries its own live_event
     * prefix.
     */
    const val PRE_ORDER_BUTTON_SELECTED = "pre_order_button_selected"
}
