/*
 * Groups one FullHd, one Hd and one Sd entry, none of them nullable.
 */
package com.my.app.model.detailvod

data class MapProfile(
    val full_hd: FullHd,
    val hd: Hd,
    val sd: Sd
)
