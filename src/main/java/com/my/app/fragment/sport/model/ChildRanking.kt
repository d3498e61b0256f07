/*
 * Holds the nullable team fields nested in one ranking-table row.
 */
package com.my.app.fragment.sport.model

data class ChildRanking(
	val id: Int?,
	val name: String?,
	val shortName: String?,
	val tla: String?,
	val score: Int?,
	val crestUrl: String?
)
