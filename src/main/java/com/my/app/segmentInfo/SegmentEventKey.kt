/*
 * Holds compile-time string constants that serve as key names, grouped under the app, Player,
 * quality and technical comments below. The object has no state and no methods, and nothing here
 * ties a key to a value type or checks that two constants carry different strings. Each member is
 * a const val, so its string is copied into every caller when that caller is compiled. Changing a
 * value here changes the key a caller uses only after that caller is recompiled.
 */
package com.my.app.segmentInfo

object SegmentEventKey{
    //app
    const val MENU_ID="menu_id"
    const val MENU_NAME="menu_name"
    const val MENU_ORDER="menu_order"
    const val MENU_SLUG="menu_slug"
    const val RIBBON_ID="ribbon_id"
    const val RIBBON_NAME="ribbon_name"
    const val RIBBON_ORDER="ribbon_order"
    const val CONTENT_ID="content_id"
    const val CONTENT_NAME="content_name"
    const val CONTENT_ORDER="content_order"
    const val CONTENT_TYPE="content_type"
    const val CONTENT_POSITION="content_position"
    const val CONTENT_TITLE="content_title"
    const val IS_SUCCESS="is_success"
    /**
     * The constant name and its string differ: the key actually used is the bare word count, so
     * the error meaning exists only in the constant name.
     */
    const val COUNT_ERROR="count"
    /**
     * Unlike its neighbours, this key string is camelCase rather than snake_case, and it is used
     * exactly as written.
     */
    const val ANONYMOUS_ID="anonymousBackendId"
    const val USER_TYPE = "user_type"
    const val PROFILE_NAME_UX = "profile_name_ux"
    const val PROFILE_AGE = "profile_age"
    const val PROFILE_GENDER = "profile_gender"
    const val PROFILE_TYPE_UX = "profile_type_ux"
    const val PROFILE_ORDER="profile_order"
    const val TRANSACTION_ID = "transaction_id"
    const val SESSION_ID ="session_id"
    const val POPUP_NAME = "popup_name"
    const val LOGIN_METHOD="log_in_method"
    const val SUB_MENU_NAME="submenu_name"
    const val SUB_MENU_ORDER="submenu_order"
    const val SUB_MENU_ID="submenu_id"
    const val CURRENT_PAGE="current_page"
    const val CANCEL="cancel"
    const val BANNER_NAME="banner_name"
    const val BANNER_ID="banner_id"
    const val PRODUCT = "product"
    const val CATEGORY_NAME = "category_name "
    const val KEYWORD_INPUTTED = "keyword_inputted"
    const val KEYWORD_POSITION="keyword_position"
    const val KEYWORD_NAME="keyword_name"
    const val PAYMENT_METHOD="payment_method"
    /**
     * The key string is the generic word result, so the voucher meaning exists only in the
     * constant name. CHECKOUT_RESULT, by contrast, uses the distinct string checkout_result.
     */
    const val VOUCHER_RESULT="result"
    const val USER_ID = "user_id"
    const val IS_PREMIERE="is_premiere"
    const val GENRE_NAME_SUBMITTED = "genre_name_submitted"
    const val GENRE = "genre"
    const val BANNER_POS="banner_position"
    const val BANNER_ORDER_IN_CAROUSEL="banner_order_in_carousel"
    const val BANNER_BUTTON_STATUS="banner_button_status"
    const val PAID_PRICE="paid_price"
    const val BANK="bank"
    const val DEVICE_IP_ADDRESS="device_ip_address"
    const val REFERRAL="referal"
    const val CAUSE_FOR_FAILURE="cause_for_failure"
    const val REASON_MESSAGE="reason_message"
    const val RECURRING="recurring"
    const val FLOW_NAME="flow_name"
    const val FLOW_AUTHEN="flow_authen"
    const val VOUCHER_CODE="voucher_code"
    const val PACKAGE_ID="package_id"
    const val AVATAR_NAME="avatar_name"
    const val AVATAR_ID="avatar_id"
    const val AVATAR_ORDER="avatar_order"
    const val PRICE="price"
    const val PACKAGE_NAME="package_name"
    const val PACKAGE_TYPE="package_type"
    const val SVOD_TRIAL_CANCEL="svod_trial_cancel"
    const val PACKAGE_DURATION="package_duration"
    const val CHECKOUT_RESULT="checkout_result"
    const val PROMOTION="promotion"
    const val EXTRA_INFO="extra_info"
    const val VIDEO_SEASON_NAME="video_season_name"
    const val PLAY_NOW="play_now"
    const val BANNER_ORDER="banner_order"

