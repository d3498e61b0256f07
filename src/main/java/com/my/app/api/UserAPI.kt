/*
 * Declares the user-facing backend endpoints as a Retrofit interface, and provides factory methods
 * that build ready-to-use instances of it. Each factory reads the stored user token and profile
 * access token, adds device headers, and passes them to ApiGenerator.createService along with one
 * of several base URLs. Callers pick the flavour they need: the logged-in or guest user, refresh,
 * no-auth, fake or recommend. They then call an endpoint and receive an RxJava Observable, a
 * Retrofit Call, or a Deferred. parseError turns any failure from those calls into an
 * ErrorResponse for the UI.
 */
package com.my.app.api

import android.content.Context
import android.os.Build
import com.google.gson.JsonParser
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.RefreshTokenRequest
import com.my.app.fragment.kidreport.DetailWatchResponse
import com.my.app.fragment.kidreport.SummaryWatchResponse
import com.my.app.model.ErrorResponse
import com.my.app.model.PlatformRequest
import com.my.app.model.account.GetDataLoginDeviceResponse
import com.my.app.model.account.LoginDeviceRequest
import com.my.app.model.account.LoginDeviceResponse
import com.my.app.model.account.LoginV2Request
import com.my.app.model.account.LoginV2Response
import com.my.app.model.account.OtpConfirmRequest
import com.my.app.model.account.RefreshTokenResponse
import com.my.app.model.account.ValidateOTPRequest
import com.my.app.model.account.ValidateOTPV2Response
import com.my.app.model.common.CommonResponse
import com.my.app.model.payment.ResultTransaction
import com.my.app.model.player.ReportOption
import com.my.app.model.player.ReportResult
import com.my.app.model.player.ReportTicket
import com.my.app.model.register.RegisterRequest
import com.my.app.model.register.RegisterV2Response
import com.my.app.model.ribbon.details.ComingSoonRequest
import com.my.app.model.ribbon.details.ListSubscribe
import com.my.app.model.ribbon.details.SubscribeContent
import com.my.app.model.tVod.PreOrderReminderResponse
import com.my.app.model.trigger.FirstMonthTrialResponse
import com.my.app.model.user.GuestUser
import com.my.app.model.user.LobbyTutorialResponse
import com.my.app.model.user.LoginViaDevice
import com.my.app.user.LoginOTP
import com.my.app.user.Profile
import com.my.app.user.UserManager
import io.reactivex.Observable
import java.io.IOException
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths without a leading slash are resolved relative to the base URL's path. Paths with a leading
 * slash are resolved against the host root, so any path segment in the base URL, such as the fake
 * host's rest/, is dropped for those endpoints.
 */
interface UserAPI {

    /**
     * Form-encoded guest login that identifies the caller only by device id and model. It is
     * available before any user token exists.
     */
    @FormUrlEncoded
    @POST("backend/user/login/anonymous")
    fun getUserAnonymous(
        @Field("device_id") deviceId: String,
        @Field("model") model: String
    ): Observable<GuestUser>

    /**
     * Returns a Call rather than an Observable, so the caller chooses between blocking execute()
     * and enqueue(). The refresh token travels in the Authorization header, separate from the
     * request body.
     */
    @POST("backend/user/v2/auth/token/refresh")
    fun refreshTokenV2(
        @Header("Authorization") refreshToken: String,
        @Body request: RefreshTokenRequest
    ): Call<CommonResponse<RefreshTokenResponse>>

    /**
     * The Authorization header is passed explicitly per call here, instead of relying only on what
     * the factory configured.
     */
    @POST("backend/user/v2/register")
    fun register(
        @Header("Authorization") header: String,
        @Body request: RegisterRequest
    ): Observable<CommonResponse<RegisterV2Response>>

    @POST("backend/user/v2/login")
    fun login(
        @Body request: LoginV2Request
    ): Observable<CommonResponse<LoginV2Response>>

    @POST("backend/user/v2/otp/validate")
    fun validateOtp(@Body request: ValidateOTPRequest): Observable<CommonResponse<ValidateOTPV2Response>>

    /**
     * Confirms an OTP under an explicit Authorization token and answers with the same
     * LoginV2Response shape as a password login.
     */
    @POST("backend/user/v2/otp/confirm")
    fun otpConfirm(
        @Header("Authorization") token: String,
        @Body request: OtpConfirmRequest
    ): Observable<CommonResponse<LoginV2Response>>

