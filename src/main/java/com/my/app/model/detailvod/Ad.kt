/*
 * Immutable value with a repeat count, a type and a url; equality compares all three.
 */
package com.my.app.model.detailvod

data class Ad(
    val repeat: Int,
    val type: String,
    val url: String
)
