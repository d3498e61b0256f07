/*
 * Holds bandwidth, width, height, name and two more integer fields as one immutable value.
 */
package com.my.app.model.detailvod

data class FullHdX(
    val bandwidth: Int,
    val height: Int,
    val is_premium: Int,
    val name: String,
    val permission: Int,
    val width: Int
)