    /**
     * The body defaults to a fresh PlatformRequest, so callers normally pass only the token.
     */
    @POST("backend/user/v2/me/restore")
    fun restoreAccountV2(
        @Header("Authorization") token: String,
        @Body request: PlatformRequest = PlatformRequest()
    ): Observable<CommonResponse<RegisterV2Response>>

    /**
     * Returns a coroutine Deferred, while getProfile below returns an Observable. The paths also
     * differ by the leading slash, which changes how each is resolved against the base URL.
     */
    @GET("/backend/user/profile")
    fun getProfileAsync(): Deferred<Profile>

    @GET("backend/user/profile")
    fun getProfile(): Observable<Profile>

    @FormUrlEncoded
    @POST("backend/user/result-transaction")
    fun resultTransaction(
        @Field("email") email: String,
        @Field("txn_ref") txn_ref: String
    ): Observable<ResultTransaction>

    /**
     * Returns Call<Unit>, so the response body is ignored and only success or failure matters.
     */
    @FormUrlEncoded
    @POST("/backend/user/logout")
    fun logout(@Field("device_id") device_id: String): Call<Unit>

    @GET("backend/user-report/v1/report-type/list")
    fun getReportOptions(): Observable<List<ReportOption>>

    @POST("backend/user/v2/password/forgot")
    fun forgot(
        @Body request: RegisterRequest
    ): Observable<CommonResponse<RegisterV2Response>>

    /**
     * The id fills the {id} path segment. The ticket is serialised as the JSON body.
     */
    @POST("backend/user-report/v1/report-content/{id}")
    fun sendReport(@Path("id") id: String, @Body reportTicket: ReportTicket): Observable<ReportResult>

    /**
     * Subscribing sends content, device id and model, while unsubscribing below sends only the
     * content id.
     */
    @FormUrlEncoded
    @POST("backend/user/subscribe-content")
    fun subscribeContent(
        @Field("content_id") content_id: String,
        @Field("device_id") device_id: String,
        @Field("model") model: String
    ): Observable<SubscribeContent>

    @FormUrlEncoded
    @POST("backend/user/unsubscribe-content")
    fun unsubscribeContent(@Field("content_id") content_id: String): Observable<SubscribeContent>

    /**
     * Both this method and getSubscribeContent post to the same endpoint with different body
     * types. Each receives a map from String keys to Boolean flags.
     */
    @POST("backend/user/get-subscribe-content")
    fun checkSubscribeContent(@Body list_id: ListSubscribe): Observable<HashMap<String, Boolean>>

    @POST("backend/user/get-subscribe-content")
    fun getSubscribeContent(@Body data: ComingSoonRequest): Observable<HashMap<String, Boolean>>

    @POST("backend/user/v2/device/login")
    fun loginByDevice(
        @Body request: LoginDeviceRequest
    ): Observable<CommonResponse<LoginDeviceResponse>>

    /**
     * Same path as loginByDevice, but as a GET that checks a code passed in the query string.
     */
    @GET("backend/user/v2/device/login")
    fun verifyLoginByDevice(@Query("code") code: String): Observable<CommonResponse<GetDataLoginDeviceResponse>>

    @FormUrlEncoded
    @POST("/backend/user/forget/forget_password")
    fun forgotPassword(@Field("phone_number") phoneNumber: String): Observable<LoginOTP>

    /**
     * The three query values are sent with these defaults unless the caller overrides them.
     */
    @GET("backend/user/tvod/reminders")
    fun getPreOrderReminder(
        @Query("time_length_future") featureTime: Int = 72,
        @Query("time_length_past"  ) passTime: Int = 24,
        @Query("api_version"       ) appVersion: Int = 1
        ): Observable<PreOrderReminderResponse>

    @GET("/backend/user/login/info-code")
    fun getLoginCodeInfo(@Query("code")code: String): Observable<LoginViaDevice>

    @FormUrlEncoded
    @POST("/backend/user/login/string-code")
    fun loginStringCode(
        @Field("device_id") device_id: String,
        @Field("device_name") device_name: String,
        @Field("platform") platform: String,
        @Field("model") model: String
    ): Observable<LoginViaDevice>

