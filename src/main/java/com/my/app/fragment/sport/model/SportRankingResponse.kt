/*
 * Holds one standings row: team, position, games played, points and goal figures.
 */
package com.my.app.fragment.sport.model

import com.google.gson.annotations.SerializedName

data class SportRankingResponse(
	@SerializedName("team")
	val team: ChildRanking?,
	val position: Int?,
	val playedGames: Int?,
	val points: Int?,
	val goalsAgainst: Int?,
	val goalDifference: Int?
)
