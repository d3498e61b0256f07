/*
 * Holds fixed string values, plus one integer, grouped by app flow: registration, sign-in,
 * payment, menu, video type, TVOD, reminder, live TV and multi-profile. A few functions pick one
 * of these values from an input type. Most of the functions return a value without side effects.
 * getReminderMoreInfo is the exception: it writes a "flow_name" entry into the map it is given.
 * That key is also one that getTVodDialogName reads from its optional map, where a non-empty
 * "flow_name" with no "ribbon_name" makes the result null.
 */
package com.my.app.segmentInfo

import com.my.app.fragment.notificationTVod.NotificationTVodType
import com.my.app.model.detailvod.TVODInfo
import com.my.app.model.tVod.ReminderNotificationInfo
import com.my.app.model.tVod.ReminderNotificationType

/**
 * As a Kotlin object this has one instance and no mutable fields. Each const val is a compile-time
 * constant, so code that uses it gets the literal itself.
 */
object SegmentData {

    const val TV_CONTENT = "TV"

    const val REGISTRATION_TRIGGER_BANNER = "registration_trigger_banner"
    /**
     * getFlowName returns this value in place of REGISTRATION_TRIGGER_BANNER. Any edit here
     * changes what that function gives back.
     */
    const val REGISTRATION_TRIGGER_FLOW =
        "T\u01b0\u0300 lu\u00f4\u0300ng b\u00e2\u0301m banner k\u00eau go\u0323i \u0110\u0103ng ky\u0301 tr\u00ean ribbon ba\u0323n Co\u0301 th\u00ea\u0309 ba\u0323n se\u0303 thi\u0301ch"
    const val REGISTRATION_TRIGGER_CANCEL =
        "User b\u00e2\u0301m Back \u01a1\u0309 ma\u0300n hi\u0300nh Tham gia Kinoflix ngay \u0110\u0103ng nh\u00e2\u0323p/ \u0110\u0103ng ky\u0301 \u01a1\u0309 SmartTV"

    const val REGISTRATION_TRIAL  = "registration_trial"
    const val REGISTRATION_MULTI_PROFILE = "registration_multi_profile"


    const val FLOW_AUTHEN_PHONE_LOGIN = "mobile"
    const val FLOW_AUTHEN_EMAIL_LOGIN = "email"
    const val FLOW_AUTHEN_SIGN_UP = "sign_up"
    const val FLOW_AUTHEN_SIGN_IN = "sign_in"


    //More info for show suggestion popup login/signup/forgot pwd
    const val LOGIN_SUGGESTION_POPUP_NAME = "Gợi ý đăng ký từ đăng nhập"
    const val REGISTER_SUGGESTION_POPUP_NAME = "Gợi ý đăng nhập từ đăng ký"
    const val FORGOT_SUGGESTION_POPUP_NAME = "Gợi ý đăng ký từ quên mật khẩu"
    const val TRIAL_POPUP_NAME = "Dùng thử"

    const val NONE = "None"

    const val CODE_METHOD = "code"

    const val PHONE_METHOD = "phone"

    const val LOGIN = "Đăng nhập"
    const val REGISTER = "Đăng ký"
    const val REGISTER_PACKAGE = "Đăng ký gói"

    //Register/Login/Confirm OTP
    const val OTP = "Đăng ký OTP"

    //Restore account when login with phone/password
    const val RESTORE_ACCOUNT_LOGIN_PHONE = "restore_account_login_phone"

    //Restore account when select forgot password
    const val RESTORE_ACCOUNT_FORGOT_PASS = "restore_account_forgot_password"
    const val RECOVER_OTP = "Khôi phục tài khoản OTP"


    const val FAIL = "fail"


    const val PROMOTION_BANNER = "Promotion Banner"
    const val FIRST_MONTH_TRIAL_OFFER_VALUE =
        "Vi\u0323 tri\u0301 banner sau ribbon Thi\u0323nh ha\u0300nh \u01a1\u0309 Trang chu\u0309"

    const val DEVICE_MANAGEMENT_NAME = "Quản lý thiết bị"
    /**
     * Declared as an Int, unlike the string values around it.
     */
    const val DEVICE_MANAGEMENT_ORDER = 6
    const val FORGOT_PASS = "Quên mật khẩu"