    /**
     * Wrapping Void in Response exposes the HTTP status to the caller even though there is no body
     * to parse.
     */
    @POST("/backend/user/lobby-tutorial/insert")
    fun lobbyTutorialInsert(
    ): Observable<Response<Void>>

    @GET("/backend/user/lobby-tutorial/get/user-tutorial")
    fun getLobbyTutorial(): Observable<LobbyTutorialResponse>

    @GET("backend/billing/users/{userID}/check-first-pay")
    fun getFirstMonthTrial(@Path("userID") userID: String): Observable<FirstMonthTrialResponse>

    /**
     * The profile id fills the path. The date range is sent as two query strings in whatever
     * format the caller supplies.
     */
    @GET("/api/v1/user/activity-report/summary-watch/{profile_id}")
    fun getSummaryWatch(
        @Path("profile_id") profileId: String,
        @Query("from_date") fromDate: String,
        @Query("to_date") toDate: String
    ): Observable<SummaryWatchResponse>

    /**
     * Paging uses offset and limit, for example offset 20 with the default limit 10 asks for items
     * 21 to 30.
     */
    @GET("/api/v1/user/activity-report/detail-watch/{profile_id}")
    fun getDetailWatch(
        @Path("profile_id") profileId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int = 10
    ): Observable<DetailWatchResponse>