    //Player

    const val TRIGGER_FROM="trigger_from"
    const val VIDEO_PLAY_TYPE="video_play_type"
    /**
     * The string begins with live_ rather than livestream_, so it does not share a prefix with the
     * keys for LIVE_STREAM_TITLE or LIVE_STREAM_ID.
     */
    const val LIVESTREAM_PLAY_TYPE="live_play_type"
    const val CONTENT_PLAY_TYPE="content_play_type"
    const val SUBTITLE = "subtitle"
    const val TOTAL_TIME="total_time"
    const val PLAYED_DURATION="played_duration"
    const val LIVE_STREAM_TITLE="livestream_title"
    const val LIVETV_TITLE="livetv_title"
    const val RESULTS_NO="results_no"
    const val HAS_GAME="has_game"
    /**
     * This key is separate from VIDEO_SEASON_NAME, whose string is video_season_name, so the two
     * season keys never match each other.
     */
    const val SEASON_NAME="season_name"

    const val IS_SKIPPED="is_skipped"
    const val IS_SEEKING="is_seeking"
    const val AD_LINK="ad_link"
    const val AD_DURATION="ad_duration"
    const val IS_FINISHED="is_finished"
    const val TOTAL_PLAYED_DURATION="total_played_duration"
    const val CONTENT_SELECTED_BUTTON="content_selected_button"
    const val HAS_ADS="has_ads"
    const val IS_LIVE="is_live"
    const val PROGRESS = "progress"
    const val AUDIO="audio"

    //quality
    const val NUMBER_REQUEST="number_request"
    const val LATENCY="latency"
    const val REBUFFER_TIME="rebuffer_time"

    //technical
    const val IP="ip"
    const val PLAYER_STREAMING_PROTOCOL="player_streaming_protocol"
    const val PLAYER_CODEC="player_codec"
    const val PLAYER_SUBTITLE="player_subtitle"

    const val PLAYER_PROFILE="player_profile"
    const val PLAYER_AUDIO="player_audio"
    const val PLAYER_ERROR_CODE="player_error_code"
    const val PLAYER_ERROR_LINK="player_error_link"
    const val LIVESTREAM_STATUS="livestream_status"
    const val LIVE_STREAM_ID = "livestream_id"
    const val LIVETV_ID = "livetv_id"
    const val LIVETV_NAME = "livetv_name"
    const val MODEL="model"
    const val DEVICE_RESOLUTION="device_resolution"
    const val DEVICE_BRAND="device_brand"

    /**
     * All three LIVETV_PROGRAMME constants use strings with an epg prefix rather than livetv. The
     * keys actually used are therefore epg, epg_id and epg_title.
     */
    const val LIVETV_PROGRAMME="epg"
    const val LIVETV_PROGRAMME_ID="epg_id"
    const val LIVETV_PROGRAMME_TITLE="epg_title"
    const val LIVETV_PLAY_TYPE="livetv_play_type"
    /**
     * The name says VIDEO, but the string uses a vod prefix. By comparison, PLAYER_PROFILE uses
     * the string player_profile, so the two profile keys differ.
     */
    const val VIDEO_PROFILE="vod_profile"

    const val SN="sn"

}
