package com.my.app.enums

/**
 * Values of a content's is_premium_display field, which picks the VIP tag shown on it.
 */
enum class ContentVODType(val value: String) {
    FREE("free"),
    VIP_CONTENT("vip_content"),
    VIP_K_PLUS("vip_k_plus"),
    VIP_HBO("vip_hbo"),
    VIP_PRO("vip_pro"),
    VIP_FAMILY("vip_family"),
    VIP_SPORT("vip_sport"),
    TVOD("tvod")
}
