/*
 * Declares the backend HTTP endpoints as a Retrofit interface, and in its companion builds
 * authenticated instances of it and turns failures into ErrorResponse values. A caller gets an API
 * from getApi, getFakeApi or getGameRVApi. Each of these reads the user or guest token and the
 * optional profile token from PreferencesUtils and hands them, with a base URL, to
 * ApiGenerator.createService. Each method's annotations describe one request, and its return type
 * decides how it runs: Call, RxJava Observable, coroutine Deferred or suspend function. A failure
 * Throwable can be passed to parseError, which reads the server's JSON error body into data, code
 * and message.
 */
package com.my.app.api

import android.content.Context

import com.google.gson.JsonParser
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.ScreenUtils
import com.my.app.fragment.device.model.DeviceResponse
import com.my.app.fragment.device.model.LogoutDeviceRequest
import com.my.app.fragment.sport.model.DataResponse
import com.my.app.fragment.sport.model.SportRankingResponse
import com.my.app.fragment.sport.model.SportScheduleResponse
import com.my.app.model.ErrorResponse
import com.my.app.model.RecommendationResponse
import com.my.app.model.SessionPlayToken
import com.my.app.model.VideoPlayerRequestParams
import com.my.app.model.account.GenreResponse
import com.my.app.model.account.PersonalGenreData
import com.my.app.model.ads.Ads
import com.my.app.model.artist.ArtistContentsModel
import com.my.app.model.artist.ArtistInfoModle
import com.my.app.model.artist.ArtistInfoResponse
import com.my.app.model.banner.BannerResponse
import com.my.app.model.chapter.ChapterInfoResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.common.CommonLiveTVResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.ConfigData
import com.my.app.model.content_restriction.ProfilesRestrictionModel
import com.my.app.model.content_restriction.RestrictedContentResponse
import com.my.app.model.content_restriction.RestrictedContentsRequestModel
import com.my.app.model.detailvod.Details
import com.my.app.model.episode.Epsiode
import com.my.app.model.geo.GeoResponse
import com.my.app.model.live.KPlusValidationResponse
import com.my.app.model.live.broadcasting.BroadcastingResponse
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.broadcasting.ListBroadcastingByRibbon
import com.my.app.model.live.category.LiveCaterogry
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.live.details.Item
import com.my.app.model.live.details.ListLiveByCategory
import com.my.app.model.live.epg.EpgRespnse
import com.my.app.model.menu.MenuResponse
import com.my.app.model.payment.PaymentMethodModel
import com.my.app.model.payment.PromotionCodeModel
import com.my.app.model.payment.SMSDataModel
import com.my.app.model.related.Related
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.model.round.RoundInfoResponse
import com.my.app.model.search.SearchResult
import com.my.app.model.search.SearchSuggest
import com.my.app.model.search.TopKeyWord
import com.my.app.model.search.history.SearchHistory
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.ListLiveChannel
import com.my.app.player.rest.model.LiveStream
import com.my.app.player.rest.model.LiveStreamStatusModel
import com.my.app.player.rest.model.LiveTv
import com.my.app.player.rest.model.QnetToken
import com.my.app.player.rest.model.TrackingMovie
import com.my.app.player.rest.model.TrackingResponse
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.user.UserManager

import io.reactivex.Observable

import java.util.HashMap

import kotlinx.coroutines.Deferred

import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.OPTIONS
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit resolves a path with a leading slash, such as /backend/cm/v5/livetv/category, from the
 * host root and drops any path the base URL carries. A path without one, such as
 * backend/cm/v5/menu, is appended to the base URL's path. Kotlin overloads need distinct parameter
 * lists, so endpoints declared twice with the same parameters carry different names.
 */
interface API {

    /**
     * The player parameters go as a JSON body and the platform as a query parameter.
     * refreshSessionPlay and deleteSessionPlay instead take a token string for the
     * internal-session-play header and send no body.
     */
    @POST("backend/cm/v5/session-play/init")
    fun submitSessionPlay(@Query("platform") platform: String, @Body params: VideoPlayerRequestParams): Observable<CommonResponse<SessionPlayToken>>

    /**
     * The reply is read as a raw String, so any JSON it holds is left unparsed for the caller.
     */
    @POST("/backend/cm/v5/collection")
    fun submitGenreList(@Body request: PersonalGenreData): Observable<String>

    @FormUrlEncoded
    @POST("backend/cm/v5/personal/audio-subtitle")
    fun submitAudioAndSubtitle(@Field("audio_code_name") audioCode: String, @Field("subtitle_code_name") subtitleCode: String): Observable<String>

