package com.my.app.api

import android.content.Context
import com.google.gson.Gson
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.AgeResponse
import com.my.app.model.config.GenderResponse
import com.my.app.model.profile.AccessProfileRequest
import com.my.app.model.profile.AccessProfileResponse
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
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * The profile requests of ProfileViewModel. The Flows throw what the request throws, for the
 * caller's catch; the suspend requests never throw but return the failure wrapped in
 * CommonResponse, with the server's error_code and error_message when its error body has them.
 * The Observables run on the io scheduler.
 */
class ProfileRemoteDataSource(private val context: Context) {

    private fun api() = UserProfileAPI.getApi(context)

    /**
     * isListProfileError (the bypass after a failed profile list) does not change the request.
     */
    fun requestAccessTokenProfile(
        profileId: String,
        request: AccessProfileRequest?,
        isListProfileError: Boolean
    ): Flow<CommonResponse<AccessProfileResponse>> = flow {
        emit(api().accessProfile(profileId, request ?: AccessProfileRequest(null)))
    }

    fun requestGetListProfile(): Flow<CommonResponse<ProfileAccountResponse>> = flow {
        emit(api().getProfiles())
    }

    suspend fun requestGetDetailProfile(profileId: String): CommonResponse<ProfileDetailAccountResponse> =
        request { getProfileDetail(profileId) }

    suspend fun requestCreateProfile(request: CreateProfileAccountRequest): CommonResponse<CreateProfileAccountResponse> =
        request { createProfile(request) }

    suspend fun requestUpdateProfile(profileId: String, request: UpdateProfileAccountRequest): CommonResponse<Unit> =
        request { updateProfile(profileId, request) }

    suspend fun requestDeleteProfile(profileId: String): CommonResponse<Unit> =
        request { deleteProfile(profileId) }

    suspend fun requestAvatar(page: Int): CommonResponse<AvatarResponse> =
        request { getAvatars(page) }

    fun requestGender(): Observable<GenderResponse> =
        api().getGenders().subscribeOn(Schedulers.io())

    /**
     * Both lists together; fails when either request fails.
     */
    fun requestAgeAndGender(): Observable<Pair<AgeResponse?, GenderResponse?>> =
        Observable.zip(
            api().getAges(),
            api().getGenders()
        ) { ages: AgeResponse, genders: GenderResponse -> Pair<AgeResponse?, GenderResponse?>(ages, genders) }
            .subscribeOn(Schedulers.io())

    fun requestKidAge(): Observable<AgeResponse> =
        api().getAges(isKid = true).subscribeOn(Schedulers.io())

    // The PIN requests below throw what the request throws (HttpException for a refused one), so
    // the PIN screen can read the server's error.

    suspend fun requestVerifyPinCode(profileId: String, pinCode: String): CommonResponse<Any> =
        api().verifyPinCode(profileId, PINCodeRequest(pinCode))

    suspend fun requestForgotPinCode(profileId: String): CommonResponse<ForgotPINResponse> =
        api().forgotPinCode(profileId)

    suspend fun requestVerifyPassword(password: String): CommonResponse<Any> =
        api().verifyPassword(PINCodeRequest(null, password))

    suspend fun requestSetupNewPinCode(profileId: String, pinCode: String, password: String?): CommonResponse<Any> =
        api().setupNewPinCode(profileId, ForgotPINCodeRequest(pinCode, password))

    suspend fun requestValidatePinOTP(profileId: String, confirmNo: String?, otpCode: String, newPinCode: String? = null): CommonResponse<Any> =
        api().validatePinOTP(profileId, ProfilePinOTPRequest(confirmNo, otpCode, newPinCode))

    private suspend fun <T> request(call: suspend UserProfileAPI.() -> CommonResponse<T>): CommonResponse<T> {
        return try {
            api().call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The error body is read once, and a body that is not the envelope keeps only e.
            val error = try {
                Gson().fromJson((e as? HttpException)?.response()?.errorBody()?.string(), CommonResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            CommonResponse(e, error?.errorCode, error?.errorMessage)
        }
    }
}
