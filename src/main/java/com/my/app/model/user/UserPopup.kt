/*
 * Immutable holder of eight non-null popup strings; as a data class it gets value equality, copy
 * and componentN.
 */
package com.my.app.model.user

data class UserPopup(
    val non_login_free_content: String,
    val non_login_vip_content: String,
    val login_non_vip: String,
    val livetv_non_login_vip: String,
    val livetv_login_non_vip: String,
    val livetv_non_login_kplus: String,
    val livetv_login_non_vip_kplus: String,
    val livetv_login_vip_non_vip_kplus: String
)
