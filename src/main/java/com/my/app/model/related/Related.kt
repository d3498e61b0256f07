package com.my.app.model.related

import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.Metadata

/**
 * A page of suggested or related videos.
 */
data class Related(
    val items: List<DetailsItem>?,
    val metadata: Metadata?
)
