/*
 * Holds one scheduled match with both teams; getMatchDate_2 converts its text date to a Date.
 */
package com.my.app.fragment.sport.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class SportScheduleResponse(
	val id: Int?,
	val matchDate: String?,
	val matchStatus: String,
	val contentId: String?,
	val contentType: Int?,
	val contentUrl: String?,
	val livetvImage: String?,
	val matchDay: Int?,
	@SerializedName("homeTeam")
	val homeTeam: ChildItem?,
	@SerializedName("awayTeam")
	val awayTeam: ChildItem?,
	var key:Int?
): Serializable{
	fun getMatchDate_2() : Date?{
		return if(matchDate != null){
			// Expects 24-hour, minute-precision text; unparseable text throws ParseException
			// rather than returning null.
			val df = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
			df.parse(matchDate)
		}else
			null
	}
}