    /**
     * Video information value
     * */
    //VOD
    const val TVOD = "tvod"
    /**
     * TVOD is lowercase while AVOD and SVOD are uppercase. Code that compares these values must
     * use each spelling exactly as written.
     */
    const val AVOD = "AVOD"
    const val SVOD = "SVOD"

    //SVOD trial
    const val SVOD_TRIAL = "SVOD_TRIAL"


    /**
     * The ID values here are hyphenated slugs, while MASTER_BANNER_ID and SUGGESTION_END_SCREEN_ID
     * use underscores. Each ID is paired with a display NAME constant.
     */
    const val EPISODE_LIST_ID = "danh-sach-tap"
    const val EPISODE_LIST_NAME = "Danh sách tập"

    const val SUGGESTION_ID = "de-xuat-cho-ban"

    const val SUGGESTION_NAME = "Đề xuất cho bạn"

    const val RELATED_VIDEO_ID = "video-lien-quan"
    const val RELATED_VIDEO_NAME = "Video liên quan"

    /**
     * Has the same string as REGISTRATION_FOR_CONTENT, so comparing against either constant
     * matches both.
     */
    const val ANONYMOUS_WATCHING_TRIGGER = "registration_for_content"

    const val LIVESTREAM_END_HAS_VOD = "livestream_end_has_vod"
    const val LIVESTREAM_END = "livestream_end"


    //Success/Error message (global)
    const val FAILED = "failed"
    /**
     * SUCCEED and SUCCESS are different strings, as are FAIL and FAILED. They do not match each
     * other.
     */
    const val SUCCEED = "succeed"
    const val SUCCESS = "success"


    //Common value
    const val TRUE = "True"
    const val FALSE = "False"

    //During watching video
    const val CANCEL_SIGN_UP_DIALOG = "user b\u00e2\u0301m back \u01a1\u0309 Smart TV"
    const val SIGN_UP_DIALOG = "Dialog \u0110\u0103ng nh\u00e2\u0323p \u0111\u00ea\u0309 xem n\u00f4\u0323i dung"


    const val REGISTRATION_FOR_PROMOTION = "registration_for_promotion"
    const val REGISTRATION_FOR_CONTENT = "registration_for_content"
    const val REGISTRATION_FOR_REMIND_ME = "registration_for_remind_me"
    const val REGISTRATION_FOR_TRIAL = "registration_for_trial"
    const val REGISTRATION_FOR_PAYMENT = "registration_for_payment"
    const val REGISTRATION_FOR_PAYMENT_TVOD = "registration_for_payment_tvod"

    //LIVETV
    const val REGISTRATION_FOR_LIVETV = "registration_for_livetv"

    //SETTING
    const val REGISTRATION_FOR_SETTING = "registration_for_setting"

    const val REGISTRATION_FOR_ADD_TO_LIST = "registration_for_add_to_list"
    const val REGISTRATION_FOR_REPORT_ISSUES = "registration_for_report_issues"

    //Global Onboarding
    const val GLOBAL_ONBOARDING = "onboarding"
    const val VIDEO_INTRO = "Video Intro"

    //Payment
    const val MENU_BUY_PACKAGE = "Menu mua gói"
    /**
     * getPaymentReferral returns this for either of its two literal trial codes.
     */
    const val SVOD_TRIAL_SUBCRIBE_PACKAGE = "svod_trial_subcribe_package"
    const val EXCLUSIVE_HOT_CONTENT_SUBSCRIBE_PACKAGE =
        "exclusive_hot_content_subscribe_package" //Thanh toán thành công từ luồng Exclusive hot content

    /**
     * Maps a payment type by exact, case-sensitive equality. "0t" and "1t" both give
     * SVOD_TRIAL_SUBCRIBE_PACKAGE, and WINDOWING_CONTENT_SELECTED gives
     * EXCLUSIVE_HOT_CONTENT_SUBSCRIBE_PACKAGE. null or any other text, such as "0T", gives null.
     */
    fun getPaymentReferral(type: String?): String? {
        return when (type) {
            "0t" -> {
                SVOD_TRIAL_SUBCRIBE_PACKAGE
            }

            "1t" -> {
                SVOD_TRIAL_SUBCRIBE_PACKAGE
            }

            // This branch matches only when the input equals the whole display sentence in
            // WINDOWING_CONTENT_SELECTED. That constant is declared further down, which is allowed
            // because const values are resolved at compile time.
            WINDOWING_CONTENT_SELECTED -> {
                EXCLUSIVE_HOT_CONTENT_SUBSCRIBE_PACKAGE
            }

            else -> {
                null
            }
        }
    }


