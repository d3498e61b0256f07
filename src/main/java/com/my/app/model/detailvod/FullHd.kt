/*
 * Plain data: a name, bandwidth, width, height, premium flag and permission value.
 */
package com.my.app.model.detailvod

data class FullHd(
    val bandwidth: Int,
    val height: Int,
    val is_premium: Int,
    val name: String,
    val permission: Int,
    val width: Int
)
