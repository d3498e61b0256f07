/*
 * Holds one ribbon's full details as an immutable value, with its items, menus, metadata, SEO and
 * tracking data, and flags such as is_premium kept as Int.
 */
package com.my.app.model.ribbon

import com.my.app.model.Seo
import com.my.app.model.cnwatch.Item
import com.my.app.model.ribbon.details.Metadata

data class RibbonDetails(
    val display_image_type: Int,
    val geo_check: Int,
    val id: String,
    val is_premium: Int,
    val items: List<Item>,
    val menus: List<Menu>,
    val metadata: Metadata,
    val name: String,
    val seo: Seo,
    val tags: List<Any>,
    val tracking_data: TrackingData,
    val type: Int
)
