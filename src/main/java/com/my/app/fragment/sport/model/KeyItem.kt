/*
 * Pairs a date with an integer key; neither field accepts null.
 */
package com.my.app.fragment.sport.model

import java.util.Date

data class KeyItem(
	val date: Date,
	val key: Int,
)
