/*
 * Details models the detail payload of a video item; its SerializedName annotations map JSON keys
 * onto properties. It extends CommonRibbonDetail and adds helpers that turn raw fields into
 * display text: people and tags become comma-joined lists, runtime becomes hour and minute text,
 * watched progress becomes a percentage, and the expiry date becomes day/month. getMovieInfo
 * builds localized lines from getActor, getDirector and getGenre. A block of properties re-exposes
 * several getter methods under JvmName-renamed accessors, so their JVM signatures do not clash
 * with the functions they call.
 */
package com.my.app.model.detailvod

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.MyApp
import com.my.app.R
import com.my.app.enums.PremiumVipContent
import com.my.app.enums.TagType
import com.my.app.model.episode.RelatedSeason
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.VODSchedule
import com.my.app.user.UserManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class Details(val adList:List<Ad>,
				   val avg_rate:Double,
				   val canonical_url:String,
				   val content_provider_id:String,
				   val current_episode:String,
				   val default_episode:DefaultEpisode,
				   val direct_content:String,
				   val direct_url:String,
				   @SerializedName("drm_service_name") val drmServiceName: String,
				   val episode:Int,
				   val geo_check:Int,
				   val group_id:String,
				   val have_trailer:Int,
				   val is_end:Boolean,
				   val is_new:Int,
				   val is_vip:Int,
				   var is_watchlater:Boolean,
				   val link_play:LinkPlayX,
				   val trailer_link_play:LinkPlay,
				   val long_description:String,
				   val movie:Movie,
				   val no_seeker:Boolean,
				   val packages:List<Any>,
				   val people:People,
				   val permission:Int,
				   val player_logo:String,
				   var progress:Int?,
				   val range_page_index:Int,
				   val runtime:Int,
				   val season_slug_seo:String,
				   val seo:Seo,
				   val seo_content:String,
				   val share_url:String,
				   val share_url_seo:String,
				   val short_description:String,
				   val slug:String,
				   val slug_seo:String,
				   val tags:List<Tag>,
				   val total_rate:Int,
				   val user_rating:Int,
				   val release_year:Int?,
				   val category:Int?,
				   @SerializedName("related_season") val relatedSeason:List<RelatedSeason>?,
				   val label_subtitle_audio:String?,
				   @SerializedName("vod_schedule") val vodSchedule: VODSchedule?,
				   @SerializedName("expire_date") var expiredDate:String?,
				   @SerializedName("windowing_message") var windowingMessage: String?,
				   @SerializedName("can_limit") val canLimit : Boolean?) :
	CommonRibbonDetail(){

	// Returns true only when the app config exists, its isShowTitleRestriction is true and this
	// item's canLimit is true; a null config or a null flag gives false.
	fun getEnableContentRestriction(): Boolean {
		MyApp.myApp.appConfigInfo?.let {
			if(it.isShowTitleRestriction == true){
				if(this.canLimit == true){
					return true
				}
			}
		}
		return false
	}



	// Lists at most MAX_SHOWED_PERSON (3) actor names joined by ", ", so five actors give only the
	// first three, e.g. "A, B, C"; no actors gives an empty string.
	fun getActor():String{
		val strBuilder = StringBuilder()
		people?.actor?.let {
			if(it.size > MAX_SHOWED_PERSON){
				val subList = it.subList(0,MAX_SHOWED_PERSON)
				for(person in subList){
					strBuilder.append(person.name).append(", ")
				}
			}else{
				for(person in it){
					strBuilder.append(person.name).append(", ")
				}
			}
		}
		return formatContent(strBuilder,",")
	}

	// A null progress counts as zero, so the percentage helpers below never see null.
	fun getProgress_2():Int{
		return progress ?: 0
	}

	// Same capping and joining as getActor, applied to directors.
	fun getDirector():String{
		val strBuilder = StringBuilder()
		people?.director?.let {
			if(it.size > MAX_SHOWED_PERSON){
				val subList = it.subList(0,MAX_SHOWED_PERSON)
				for(person in subList){
					strBuilder.append(person.name).append(", ")
				}
			}else{
				for(person in it){
					strBuilder.append(person.name).append(", ")
				}
			}
		}
		return formatContent(strBuilder,",")
	}


	// Unlike actors and directors, cast names are not capped.
	fun getCast():String{
		val strBuilder = StringBuilder()
		people?.cast?.forEach {
			strBuilder.append(it.name).append(", ")
		}
		return formatContent(strBuilder,",")
	}

	fun getGenre():String{
		val strBuilder = StringBuilder()
		tags?.let {
			if(it.size > MAX_SHOWED_TYPE){
				// With more than MAX_SHOWED_TYPE (2) tags, the sublist starts at size - 3, so it
				// keeps the last three tags; with five tags it takes indexes 2 to 4. Only GENRE
				// tags among them are named, so the result can be shorter or empty.
				val subTags = it.subList(it.size - MAX_SHOWED_TYPE - 1,it.size)
				for (tag in subTags){
					if(tag.type == TagType.GENRE){
						strBuilder.append(tag.name).append(", ")
					}
				}
			}else{
				for (tag in it){
					if(tag.type == TagType.GENRE){
						strBuilder.append(tag.name).append(", ")
					}
				}
			}
		}

		return formatContent(strBuilder,",")
	}

	// Each non-empty part adds one localized line ending in a newline. The trim in formatContent
	// strips the last newline. When no part has text, the result is null rather than an empty
	// string.
	fun getMovieInfo(context: Context?):String?{
		val actors = getActor()
		val directors = getDirector()
		val genre = getGenre()
		val strBuilder = StringBuilder()
		if(actors.isNotEmpty()){
			strBuilder.append(context?.getString(R.string.movie_actor_info_format,actors))
			strBuilder.append("\n")
		}
		if(directors.isNotEmpty()){
			strBuilder.append(context?.getString(R.string.movie_director_info_format,directors))
			strBuilder.append("\n")
		}
		if(genre.isNotEmpty()){
			strBuilder.append(context?.getString(R.string.movie_genre_info_format,genre))
			strBuilder.append("\n")
		}
		val content = formatContent(strBuilder,"\n\n")
		if(content.isNotEmpty()){
			return content
		}else{
			return null
		}
	}

	// Trims the text and drops its last character when it ends with the given separator
	private fun formatContent(content:StringBuilder,format:String):String{
		// Trimming first removes the trailing space of ", ", so a single-character separator
		// becomes the last character and is dropped. For example, "A, B, " trims to "A, B," and
		// returns "A, B". Only one character is ever removed.
		val contentStr = content.toString().trim()
		return if(contentStr.endsWith(format)){
			contentStr.substring(0, contentStr.length - 1)
		}else{
			contentStr
		}
	}

	// Lists every COUNTRY tag, with no cap, unlike getGenre.
	fun getCountry():String{
		val strBuilder = StringBuilder()
		for (tag in tags){
			if(tag.type == TagType.COUNTRY){
				strBuilder.append(tag.name).append(", ")
			}
		}
		return formatContent(strBuilder,",")
	}

	fun getChapter(context:Context?):String{
		var chapterType: String? = null
		if(category != null){
			// Category 2 selects the session label; any other category, or a null one, uses the
			// chapter label.
			if (2 == category) {
				chapterType = context?.getString(R.string.session)
			} else {
				chapterType = context?.getString(R.string.chapter)
			}
		}else {
			chapterType = context?.getString(R.string.chapter)
		}
		// The count is the number of related seasons, or zero when that list is null; three
		// seasons in category 2 give "3" followed by the session text.
		val countChapter = if(relatedSeason == null) 0 else relatedSeason.size
		return String.format("%s %s", countChapter, chapterType)
	}

	fun getProgressValue():Int{
		// Runtime is taken in minutes and progress in seconds, so runtime * 60 puts both in
		// seconds. For example, runtime 90 and progress 2700 give 100 * 2700 / 5400 = 50. A zero
		// runtime returns 0 instead of dividing, and the integer division truncates.
		return  if (runtime == 0) runtime else 100 * getProgress_2() /  (runtime * 60)
		
	}

	fun getProgressInfo():Float{
		// Float version of getProgressValue; a zero runtime gives 0.0.
		return  if (runtime == 0) 1.0F * runtime else  (100.0F * getProgress_2() /  (runtime * 60))
	}



	fun formatVideoTime():String{
		val remainToFormat: String
		// Only runtimes over 60 split into hours ("g") and leftover minutes ("ph"): 125 gives "2g
		// 5ph", 120 gives "2g", and exactly 60 stays "60ph".
		if (runtime > 60) {
			val hour = runtime / 60
			val minuteHour = runtime - hour * 60
			remainToFormat = if (minuteHour == 0) String.format("%sg", hour) else String.format(
				"%sg %sph",
				hour,
				minuteHour
			)
		} else {
			remainToFormat = String.format("%sph", runtime)
		}
		return remainToFormat
	}

	fun getRatingFormat():String{
		// Swaps the decimal point for a comma, e.g. 8.5 becomes "8,5".
		return avg_rate.toString().replace(".",",")
	}

	// A yyyy-MM-dd value is reformatted as dd/MM. A null expiredDate returns null, and text that
	// cannot be parsed makes parse throw ParseException.
	fun getExpiredDateFormat():String?{
		val tmpExpiredDate = expiredDate
		tmpExpiredDate?.let {
			val inputFormat = "yyyy-MM-dd"
			val date =
				SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(it)

			date?.let {
				val calendar = Calendar.getInstance()
				calendar.time = it
				val expiredDateSimpleDateFormat =
					SimpleDateFormat("dd/MM", Locale.ENGLISH)
				return expiredDateSimpleDateFormat.format(calendar.time)
			}

		}?: run {
			return null
		}
		return null
	}

	fun isWindowingContent(activity: Context?) : Boolean{
		// Windowing applies only when a windowing message is present and UserManager, built from
		// the given context, reports a non-VIP user.
		return !windowingMessage.isNullOrEmpty() && !UserManager(activity).isVipUser()
	}

	fun getWindowingContent(activity: Context?) : String? {
		// Inserts windowingMessage into the localized text; a null context yields null.
		return activity?.getString(R.string.payment_for_watching_soon,windowingMessage)
	}


	companion object{
		/**
		 * Caps used by getGenre on tags and by getActor and getDirector on people.
		 */
		val MAX_SHOWED_TYPE = 2
		val MAX_SHOWED_PERSON = 3
	}

	fun isTVodContent(): Boolean {
		// True when the premium flag is a TVOD value or getTVodInfo() is non-null; isTVod checks
		// the flag alone.
		return PremiumVipContent.isTVodPremium(this.is_premium()) || getTVodInfo() != null
	}

	fun isSVODContent(): Boolean {
		return false
	}

	fun isSVODTrial(): Boolean {
		return false
	}

	fun isTVod(): Boolean {
		return PremiumVipContent.isTVodPremium(this.is_premium())
	}

	// The property form of the three checks above, for callers that read them that way.
	val isTVod: Boolean
		// Without the rename, this getter's JVM name would be isTVod(), the same as the function
		// it calls.
		@JvmName("tVodValue") get() = isTVod()

	val isSVODContent: Boolean
		@JvmName("svodContentValue") get() = isSVODContent()

	val isSVODTrial: Boolean
		@JvmName("svodTrialValue") get() = isSVODTrial()

	// The property form of the getters above, for callers that read them that way.
	val isTVodContent: Boolean
		@JvmName("tVodContentValue") get() = isTVodContent()

	val isVipContentItem: Boolean
		@JvmName("vipContentItemValue") get() = isVipContentItem()

	val isEnablePreviewContent: Boolean
		@JvmName("enablePreviewContentValue") get() = isEnablePreviewContent()

	val isContentAllowPlay: Boolean
		@JvmName("contentAllowPlayValue") get() = isContentAllowPlay()

	val actor: String
		// The default getter name getActor() would clash with the existing function, hence the
		// rename; director, genre and ratingFormat follow the same pattern.
		@JvmName("actorValue") get() = getActor()

	val director: String
		@JvmName("directorValue") get() = getDirector()

	val genre: String
		@JvmName("genreValue") get() = getGenre()

	val ratingFormat: String
		@JvmName("ratingFormatValue") get() = getRatingFormat()

	val expiredDateFormat: String?
		@JvmName("expiredDateFormatValue") get() = getExpiredDateFormat()

	val progress_2: Int
		@JvmName("progress2Value") get() = getProgress_2()

	val progressValue: Int
		@JvmName("progressValueValue") get() = getProgressValue()

	val progressInfo: Float
		@JvmName("progressInfoValue") get() = getProgressInfo()

	// The constructor property episode already generates getEpisode(), so this function gets
	// another JVM name.
	@JvmName("episodeValue")
	fun getEpisode(): Int = episode

	// Same clash as getEpisode, here with the getter generated for trailer_link_play.
	@JvmName("trailerLinkPlayValue")
	fun getTrailer_link_play(): LinkPlay = trailer_link_play
}