    const val TRIAL_DIALOG = "svod_trial_dialog"

    /**
     * Only REGISTRATION_TRIGGER_BANNER is replaced, by REGISTRATION_TRIGGER_FLOW. Every other
     * input, including null, comes back unchanged. For example, "registration_trial" returns
     * "registration_trial".
     */
    fun getFlowName(type: String?): String? {
        var flowName = type

        flowName = when (type) {
            REGISTRATION_TRIGGER_BANNER -> {
                REGISTRATION_TRIGGER_FLOW
            }

            else -> {
                type
            }
        }


        return flowName
    }


    //Screen name
    const val HOME = "Trang chủ"


    // Menu
    const val PAYMENT_SLUG = "menu-payment"
    const val PAYMENT_SELECTED = "Bấm button Mua gói ở header"

    const val SEARCH_SLUG = "menu-search"
    const val SETTING_SLUG = "menu-setting"

    const val EXIT_SLUG = "menu-exit"

    const val ACCOUNT_SLUG = "menu-user"
    const val ACCOUNT = "Tài khoản"

    const val VOUCHER_SLUG = "menu-voucher"
    const val VOUCHER_SELECTED = "Bấm button Nhập voucher ở header"


    // Windowing
    const val LIVESTREAM_REMINDER_SELECTED =
        "Bấm vào button Nhắc tôi của livestream sắp phát sóng"
    /**
     * getPaymentReferral also uses this display text as an input key, so changing it changes which
     * type maps to the exclusive-content referral.
     */
    const val WINDOWING_CONTENT_SELECTED =
        "Bấm chọn windowing content"
    const val EXCULSIVE_HOT_CONTENT = "exculsive_hot_content_button"


    //Channel
    const val CHANNEL_K_SELECTED = "Bấm chọn Kênh/chương trình truyền hình K+"
    const val CHANNEL_HBO_SELECTED = "Bấm chọn Kênh/chương trình truyền hình HBO"
    const val CHANNEL_VIP_SELECTED = "Bấm chọn Kênh/chương trình truyền hình VIP"


    const val VIEW_VIDEO_DETAIL_SELECTED = "view_video_detail"


    const val ALL_ID = "tat_ca_id"

    //Player view
    const val LIVE_TV_PLAYER = "Live TV Player"
    const val VOD_PLAYER = "VOD Player"


    //VOD
    const val REMINDER_SELECTED = "Bấm button Nhắc tôi"
    const val REPORTED_SELECTED = "Bấm chọn Báo lỗi"
    const val CONFIRMED_INFO = "Xác nhận thông tin"


    const val SEARCH_EXIST_RESULT = "Tìm kiếm"
    const val SEARCH_DIRECT = "search_direct"
    const val SEARCH_INDIRECT = "search_indirect"

    const val SEARCH_NO_RESULT = "Không tìm thấy"

    const val SEARCH_POPULAR_RESULT = "Tìm kiếm nhiều nhất"


    //Payment fail
    const val QNET_REFRESH_ERROR = "QNET refresh error"
    const val QNET_PING_FIRST_ERROR = "QNET ping first error"

    const val MASTER_BANNER_ID = "master_banner_id"
    const val MASTER_BANNER_NAME = "master_banner"

    const val SUGGESTION_END_SCREEN_ID = "end_screen_suggestion"
    const val SUGGESTION_END_SCREEN_NAME = "End Screen Suggestion"


    const val EXPIRED_BANNER = "expired_banner"

    const val NEARLY_EXPIRE_BANNER = "nearly_expire_banner"

    const val MISSED_EVENT = "missed_event"


    //Additional select (VOD)
    const val QUALITY_VIP_SELECTED = "Bấm chọn chất lượng VIP"


