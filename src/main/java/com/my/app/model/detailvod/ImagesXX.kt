/*
 * Wraps a single non-null avatar string in a value-equality data class.
 */
package com.my.app.model.detailvod

data class ImagesXX(
    val avatar: String
)
