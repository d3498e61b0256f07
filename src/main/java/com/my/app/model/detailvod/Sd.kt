/*
 * Describes one profile: name, width, height, bandwidth, and the integer fields is_premium and
 * permission.
 */
package com.my.app.model.detailvod

data class Sd(
    val bandwidth: Int,
    val height: Int,
    val is_premium: Int,
    val name: String,
    val permission: Int,
    val width: Int
)
