package com.my.app.model.detailvod

/**
 * A person of the cast, directors or actors lists.
 */
data class Actor(val name: String? = null)
