/*
 * Award entries, each a map from string keys to string values.
 */
package com.my.app.model.ribbon.details

data class RibbonMetaData (
    val award: List<Map<String, String>>
)
