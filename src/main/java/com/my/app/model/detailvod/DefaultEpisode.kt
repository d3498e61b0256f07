/*
 * Holds one episode's details as Gson fills them, with the drm_service_name key mapped to
 * drmServiceName; helpers turn the nullable watched progress into a share of runtime.
 */
package com.my.app.model.detailvod

import com.google.gson.annotations.SerializedName

data class DefaultEpisode(
    val ads: List<AdX>,
    val avg_rate: Double,
    val canonical_url: String,
    val content_provider_id: String,
    val current_episode: String,
    val direct_content: String,
    val direct_url: String,
    @SerializedName("drm_service_name")
    val drmServiceName: String,
    val episode: Int,
    val group_id: String,
    val id: String,
    val images: Images,
    val is_end: Boolean,
    val is_new: Int,
    val is_premium: Int,
    val is_watchlater: Boolean,
    val link_play: LinkPlay,
    val long_description: String,
    val no_seeker: Boolean,
    val permission: Int,
    var progress: Int?,
    val range_page_index: Int,
    val resolution: Int,
    val runtime: Int,
    val season_slug_seo: String,
    val seo: Seo,
    val seo_content: String,
    val share_url: String,
    val share_url_seo: String,
    val short_description: String,
    val slug: String,
    val slug_seo: String,
    val title: String,
    val total_rate: Int,
    val type: Int,
    val user_rating: Int
){
    // runtime is in minutes, progress in seconds
    fun getProgressValue():Int{
        // Zero runtime yields 0, which avoids dividing by zero below.
        if (runtime==0){
            return runtime
        }
        // The integer percent is truncated: 1799 s of a 30-minute runtime gives 179900/1800 = 99.
        return (getProgressOrZero()*100)/(runtime*60)
    }
    fun getProgressInfo():Float{
        if (runtime==0){
            return runtime*1f
        }
        // The float form keeps the fraction, about 99.94 for that same case.
        return (getProgressOrZero()*100f)/(runtime*60)
    }
    fun getProgressOrZero():Int{
        // Null progress counts as unwatched.
        return progress ?: 0
    }

    // The property form of the getters above, for callers that read them that way.
    val progress_2: Int
        get() = getProgressOrZero()

    val progressValue: Int
        /**
         * Renamed because the default JVM getter name would clash with getProgressValue();
         * progressInfo is renamed likewise.
         */
        @JvmName("progressValueValue") get() = getProgressValue()

    val progressInfo: Float
        @JvmName("progressInfoValue") get() = getProgressInfo()

    /**
     * Renamed so it doesn't clash with the getter generated for episode.
     */
    @JvmName("episodeValue")
    fun getEpisode(): Int = episode
}
