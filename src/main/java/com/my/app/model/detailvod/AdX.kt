/*
 * Same three fields as Ad but a distinct type, so an AdX never equals an Ad.
 */
package com.my.app.model.detailvod

data class AdX(
    val repeat: Int,
    val type: String,
    val url: String
)
