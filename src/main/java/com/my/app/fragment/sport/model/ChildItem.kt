/*
 * Holds one team's identity, crest and score for a scheduled match.
 */
package com.my.app.fragment.sport.model

data class ChildItem(
	val id: Int?,
	val name: String?,
	val shortName: String?,
	val tla: String?,
	val score: Int?,
	val crestUrl: String?
)