    @FormUrlEncoded
    @POST("backend/cm/activity/watchlater")
    fun addwatchlater(@Field("content_id") content_id: String?): Observable<String>

    @FormUrlEncoded
    @POST("backend/cm/activity/watchlater")
    fun deletewatchlater(@Field("content_id") content_id: String?): Observable<String>

    /**
     * The single String is sent under the form name livetv_ids; the null rule is the same as for
     * addwatchlater.
     */
    @FormUrlEncoded
    @POST("backend/cm/activity/livetv/watched/add")
    fun addLiveTVRecentWatch(@Field("livetv_ids") content_id: String?): Observable<String>

    @FormUrlEncoded
    @POST("backend/cm/activity/livetv/favorite/add")
    fun addwatchlaterLive(@Field("livetv_ids") content_id: String?): Observable<String>

    /**
     * The key is fixed inside the path string. Retrofit keeps a query written into the relative
     * URL, so this sends key=personal_genre with no argument, unlike getConfig, which takes the
     * key from the caller.
     */
    @GET("/backend/cm/v5/get-config?key=personal_genre")
    fun getGenreList(): Observable<GenreResponse>

    @GET("backend/cm/v5/menu")
    fun getMenu(): Observable<MenuResponse>

    /**
     * The leading slash makes this and the other slash-prefixed paths resolve from the host root
     * of whatever base URL the instance uses.
     */
    @GET("/backend/cm/v5/livetv/category")
    fun getLiveCategory(): Observable<LiveCaterogry>

    /**
     * Shares its endpoint with getLiveStreamPageRibbons and, apart from the leading slash, with
     * getGetRibbon. The body is parsed as LiveCaterogry here and as RibbonResponse there, so the
     * model that gets filled depends only on which method is called.
     */
    @GET("/backend/cm/v5/page_ribbons/{id}")
    fun getLivePageRibbons(@Path("id") id: String): Observable<LiveCaterogry>

    @GET("/backend/cm/v5/livetv/highlight")
    fun getHighlightLiveTVPage(): Observable<LiveCaterogryItem>

    @GET("/backend/cm/v5/page_ribbons/{id}")
    fun getLiveStreamPageRibbons(@Path("id") id: String): Observable<LiveCaterogry>

    @GET("/backend/cm/v5/livetv/list/{id}")
    fun getLiveByCategory(@Path("id") id: String): Observable<ListLiveByCategory>

    @GET("/backend/cm/v5/ribbon/{id}")
    fun getLivePageRibbonsDetails(@Path("id") id: String): Observable<ListLiveByCategory>

