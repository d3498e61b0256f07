/*
 * Has the same fields as Sd, as a separate type used by MapProfileX.
 */
package com.my.app.model.detailvod

data class SdX(
    val bandwidth: Int,
    val height: Int,
    val is_premium: Int,
    val name: String,
    val permission: Int,
    val width: Int
)
