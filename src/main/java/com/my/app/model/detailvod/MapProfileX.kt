/*
 * Same shape as MapProfile, built from the FullHdX, HdX and SdX types.
 */
package com.my.app.model.detailvod

data class MapProfileX(
    val full_hd: FullHdX,
    val hd: HdX,
    val sd: SdX
)