    /**
     * This paged overload sends page and limit as query parameters; for example, page=2 and
     * limit=20 give ribbon/{id}?page=2&limit=20. The one-argument overload sends neither.
     */
    @GET("/backend/cm/v5/ribbon/{id}")
    fun getLivePageRibbonsDetails(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<ListLiveByCategory>

    @GET("/backend/cm/v5/livetv/page")
    fun getLivePage(): Observable<LiveCaterogry>

    /**
     * The body is a bare JSON array, parsed straight into List<Item>.
     */
    @GET("/backend/cm/activity/livetv/watched/list")
    fun getRecentWatchedLiveTv(): Observable<List<Item>>

    @GET("/backend/cm/activity/livetv/favorite/list")
    fun getLiveByCategoryFav(): Observable<List<Item>>

    @GET("/backend/cm/v5/livetv/epg/broadcasting")
    fun getLiveBroadcasting(): Observable<BroadcastingResponse>

    @GET("/backend/cm/v5/livetv/epg/highlight")
    fun getHighlightBroadcastingPage(): Observable<BroadcastingResponseItem>

    /**
     * Same ribbon endpoint as getLivePageRibbonsDetails, but parsed into ListBroadcastingByRibbon;
     * the paged overload adds page and limit in that order.
     */
    @GET("/backend/cm/v5/ribbon/{id}")
    fun getLiveBroadcastingByRibbon(@Path("id") id: String): Observable<ListBroadcastingByRibbon>

    @GET("/backend/cm/v5/ribbon/{id}")
    fun getLiveBroadcastingByRibbon(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<ListBroadcastingByRibbon>

    /**
     * A Call sends nothing until execute or enqueue is called. The argument order is limit then
     * page, the reverse of the v5 ribbon overloads, so positional callers must match it.
     */
    @GET("backend/cm/v3/ribbon_v3/{id}")
    fun getRibbonDetailsByRibbonId(@Path("id") id: String, @Query("limit") limit: Int, @Query("page") page: Int): Call<RibbonDetailsResponse>

    @GET("backend/cm/v3/ribbon_v3/{id}")
    fun getRibbonDetailsByRibbonId1(@Path("id") id: String): Call<RibbonDetailsResponse>

    /**
     * getLiveStreamEvents, getLivestreamEvents2 and getLiveStreamInfo hit the same events path and
     * parse the same LiveStream model. They differ in Call versus Observable and in the leading
     * slash, which matters only when the base URL has a path.
     */
    @GET("/backend/cm/v5/events/{id}")
    fun getLiveStreamEvents(@Path("id") id: String): Call<LiveStream>

    /**
     * The content/{id} endpoint is also declared by getDetailContent and getDetailsVOD; each
     * parses the same reply into its own model.
     */
    @GET("backend/cm/v5/content/{id}")
    fun detailContent(@Path("id") id: String, @Query("brand") brand: String): Call<DetailContent>

    @GET("backend/cm/v5/qnet-token")
    fun qnetToken(@Query("brand") brand: String,
                  @Query("id") contentId: String,
                  @Query("type") type: String): Call<QnetToken>

    /**
     * The full URL passed in replaces the base URL. Because the result is Response<Unit> and not a
     * bare body, a non-2xx status does not throw: the caller reads the status from the Response,
     * and only transport failures surface as exceptions.
     */
    @OPTIONS
    suspend fun pingCDN(@Url url: String): Response<Unit>

    /** The items of a carousel ribbon, from the href the ribbon gives. */
    @GET
    fun getCarouselItem(@Url href: String?): Observable<CNWatchResponse>

    /** A page of a genre or provider-genre ribbon, from the genre path the ribbon gives. */
    @GET
    fun getGenreDetailItem(@Url path: String?, @Query("limit") limit: Int, @Query("page") page: Long): Observable<CNWatchResponse>

    /**
     * trackingWatch returns a Call for explicit execution and trackingWatchEvent an Observable.
     * Both post the same TrackingMovie JSON body to the same path, but only the Observable form
     * adds app_version.
     */
    @POST("backend/cm/activity/tracking/watch")
    fun trackingWatch(@Query("brand") brand: String, @Body trackingMovie: TrackingMovie): Call<TrackingResponse>

    /**
     * Kotlin fills interface defaults at the call site, so Retrofit always receives a non-null
     * app_version and always sends it. The fixed default string is used unless the caller passes
     * one.
     */
    @POST("backend/cm/activity/tracking/watch")
    fun trackingWatchEvent(@Query("brand") brand: String, @Body trackingMovie: TrackingMovie, @Query("app_version") appVersion: String = "30.5.6"): Observable<TrackingResponse>

    @GET("/backend/cm/v5/events/{id}")
    fun getLivestreamEvents2(@Path("id") id: String): Observable<LiveStream>

    @GET("backend/cm/v5/events/metadata/{id}")
    fun getStatusLiveStream(@Path("id") id: String): Observable<LiveStreamStatusModel>

    @GET("backend/cm/v5/content/{id}/tips")
    fun getProgressItem(@Path("id") id: String): Observable<ProgressItem>

    /**
     * str_date is sent as given, only URL-encoded; no date conversion happens here, so its format
     * is whatever the caller builds. getEPGRx sends the identical request as an Observable.
     */
    @GET("backend/cm/v5/livetv/epg")
    fun getEPG(@Query("livetv_id") livetv_id: String, @Query("str_date") str_date: String): Call<EpgRespnse>

    @GET("backend/cm/v5/livetv/epg")
    fun getEPGRx(@Query("livetv_id") livetv_id: String, @Query("str_date") str_date: String): Observable<EpgRespnse>

    @GET("backend/cm/v5/livetv/detail/{id}")
    fun channelDetail(@Path("id") id: String, @Query("brand") brand: String, @Query("app_version") appVersion: String = "30.5.6"): Observable<LiveTv>

    @GET("backend/cm/v5/livetv/list/{id}")
    fun listChannel(@Path("id") id: String): Call<ListLiveChannel>

    @GET("backend/cm/v5/episode/{id}")
    fun episode(@Path("id") id: String, @Query("brand") brand: String,
                @Query("page") page: Int, @Query("limit") limit: Int): Call<Episode>

    @GET("backend/cm/v5/related/{id}")
    fun related(@Path("id") id: String, @Query("brand") brand: String,
                @Query("page") page: Int, @Query("limit") limit: Int): Call<Episode>

    /**
     * Mixes locations: livetv_slug goes in the form body, while brand and app_version go in the
     * URL query.
     */
    @FormUrlEncoded
    @POST("backend/cm/v5/slug/livetv/detail")
    fun getEpgDetail(@Field("livetv_slug") livetv_slug: String, @Query("brand") brand: String, @Query("app_version") appVersion: String = "30.5.6"): Observable<LiveTv>

    @GET("backend/cm/v5/episode/{id}")
    fun getEpisodeList(@Path("id") id: String, @Query("brand") brand: String): Observable<Episode>

    @GET("backend/cm/v5/episode/{id}")
    fun getEpisodeList(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<Episode>

    @FormUrlEncoded
    @POST("backend/cm/v5/slug/livetv/detail")
    fun epgDetail(@Field("livetv_slug") livetv_slug: String, @Query("brand") brand: String): Call<LiveTv>

    @GET("backend/cm/v5/episode/{id}")
    fun getEpisode(@Path("id") id: String, @Query("brand") brand: String,
                   @Query("page") page: Int, @Query("limit") limit: Int): Observable<Episode>

    @GET("backend/cm/v5/episode/{id}")
    fun getEpisode(@Path("id") id: String, @Query("limit") limit: Int, @Query("page") page: Int): Observable<Epsiode>

    /**
     * The body is a bare JSON array of strings, parsed straight into List<String>.
     */
    @GET("backend/cm/v5/episode_range/{id}")
    fun episoderange(@Path("id") id: String): Observable<List<String>>

    @GET("backend/cm/v5/content/{id}")
    fun getDetailContent(@Path("id") id: String, @Query("brand") brand: String): Observable<DetailContent>

    @GET("backend/cm/v5/content/{id}")
    fun getDetailsVOD(@Path("id") id: String): Observable<Details>

    @GET("backend/cm/v5/related/{id}")
    fun getSuggestionList(@Path("id") id: String): Observable<Related>

    @GET("backend/cm/v5/content_detail/{id}")
    fun getLinkPlay(@Path("id") id: String, @Query("brand") brand: String,
                    @Query("support51") support51: Boolean? = if (ScreenUtils.isSupportDolbyDigital()) true else null,
                    @Query("app_version") appVersion: String = "30.5.6"): Observable<LinkPlayVod>

    /**
     * Adds eps_id as a query parameter; support51 and app_version behave as in the overload above.
     */
    @GET("backend/cm/v5/content_detail/{id}")
    fun getLinkPlay(@Path("id") id: String, @Query("brand") brand: String, @Query("eps_id") eps_id: String,
                    @Query("support51") support51: Boolean? = if (ScreenUtils.isSupportDolbyDigital()) true else null,
                    @Query("app_version") appVersion: String = "30.5.6"): Observable<LinkPlayVod>

    /**
     * linkPlay has no brand parameter, so these requests carry no brand, unlike getLinkPlay.
     */
    @GET("backend/cm/v5/content_detail/{id}")
    fun linkPlay(@Path("id") id: String,
                 @Query("support51") support51: Boolean? = if (ScreenUtils.isSupportDolbyDigital()) true else null,
                 @Query("app_version") appVersion: String = "30.5.6"): Observable<LinkPlayVod>

    @GET("backend/cm/v5/content_detail/{id}")
    fun linkPlay(@Path("id") id: String, @Query("eps_id") eps_id: String,
                 @Query("support51") support51: Boolean? = if (ScreenUtils.isSupportDolbyDigital()) true else null,
                 @Query("app_version") appVersion: String = "30.5.6"): Observable<LinkPlayVod>

    /**
     * The only content_detail variant that returns a Call, so it is run with execute or enqueue,
     * not by subscribing.
     */
    @GET("backend/cm/v5/content_detail/{id}")
    fun linkPlay(@Path("id") id: String,@Query("brand") brand: String, @Query("eps_id") eps_id: String,
                 @Query("support51") support51: Boolean? = if (ScreenUtils.isSupportDolbyDigital()) true else null,
                 @Query("app_version") appVersion: String = "30.5.6"): Call<LinkPlayVod>

    @GET("backend/cm/v5/related/{id}")
    fun getSuggestionsList(@Path("id") id: String): Observable<Episode>

    @GET("backend/cm/v5/related/{id}")
    fun getSuggestionList(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<Related>

    @GET("backend/cm/v5/related_videos/{id}")
    fun getRelatedVideos(@Path("id") id: String, @Query("brand") brand: String): Observable<Episode>

    /**
     * The same related_videos endpoint as getRelatedVideos, but parsed into Related instead of
     * Episode.
     */
    @GET("backend/cm/v5/related_videos/{id}")
    fun getRelatedVideo(@Path("id") id: String): Observable<Related>

    @GET("backend/cm/v5/related_videos/{id}")
    fun getRelatedVideos(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<Episode>

    @GET("backend/cm/v5/get-config")
    fun getSMS(@Query("key") key: String): Observable<SMSDataModel>

    /**
     * Returns a Deferred, so it goes through a coroutine call adapter and not RxJava; await()
     * yields the parsed ConfigData or throws the failure.
     */
    @GET("backend/cm/v5/get-config")
    fun getCMSConfigAsync(@Query("key") key: String): Deferred<ConfigData>

    /**
     * getML and getMLRx declare the same request, as do getCN and getCNRx against watchlater.
     */
    @GET("backend/cm/activity/watchmore")
    fun getML(@Query("limit") limit: Int, @Query("page") page: Int): Observable<CNWatchResponse>

    @GET("backend/cm/activity/watchmore")
    fun getMLRx(@Query("limit") limit: Int, @Query("page") page: Int): Observable<CNWatchResponse>

    @GET("backend/cm/activity/watchlater")
    fun getCNRx(@Query("limit") limit: Int, @Query("page") page: Int): Observable<CNWatchResponse>

    @GET("backend/cm/activity/watchlater")
    fun getCN(@Query("limit") limit: Int, @Query("page") page: Int): Observable<CNWatchResponse>

    @GET("backend/cm/v5/page_banners_v5/{id}")
    fun getBanner(@Path("id") id: String): Observable<BannerResponse>

    @GET("backend/cm/v5/kplus/bannertype")
    fun getAdsBanner(): Call<Ads>

    /**
     * This get-config call sends no key parameter at all.
     */
    @GET("backend/cm/v5/get-config")
    fun getPaymentMethod(): Observable<PaymentMethodModel>

    @GET("backend/cm/v5/get-config")
    fun getConfig(@Query("key") key: String): Observable<ConfigData>

    /**
     * limit defaults to 11 when the caller passes nothing.
     */
    @GET("backend/cm/v5/page_banners/{id}")
    fun getMasterBannerV5(@Path("id") id: String, @Query("limit") limit: Int = 11): Observable<BannerResponse>

    @GET("/backend/cm/v5/geo-check")
    fun getGeoAPI(): Observable<GeoResponse>

    @GET("backend/cm/v5/ribbon/{id}")
    fun getRibbonDetailsByRibbonIdV5(@Path("id") id: String): Observable<RibbonDetailsResponse>

    @GET("backend/cm/v5/ribbon/{id}")
    fun getRibbonDetailsByRibbonIdV5(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<RibbonDetailsResponse>

    @GET("backend/cm/v5/ribbon/{id}")
    fun getRibbonDetailsByRibbonIdRx(@Path("id") id: String, @Query("limit") limit: Int, @Query("page") page: Int): Observable<RibbonDetailsResponse>

    @GET("backend/cm/v5/page_ribbons/{id}")
    fun getGetRibbon(@Path("id") id: String): Observable<RibbonResponse>

    @GET("backend/cm/v5/page_ribbons/{id}")
    fun getGetRibbonV5(@Path("id") id: String): Observable<RibbonResponse>

    /**
     * All four values are required form fields posted together, and the reply is parsed as a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("backend/cm/activity/search_histories")
    fun putHistory(@Field("keyword") keyword: String,
                   @Field("content_ids") id: String, @Field("request_id") request_id: String, @Field("item") item: String): Observable<Boolean>

    @GET("backend/cm/activity/search_histories")
    fun getHistory(@Query("limit") limit: Int, @Query("keyword") keyword: String, @Query("page") page: Int): Observable<SearchHistory>

    @GET("backend/cm/v5/search/suggest")
    fun getSuggest(@Query("limit") limit: Int, @Query("keyword") keyword: String, @Query("page") page: Int): Observable<SearchSuggest>

    @GET("backend/cm/v5/search/suggest")
    fun getSuggest(@Query("keyword") keyword: String): Observable<SearchSuggest>

    @GET("backend/cm/v5/search/search_keywords")
    fun topKeyWord(@Query("limit") limit: Int): Observable<TopKeyWord>

    @GET("backend/cm/v5/search/search_keywords")
    fun topKeyWord(): Observable<TopKeyWord>

    @GET("backend/cm/v5/ribbon/{id}")
    fun getImageCollectionById(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Deferred<RibbonDetailsResponse>

    @GET("backend/cm/v5/shp/androidtv")
    fun getHomeRecommendationAsync(): Deferred<RecommendationResponse>

    /**
     * Each map entry becomes one query parameter named by its key; for example, {limit=20, page=1}
     * gives limit=20&page=1. HashMap iteration decides the parameter order, and Retrofit rejects a
     * null key or value.
     */
    @GET("backend/cm/v5/search/foryou")
    fun getSearchForYou(@QueryMap searchQuery: HashMap<String, Int>): Observable<SearchResult>

    @GET("backend/cm/v5/search/mostest")
    fun getMostSearch(@QueryMap searchQuery: HashMap<String, Int>): Observable<SearchResult>

    /**
     * keyword is sent as its own parameter next to the map, so a map entry also named keyword
     * would add a second keyword parameter.
     */
    @GET("backend/cm/v5/search")
    fun search(@Query("keyword") keyword: String, @QueryMap searchQuery: HashMap<String, Int>): Observable<SearchResult>

    @GET("backend/cm/v5/search")
    fun search(@Query("limit") limit: Int, @Query("keyword") keyword: String, @Query("page") page: Int): Observable<SearchResult>

    /**
     * A DELETE with is_all sent as the query value true or false, and no body.
     */
    @DELETE("backend/cm/activity/search_histories")
    fun deleteHistorySearch(@Query("is_all") is_all: Boolean, @Query("platform") platform: String): Observable<String>

    @DELETE("backend/cm/activity/watchmore")
    fun deleteHistoryWatch(@Query("is_all") is_all: Boolean): Observable<String>

    @GET("backend/cm/v5/events/{id}")
    fun getLiveStreamInfo(@Path("id") id: String): Observable<LiveStream>

    /**
     * platform defaults to one fixed platform string; getAdsBanner1Async sends the same request as
     * a Deferred.
     */
    @GET("backend/cm/v5/kplus/bannertype")
    fun getAdsBanner1(@Query("platform") platform: String = "sony_androidtv"): Observable<Ads>

    @GET("backend/cm/v5/kplus/bannertype")
    fun getAdsBanner1Async(@Query("platform") platform: String = "sony_androidtv"): Deferred<Ads>

    /**
     * The token travels only in the internal-session-play header. deleteSessionPlay sends it the
     * same way on the end path and parses the reply as CommonResponse<Any>, leaving its data as
     * generic JSON values.
     */
    @POST("backend/cm/v5/session-play/refresh")
    fun refreshSessionPlay(@Header("internal-session-play") token: String): Observable<CommonResponse<SessionPlayToken>>

    @DELETE("backend/cm/v5/session-play/end")
    fun deleteSessionPlay(@Header("internal-session-play") token: String): Observable<CommonResponse<Any>>

    /*** ARTIST ***/
    @GET("backend/cm/v5/artist/info/{id}")
    fun getArtistInfo(@Path("id") id: String): Observable<ArtistInfoModle>

    @GET("backend/cm/v5/artist/contents/{id}")
    fun getArtistContents(@Path("id") id: String): Observable<ArtistContentsModel>

    /*** GAME ***/
    @GET("voting/campaign")
    fun getGameShowRoundList(): Observable<RoundInfoResponse>

    /**
     * The voting paths have no leading slash and no backend prefix, so they resolve under the path
     * of whatever base URL the instance was built with. The campaign_id placeholder is filled from
     * roundId.
     */
    @GET("voting/campaign/{campaign_id}/option")
    fun getArtistListByRound(@Path("campaign_id") roundId: Int): Observable<ArtistInfoResponse>

    /**
     * The Int is written in decimal into the segment; for example, 7 gives voting/7/question.
     */
    @GET("voting/{campaign_id}/question")
    fun getChapterListByRound(@Path("campaign_id") roundId: Int):Observable<ChapterInfoResponse>

    @GET("voting/{chapter_id}/option_chart")
    fun getChartArtistListByChapter(@Path("chapter_id") chapterId: Int): Observable<ArtistInfoResponse>

    @GET("voting/{chapter_id}/final_chart")
    fun getFinalChartArtistListByChapter(@Path("chapter_id") chapterId: Int): Observable<ArtistInfoResponse>

    /**
     * Only page is sent; the page size is not set by this call.
     */
    @GET("/backend/cm/v5/livetv/list")
    fun getChannelList(@Query("page") page: Int): Observable<ListLiveByCategory>

    @GET("/backend/cm/v5/screen-saver")
    fun getScreenSaverData(@Query("page") page: Int): Observable<RibbonDetailsResponse>

    /**
     * user_id and livetv_id go in the URL, and every entry of deviceInfo is added as a further
     * query parameter under its own key.
     */
    @GET("backend/cm/v5/kplus/validate/{user_id}")
    fun validateKPlusInfo(@Path("user_id") userId: String, @Query("livetv_id") liveTVId: String, @QueryMap deviceInfo: HashMap<String, String>): Observable<CommonLiveTVResponse<KPlusValidationResponse>>

    /**
     * The reply is read as a raw String.
     */
    @GET("backend/cm/v5/check-version-dv")
    fun checkVersion(@Query("version") version: String): Observable<String>

    /**
     * This overload fills sort and pre_order from their defaults (the fixed sort string and 0) and
     * sends no paging. The overload below sends limit and page and neither sort nor pre_order.
     */
    @GET("backend/cm/v5/tvod")
    fun getTVodHistoryList(@Query("close_to_expiry") expiry: Int, @Query("sort") sort: String = "expriry", @Query("pre_order") preOrder: Int = 0): Observable<CNWatchResponse>

    @GET("backend/cm/v5/tvod")
    fun getTVodHistoryList(@Query("close_to_expiry") expiry: Int, @Query("limit") limit: Int, @Query("page") page: Int): Observable<CNWatchResponse>

    /**
     * api_version defaults to 1 and is sent as api_version=1.
     */
    @GET("backend/billing/tvod/simulcast/info/{content_id}")
    fun getPersonalTVodSimulcastInfo(@Path("content_id") contentId: String, @Query("id_type") contentType: String, @Query("api_version") appVersion: Int = 1): Observable<CommonResponse<PersonalTVodInfo>>

    /**
     * Retrofit percent-encodes each path value, so a slash or space in the code is sent as %2F or
     * %20 inside its own segment.
     */
    @GET("backend/cm/v5/promotioncode_detail/{PACK_ID}/{PROMOTION_CODE}")
    fun getPromotionCodeDetail(@Path("PACK_ID") packID: Int, @Path("PROMOTION_CODE") promotionCode: String): Observable<PromotionCodeModel>

    /**
     * A suspend function that returns the body type directly throws HttpException on a non-2xx
     * response, which parseError can read; limit defaults to 30.
     */
    @GET("backend/cm/activity/device/list")
    suspend fun getDeviceList(@Query("limit") limit: Int = 30): DeviceResponse

    /**
     * This path is under /backend/user, not /backend/cm, and the leading slash resolves it from
     * the host root.
     */
    @POST("/backend/user/profile/device/disable")
    suspend fun logoutOtherDevice(@Body deviceList: LogoutDeviceRequest): CommonResponse<Unit>

    /**
     * The body is a bare JSON array parsed into a list; getSportRanking follows the same pattern.
     */
    @GET("backend/cm/v5/football/match")
    suspend fun getSportSchedule(@Query("competition_code") competitionCode: String): List<SportScheduleResponse>

    @GET("backend/cm/v5/football/ratings")
    suspend fun getSportRanking(@Query("competition_code") competitionCode: String): List<SportRankingResponse>

    @GET("backend/cm/v5/get-config")
    suspend fun getSportConfigs(@Query("key") key: String): DataResponse

    @GET("backend/cm/v5/restricted_contents")
    fun getRestrictedContents(@Query("profile_id") profileId: String): Observable<CommonResponse<RestrictedContentResponse>>

    /**
     * Sends the list as a JSON array body with PATCH. Despite the Async suffix, it returns an
     * Observable like the other Rx methods.
     */
    @PATCH("backend/cm/v5/restricted_contents")
    fun updateRestrictedContentsAsync(@Body restrictedContents: List<RestrictedContentsRequestModel>): Observable<CommonResponse<Any>>

    /**
     * key defaults to payment_group_package_benefit, so a no-argument call fetches that entry
     * through the same get-config endpoint as getConfig.
     */
    @GET("backend/cm/v5/get-config")
    fun getPaymentGroupPackageBenefit(@Query("key") key: String = "payment_group_package_benefit"): Observable<ConfigData>

    @GET("backend/cm/v5/restricted_contents/{contentId}/profiles")
    fun getProfilesRestrictionAsync(@Path("contentId") contentId: String): Observable<CommonResponse<ProfilesRestrictionModel>>

    companion object {
        // Starts from the same default text for data and message and code 0, then overwrites only
        // what parses. For an HttpException, the body is parsed into a JSON object once per field.
        // Any failure there lands in the outer catch and keeps the defaults for data and message,
        // while a code already read stays. Such failures include no body, text that is not a JSON
        // object, or a message or data that is JSON null or not a primitive.
        fun parseError(error: Throwable): ErrorResponse {
            var errorMessage = "An error occurred"
            var errorData = "An error occurred"
            var errorCode = 0
            if (error is HttpException) {
                try {
                    // errorBody().string() consumes and closes the body, so it is read only here
                    // and the text is reused for every parse below.
                    val responseBody = error.response()?.errorBody()
                    val strResponse = responseBody?.string()
                    // the message is only taken over once the whole body has been parsed
                    val message = JsonParser().parse(strResponse).asJsonObject.get("message")?.asString ?: "An error occurred"
                    JsonParser().parse(strResponse).asJsonObject.get("error")
                    try {
                        // A quoted number such as "404" also gives 404, because Gson converts a
                        // numeric string primitive.
                        errorCode = JsonParser().parse(strResponse).asJsonObject.get("http_code").asInt
                    } catch (e: Exception) {
                        // http_code may be missing or not a number
                    }
                    // Worked case: for {"message":"Bad","http_code":400,"data":{"x":1}}, the code
                    // becomes 400 and then asString on the data object throws. errorData and
                    // errorMessage both keep the default text, so the result is (default, 400,
                    // default).
                    errorData = JsonParser().parse(strResponse).asJsonObject.get("data")?.asString ?: "An error occurred"
                    errorMessage = message
                } catch (e: Exception) {
                    errorData = "An error occurred"
                }
            } else {
                // Non-HTTP failures keep code 0 and the default data, and use the throwable's own
                // message when it has one.
                errorMessage = error.message ?: "An error occurred"
            }
            // This one exact message, compared after the fallbacks above, is swapped for a fixed
            // replacement text with data set to "error". Any other message, even one a character
            // off, passes through unchanged.
            if ("Số điện thoại không đúng định dạng" == errorMessage) {
                return ErrorResponse("error", errorCode, "Số điện thoại không đúng. Vui lòng nhập lại")
            }
            // Arguments go in the order data, code, message, matching the special case above.
            return ErrorResponse(errorData, errorCode, errorMessage)
        }

        // Reading apiURL before anything assigns it throws UninitializedPropertyAccessException.
        lateinit var apiURL: String

        // A new service is built on each call, so the token strings handed to createService are
        // the ones stored at that moment. The logged-in key is used when UserManager reports a
        // login and the guest key otherwise; the !! throws NullPointerException if the chosen
        // preference is null.
        fun getApi(context: Context): API {
            val header = HashMap<String, String>()
            val accessToken = if (UserManager(context).isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }
            // An empty profile token becomes null, so createService receives either a non-empty
            // string or null.
            val accessTokenByProfile = if (!PreferencesUtils.getAccessTokenByProfile(context).isNullOrEmpty()) {
                PreferencesUtils.getAccessTokenByProfile(context)
            } else {
                null
            }
            // Passing API::class.java makes createService build this interface; the base URL ends
            // in a slash, as Retrofit requires of a base URL.
            return ApiGenerator.createService(header, accessToken, accessTokenByProfile, API::class.java, "https://api.streaming.example/", context)
        }

        // Reads the tokens exactly as getApi does; only the base URL differs, and it carries an
        // extra rest/ path. Endpoints declared with a leading slash resolve from that host's root
        // and skip rest/, while the others land under it.
        fun getFakeApi(context: Context): API {
            val header = HashMap<String, String>()
            val accessToken = if (UserManager(context).isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }
            val accessTokenByProfile = if (!PreferencesUtils.getAccessTokenByProfile(context).isNullOrEmpty()) {
                PreferencesUtils.getAccessTokenByProfile(context)
            } else {
                null
            }
            return ApiGenerator.createService(header, accessToken, accessTokenByProfile, API::class.java, "https://fake.mock-api.example/rest/", context)
        }

        // Reads the tokens exactly as getApi does and builds the service against a separate host,
        // under which the voting endpoints' relative paths resolve.
        fun getGameRVApi(context: Context): API {
            val header = HashMap<String, String>()
            val accessToken = if (UserManager(context).isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }
            val accessTokenByProfile = if (!PreferencesUtils.getAccessTokenByProfile(context).isNullOrEmpty()) {
                PreferencesUtils.getAccessTokenByProfile(context)
            } else {
                null
            }
            header.put("Authorization", accessToken)
            val param = HashMap<String, String>()
            param.put("platform", "sony_androidtv")
            param.put("ui", "012021")
            // The !! turns a null from createService into a NullPointerException here, not at the
            // first request.
            return ApiGenerator.createService(HashMap<String, String>(), accessToken, accessTokenByProfile, API::class.java, "https://game-api.streaming.example/", context)!!
        }
    }
}