    const val SESSION_VIP_SELECTED = "Bấm chọn / chuyển qua tập phim VIP"


    const val SUB_AUDIO_VIP_SELECTED = "Bấm chọn sub-audio VIP"


    const val VOD_LIVESTREAM_VIP_SELECTED = "Bấm chọn VOD/Livestream VIP"


    const val VOD_FAVORITE_ADDED = "Thêm VOD vào Danh sách của tôi"

    //Live TV
    const val LIVE_TV = "Truyền hình"

    /**
     * Returns a Pair of TVOD and the benefit type for TVOD content with a known benefit type,
     * otherwise the content type name.
     */
    fun getVodContentType(
        isTVod: Boolean? = null, isTrial: Boolean? = null,
        isPremium: Boolean? = null,
        tVodInfo: TVODInfo? = null
    ): Any {

        // when(true) on Boolean? flags takes a branch only when the flag equals true; both null
        // and false fall through. The checks run in a fixed order: TVOD first, then trial, then
        // premium. For example, isTrial = true with isPremium = true returns SVOD_TRIAL, and all
        // nulls return AVOD. The result type is Any, so callers must tell a Pair apart from a
        // String.
        return when (true) {
            isTVod -> {
                // benefitType is used when non-null; otherwise tVodBenefitType is used. With both
                // null, or with no tVodInfo at all, the function returns the plain TVOD string
                // instead of a Pair.
                val tvodType = tVodInfo?.benefitType ?: tVodInfo?.tVodBenefitType
                tvodType?.let {
                    // This return leaves the function directly with Pair(TVOD, benefit), skipping
                    // the outer when result.
                    return Pair(TVOD, it)
                } ?: return TVOD
            }
            isTrial -> {
                SVOD_TRIAL
            }
            isPremium -> {
                SVOD
            }
            else -> {
                AVOD
            }
        }

    }

    //TVOD
    const val TVOD_ONBOARDING = "tvod_onboarding"
    const val TVOD_ONBOARDING_MULTI = "tvod_onboarding_multi"
    const val TVOD_ONBOARDING_PRE_ORDER = "tvod_onboarding_pre_order"
    const val TVOD_ONBOARDING_PRE_ORDER_MULTI = "tvod_onboarding_pre_order_multi"
    const val TVOD_REMINDER = "tvod_reminder"
    const val TVOD_REMINDER_MULTI = "tvod_reminder_multi"


    const val PRE_ORDER = "pre_order"
    const val RENT = "rent"

    /**
     * ONBOARDING always gives TVOD_ONBOARDING_MULTI and ignores moreInfo. A null or any other
     * dialog type gives null. For REMINDER the result depends on the "ribbon_name" and "flow_name"
     * entries.
     */
    fun getTVodDialogName(
        dialogType: NotificationTVodType?, moreInfo:
        HashMap<String, String>? = null
    ): String? {
        var dialogName: String? = null

        when (dialogType) {
            NotificationTVodType.ONBOARDING -> {
                dialogName = TVOD_ONBOARDING_MULTI
            }

            NotificationTVodType.REMINDER -> {
                val ribbonName = moreInfo?.get("ribbon_name")
                val flowName = moreInfo?.get("flow_name")

                when {
                    // A non-empty ribbon name wins even when a flow name is also present. For
                    // example, {ribbon_name: "A", flow_name: "B"} returns "A".
                    !ribbonName.isNullOrEmpty() -> {
                        dialogName = ribbonName
                    }
                    !flowName.isNullOrEmpty() -> {
                        // A non-empty flow name with no usable ribbon name makes the result null.
                        // A map filled by getReminderMoreInfo with no ribbon name lands here. With
                        // both entries absent or empty, or with a null map, the result is
                        // TVOD_REMINDER_MULTI.
                        dialogName = null
                    }
                    else -> {
                        dialogName = TVOD_REMINDER_MULTI
                    }
                }
            }
            else -> {
                dialogName = null
            }
        }

        return dialogName
    }


    // REMINDER - TVOD (CINEMA & Coming Soon) Day3 and Day1 (reminding)
    const val DAY3_DAY1_REMINDER = "day3_day1_reminder" //1 phim coming soon (day3 and day1)

