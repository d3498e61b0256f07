/*
 * Another holder of those six fields; equality compares all six values.
 */
package com.my.app.model.detailvod

data class HdX(
    val bandwidth: Int,
    val height: Int,
    val is_premium: Int,
    val name: String,
    val permission: Int,
    val width: Int
)
