package com.my.app.model

/**
 * An empty placeholder card; only its id is shown, as the content description.
 */
data class Temp(val id: String? = null)
