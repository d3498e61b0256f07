/*
 * Holds only the success flag reported for a subscribe action.
 */
package com.my.app.model.ribbon.details

data class SubscribeContent(
    val success: Boolean
)
