/*
 * Same six fields as FullHdX, with generated value equality and copy().
 */
package com.my.app.model.detailvod

data class Hd(
    val bandwidth: Int,
    val height: Int,
    val is_premium: Int,
    val name: String,
    val permission: Int,
    val width: Int
)