    companion object {

        // lateinit means reading this before something assigns it throws
        // UninitializedPropertyAccessException.
        lateinit var apiURL: String
        // Identical to getUserApi, except that a logged-in user gets
        // PreferencesUtils.getValidRefreshToken instead of the stored user token.
        fun getRefreshUserAPI(context: Context): UserAPI {

            // Get the token of user
            val userManager = UserManager(context)
            // For a guest, the guest token key is read. The !! throws NullPointerException if that
            // preference is absent.
            val tokenUser = if (userManager.isLogin()) {
                PreferencesUtils.getValidRefreshToken(context)
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }

            val tokenProfile = PreferencesUtils
                .getAccessTokenByProfile(context)
            // Normalises an empty or null profile token to null, so createService receives either
            // a non-empty string or null.
            val tokenProfile1 = if (!tokenProfile.isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context)
            else
                null

            // Device info headers
            val headers = HashMap<String, String>()
            // The same three device headers (model, fixed device type, brand) are attached by
            // every factory that takes the user token.
            headers["model"] = Build.MODEL
            headers["device_type"] = "smarttv"
            headers["device_name"] = Build.BRAND
            // Returns whatever createService produces, without the !! that the no-auth factories
            // add.
            return ApiGenerator.createService(
                headers,
                tokenUser,
                tokenProfile1,
                UserAPI::class.java,
                "https://api.streaming.example/",
                context
            )
        }

        // Standard authenticated client for the main API host. It picks the logged-in or guest
        // token from preferences according to UserManager.isLogin().
        fun getUserApi(context: Context): UserAPI {

            // Get the token of user
            val userManager = UserManager(context)
            // Both branches use !!, so a missing preference for the current login state fails here
            // rather than inside the request.
            val tokenUser = if (userManager.isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }

            val tokenProfile = PreferencesUtils
                .getAccessTokenByProfile(context)
            val tokenProfile1 = if (!tokenProfile.isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context)
            else
                null

            // Device info headers
            val headers = HashMap<String, String>()
            headers["model"] = Build.MODEL
            headers["device_type"] = "smarttv"
            headers["device_name"] = Build.BRAND
            return ApiGenerator.createService(
                headers,
                tokenUser,
                tokenProfile1,
                UserAPI::class.java,
                "https://api.streaming.example/",
                context
            )
        }
        // Same token and header setup as getUserApi, but aimed at the fake host whose base URL
        // ends in rest/.
        fun getFakeUserApi(context: Context): UserAPI {

            // Get the token of user
            val userManager = UserManager(context)
            val tokenUser = if (userManager.isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }

            val tokenProfile = PreferencesUtils
                .getAccessTokenByProfile(context)
            val tokenProfile1 = if (!tokenProfile.isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context)
            else
                null

            // Device info headers
            val headers = HashMap<String, String>()
            headers["model"] = Build.MODEL
            headers["device_type"] = "smarttv"
            headers["device_name"] = Build.BRAND
            return ApiGenerator.createService(
                headers,
                tokenUser,
                tokenProfile1,
                UserAPI::class.java,
                "https://fake-api.streaming.example/rest/",
                context
            )
        }

        // Same token and header setup as getUserApi, but the base URL points at the recommend
        // engine host and has no trailing slash.
        fun getUserRecommendApi(context: Context): UserAPI {

            // Get the token of user
            val userManager = UserManager(context)
            val tokenUser = if (userManager.isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }

            val tokenProfile = PreferencesUtils
                    .getAccessTokenByProfile(context)
            val tokenProfile1 = if (!tokenProfile.isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context)
            else
                null

            // Device info headers
            val headers = HashMap<String, String>()
            headers["model"] = Build.MODEL
            headers["device_type"] = "smarttv"
            headers["device_name"] = Build.BRAND
            return ApiGenerator.createService(
                    headers,
                    tokenUser,
                    tokenProfile1,
                    UserAPI::class.java,
                    "https://recommend-engine.streaming.example",
                    context
            )
        }

        // Builds a client with no headers and null for both tokens.
        fun getAPINoAuthRequired(context: Context): UserAPI {
            val tokenProfile = PreferencesUtils
                    .getAccessTokenByProfile(context)
            val tokenProfile1 = if (!tokenProfile.isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context)
            else
                null

            // The !! turns a null result from createService into an immediate
            // NullPointerException.
            return ApiGenerator.createService(
                    HashMap<String, String>(),
                    null,
                    null,
                    UserAPI::class.java,
                    "https://api.streaming.example/",
                    context
            )!!
        }

        // No-auth variant of the fake host: empty headers, null tokens, and !! on the result.
        fun getFakeAPINoAuthRequired(context: Context): UserAPI {
            val tokenProfile = PreferencesUtils
                .getAccessTokenByProfile(context)
            val tokenProfile1 = if (!tokenProfile.isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context)
            else
                null

            return ApiGenerator.createService(
                HashMap<String, String>(),
                null,
                null,
                UserAPI::class.java,
                "https://fake-api.streaming.example/rest/",
                context
            )!!
        }

        // Never rethrows. Every path, including a malformed error body, ends in an ErrorResponse,
        // with the defaults "An error occurred" and code 0 filling any gap.
        @Throws(IOException::class)
        fun parseError(error: Throwable): ErrorResponse {

            var errorMessage = "An error occurred"
            var errorData = "An error occurred"
            var errorCode = 0
            // Catch the error
            if (error is HttpException) {
                // errorBody() can be null. In that case body is null, parsing throws, and the
                // catch leaves the defaults in place.
                val responseBody: ResponseBody? = error.response()?.errorBody()
                // The body can only be read once
                val body = responseBody?.string()
                // The body is a JSON object with "message", "error" and "data" fields
                try {
                    // The message is read into a local first and assigned to errorMessage only
                    // after error and data succeed. A body without a numeric "error" field
                    // therefore keeps the default message. A missing "message" field yields the
                    // text "null", because toString() is called on a null String?.
                    val message = JsonParser().parse(body).asJsonObject.get("message")?.asString.toString()
                    // Worked trace: the body {"message":"Bad","error":5,"data":"x"} sets code 5,
                    // data "x" and message "Bad", giving ErrorResponse("x", 5, "Bad").
                    errorCode = JsonParser().parse(body).asJsonObject.get("error").asInt
                    errorData = JsonParser().parse(body).asJsonObject.get("data")?.asString.toString()
                    errorMessage = message
                } catch (ioException: Exception) {
                    // ignore error
                }

            } else {
                // Non-HTTP failures such as network exceptions keep code 0 and the default data.
                // Only the throwable's message is used.
                errorMessage = error.message ?: "An error occurred"
            }
            // One exact server message is matched by string equality and replaced with a fixed
            // user-facing text. In that case the data field becomes "error" and the parsed code is
            // kept.
            if ("Số điện thoại không đúng định dạng" == errorMessage) {
                return ErrorResponse("error", errorCode, "Số điện thoại không đúng. Vui lòng nhập lại")
            }
            // Argument order is data, code, message.
            return ErrorResponse(errorData, errorCode, errorMessage)
        }
    }
}
