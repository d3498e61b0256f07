/*
 * Holds the string keys of configuration entries as compile-time constants, with no state or logic
 * of its own. Const values are inlined at each use, so a key's text is what counts at run time.
 * Editing a value changes which entry is addressed, while renaming a constant only affects the
 * source.
 */
package com.my.app.commons

object RemoteKey {
    const val APP_CONFIG = "android_tv_app_config"
    const val APP_DIALOG_CONFIG = "android_tv_dialog_config"
    /**
     * This is a separate key from APP_CONFIG, and nothing in this object chooses between the two.
     */
    const val APP_CONFIG_US = "android_tv_app_config_us"

    const val SETTING_CONFIG = "androidtv_setting_config"

    const val STATIC_LINK = "tv_banners"
    const val RIBBON_ITEM_LIMIT = "ribbon_limited_item_number"
    const val PROFILE_DEBUG_CONFIG = "enable_player_debug_accounts"
    const val MODEL_265LINK_EXCEPTION = "model_265link_exception"

    const val SEARCH_SIZE_INFO = "tv_search_size_info"//搜索页展示的图片尺寸信息
    const val TVOD_CONFIG = "tv_tvod_config"//全局TVOD配置
    const val SUB_INTRODUCTORY_PRICE_DESC = "sub_introductory_price_desc"

    //引导页相关配置
    const val TV_GLOBAL_ONBOARDING = "tv_global_onboarding" //Global Onboarding引导
    const val TVOD_ONBOADING_CONFIG = "tv_tvod_onboarding" //TVOD 引导

    const val OUT_STREAM_ADS_CONFIG = "tv_outstream_ads"
    const val TRIGGER_CONFIG = "trigger" //信息触达配置
    const val DIALOG_CONFIG = "dialog" //弹窗触达配置
    const val EXPAND_TIME = "tv_expand_time" //展收时间设置

    const val GLOBAL_DIALOG_CONFIG = "global_dialog"

    const val PAYMENT_INFO_CONFIG = "package_info_config"
    const val PAYMENT_GROUP_PACKAGE_BENEFIT = "payment_group_package_benefit"
    const val TOAST_MESSAGE = "tv_popup_messages"//吐司提示消息配置
    /**
     * These are key names only; no expiry value, unit or flow logic is defined here.
     */
    const val CONFIG_EXPIRE_TIME = "config_expire_time"
    const val CONFIG_USER_FLOW = "config_user_flow"
}
