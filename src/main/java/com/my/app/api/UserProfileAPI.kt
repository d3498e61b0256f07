package com.my.app.api

import android.content.Context
import android.os.Build
import com.my.app.commons.PreferencesUtils
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.AgeResponse
import com.my.app.model.config.GenderResponse
import com.my.app.model.profile.AccessProfileRequest
import com.my.app.model.profile.AccessProfileResponse
import com.my.app.model.profile.AgeAgreementRequest
import com.my.app.model.profile.AvatarResponse
import com.my.app.model.profile.CreateProfileAccountRequest
import com.my.app.model.profile.CreateProfileAccountResponse
import com.my.app.model.profile.ForgotPINCodeRequest
import com.my.app.model.profile.ForgotPINResponse
import com.my.app.model.profile.PINCodeRequest
import com.my.app.model.profile.ProfileAccountResponse
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.profile.ProfilePinOTPRequest
import com.my.app.model.profile.UpdateProfileAccountRequest
import com.my.app.user.UserManager
import io.reactivex.Observable
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The profiles of the logged-in account (the "who is watching" lobby). The suspend methods throw
 * HttpException on a non-2xx status, as in API.kt.
 */
interface UserProfileAPI {

    @GET("backend/user/profiles")
    suspend fun getProfiles(): CommonResponse<ProfileAccountResponse>

    @POST("backend/user/profiles")
    suspend fun createProfile(@Body request: CreateProfileAccountRequest): CommonResponse<CreateProfileAccountResponse>

    @GET("backend/user/profiles/{profile_id}")
    suspend fun getProfileDetail(@Path("profile_id") profileId: String): CommonResponse<ProfileDetailAccountResponse>

    /**
     * Only the fields of the request that are not null are sent.
     */
    @PUT("backend/user/profiles/{profile_id}")
    suspend fun updateProfile(
        @Path("profile_id") profileId: String,
        @Body request: UpdateProfileAccountRequest
    ): CommonResponse<Unit>

    @DELETE("backend/user/profiles/{profile_id}")
    suspend fun deleteProfile(@Path("profile_id") profileId: String): CommonResponse<Unit>

    /**
     * The answer holds the profile token that is then sent with every request. The pin code is
     * null for a profile without PIN.
     */
    @POST("backend/user/profiles/{profile_id}/access")
    suspend fun accessProfile(
        @Path("profile_id") profileId: String,
        @Body request: AccessProfileRequest
    ): CommonResponse<AccessProfileResponse>

    @GET("backend/user/profiles/avatars")
    suspend fun getAvatars(@Query("page") page: Int): CommonResponse<AvatarResponse>

    @GET("backend/user/profiles/genders")
    fun getGenders(): Observable<GenderResponse>

    /**
     * With isKid true only the age ranges of a kid profile are listed.
     */
    @GET("backend/user/profiles/ages")
    fun getAges(@Query("is_kid") isKid: Boolean = false): Observable<AgeResponse>

    /**
     * A 404 means the account has not confirmed the viewer's age yet.
     */
    @GET("backend/user/profiles/age-agreement")
    fun getAgeAgreementAsync(): Deferred<CommonResponse<Any>>

    @PUT("backend/user/profiles/age-agreement")
    fun updateAgeAgreementAsync(@Body request: AgeAgreementRequest): Deferred<CommonResponse<Any>>

    /**
     * Checks the PIN of a protected profile (before editing or opening it); 400 for a wrong PIN.
     */
    @POST("backend/user/profiles/{profile_id}/pin/verify")
    suspend fun verifyPinCode(
        @Path("profile_id") profileId: String,
        @Body request: PINCodeRequest
    ): CommonResponse<Any>

    /**
     * Starts the forgotten-PIN flow. A confirmNo in the answer means an OTP was sent; without one
     * the account password is asked instead.
     */
    @POST("backend/user/profiles/{profile_id}/pin/forgot")
    suspend fun forgotPinCode(@Path("profile_id") profileId: String): CommonResponse<ForgotPINResponse>

    /**
     * Checks the account password (only password is set in the request).
     */
    @POST("backend/user/profiles/password/verify")
    suspend fun verifyPassword(@Body request: PINCodeRequest): CommonResponse<Any>

    /**
     * Sets a new PIN after the password was checked; the password goes along again.
     */
    @PUT("backend/user/profiles/{profile_id}/pin")
    suspend fun setupNewPinCode(
        @Path("profile_id") profileId: String,
        @Body request: ForgotPINCodeRequest
    ): CommonResponse<Any>

    /**
     * Checks the OTP of a forgotten PIN, or resets the PIN when the request carries a new one.
     */
    @POST("backend/user/profiles/{profile_id}/pin/otp")
    suspend fun validatePinOTP(
        @Path("profile_id") profileId: String,
        @Body request: ProfilePinOTPRequest
    ): CommonResponse<Any>

    companion object {

        // Built like UserAPI.getUserApi: a new service with the tokens stored at this moment.
        fun getApi(context: Context): UserProfileAPI {
            val tokenUser = if (UserManager(context).isLogin()) {
                PreferencesUtils.getString(context, PreferencesUtils.SF_TOKEN_USER)
            } else {
                PreferencesUtils.getString(context, PreferencesUtils.SF_TOKEN_USER_NOT)
            }
            val tokenProfile = PreferencesUtils.getAccessTokenByProfile(context)?.takeIf { it.isNotEmpty() }

            // Device info headers
            val headers = HashMap<String, String>()
            headers["model"] = Build.MODEL
            headers["device_type"] = "smarttv"
            headers["device_name"] = Build.BRAND
            return ApiGenerator.createService(
                headers,
                tokenUser,
                tokenProfile,
                UserProfileAPI::class.java,
                "https://api.streaming.example/",
                context
            )
        }
    }
}