    /**
     * getReminderMoreInfo writes this value when more than one coming event is present, and
     * DAY3_DAY1_REMINDER when exactly one is present.
     */
    const val DAY3_DAY1_REMINDER_MULTI = "day3_day1_reminder_multi" // Nhiều phim coming soon (day 3 or day 1)

    const val DAY3_DAY1_REMINDER_MULTI_INCLUDE_TVOD =
        "day3_day1_reminder_multi_include_tvod" //Coming soon and rent (day3 and day1)


    const val EVENT_HAPPENING_REMINDER = "event_happening_reminder"

    const val MISSED_EVENT_HAVE_VOD = "missed_event_have_vod"
    const val SALE_PRE_ORDER = "sale_pre_order"
    const val TIME_OUT_SALE_PRE_ORDER = "time_out_sale_pre_order"
    const val TIME_OUT_SALE_PRE_ORDER_HAVE_VOD = "time_out_sale_pre_order_have_vod"


    //Artist
    const val ARTIST = "artist"


    //For Multiprofile flow
    const val FLOW_MULTI_PROFILE_CONFIG = "multi_profile_config"
    const val FLOW_MULTI_PROFILE_LOBBY = "multi_profile_lobby"
    const val FLOW_MULTI_PROFILE_CONFIRM = "multi_profile_confirm"
    const val FLOW_MULTI_PROFILE_ADD_PROFILE = "multi_profile_add_profile"
    const val FLOW_MULTI_PROFILE_ADD_PROFILE_NON_KID = "multi_profile_add_profile_non_kid"
    const val FLOW_MULTI_PROFILE_ADD_PROFILE_KID = "multi_profile_add_profile_kid"


    const val LOAD_DATA_ERROR = "Load data error"

    const val CATEGORY = "Category"

    const val COLLECTION = "Collection"

    const val LIVE_STREAM = "Trực tiếp"


    /**
     * Each entry pairs an ID with a name. Every ID is its name followed by "_id".
     */
    enum class LiveTVSubMenu(val subMenuId: String, val subMenuName: String) {
        LIVE_TV_CHANNEL("danh_sach_kenh_id", "danh_sach_kenh"),
        LIVE_TV_BROADCASTING("dang_phat_song_id", "dang_phat_song"),
        LIVE_TV_SCHEDULE("lich_phat_song_id", "lich_phat_song")
    }

    //Reminder
    /**
     * Puts the reminder flow name into the given map and returns it.
     *
     * MIX_TYPE:
     * flow_name : day3_day1_reminder_multi_include_tvod
     *
     * COMING_SOON_TYPE with more than one coming event:
     * flow_name : day3_day1_reminder_multi
     *
     * COMING_SOON_TYPE with exactly one coming event:
     * flow_name : day3_day1_reminder
     *
     * */

    fun getReminderMoreInfo(
        reminderNotificationInfo: ReminderNotificationInfo?,
        hashMap: HashMap<String, String>
    ): HashMap<String, String> {
        // This is the caller's own map, not a copy. Entries written below change the caller's map,
        // and the same instance is returned.
        val flowName = hashMap

        // A null info or an unmatched type goes to the empty else branch, so the map is returned
        // as it came in.
        when (reminderNotificationInfo?.reminderNotificationType) {
            // MIX_TYPE writes the include-TVOD flow name whatever the number of coming events.
            ReminderNotificationType.MIX_TYPE -> {
                //Include VOD
                flowName["flow_name"] =
                    DAY3_DAY1_REMINDER_MULTI_INCLUDE_TVOD
            }


            ReminderNotificationType.COMING_SOON_TYPE -> {
                val pushContent = reminderNotificationInfo?.comingEventInfo

                // Check if there are multiple coming events
                if (!pushContent.isNullOrEmpty()) {
                    // For example, two events give DAY3_DAY1_REMINDER_MULTI and one event gives
                    // DAY3_DAY1_REMINDER.
                    val multiCheck = pushContent.size > 1

                    if (multiCheck) {
                        flowName["flow_name"] = DAY3_DAY1_REMINDER_MULTI
                    } else {
                        flowName["flow_name"] = DAY3_DAY1_REMINDER
                    }
                }
            }

            else -> {

            }
        }
        return flowName
    }
}
