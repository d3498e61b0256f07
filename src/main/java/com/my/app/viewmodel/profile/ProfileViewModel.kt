/*
 * Holds the state of the profile screens. It calls the remote data source to create, list, fetch,
 * update and delete profiles, and to fetch avatars and access tokens. Each answer is published
 * through a pair of fields: a writable underscore field and a read-only getter. Coroutine requests
 * start in viewModelScope and switch to Main before writing a value, so observers get results on
 * the main thread. Config lookups and the lobby tutorial check use RxJava with callbacks instead,
 * and every such subscription goes into one CompositeDisposable that onCleared clears.
 */
package com.my.app.viewmodel.profile

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.my.app.api.ProfileRemoteDataSource
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.AgeResponse
import com.my.app.model.config.GenderResponse
import com.my.app.model.profile.AccessProfileRequest
import com.my.app.model.profile.AccessProfileResponse
import com.my.app.model.profile.AvatarItem
import com.my.app.model.profile.AvatarResponse
import com.my.app.model.profile.CreateProfileAccountRequest
import com.my.app.model.profile.CreateProfileAccountResponse
import com.my.app.model.profile.ProfileAccountResponse
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.profile.UpdateProfileAccountRequest
import com.my.app.user.UserManager
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ProfileViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Used by all profile, avatar and config requests; only the lobby tutorial calls go through
     * UserAPI instead.
     */
    internal val remoteDataSource = ProfileRemoteDataSource(app)

    private val compositeDisposable = CompositeDisposable()

    /**
     * Set to true just before the first tutorial request and never reset, so requestLobbyInsert
     * contacts the server at most once per ViewModel instance; later calls only report false.
     */
    private var isInitLobbyTutorial = false


    internal val _createProfileResponse = MutableLiveData<CommonResponse<CreateProfileAccountResponse>>()

    internal val _listProfileResponse = SingleLiveEvent<CommonResponse<ProfileAccountResponse>>()
    internal val _profileDetailResponse = SingleLiveEvent<CommonResponse<ProfileDetailAccountResponse>>()

    internal val _updateProfileResponse = MutableLiveData<CommonResponse<Unit>>()

    internal val _deleteProfileResponse = MutableLiveData<CommonResponse<Unit>>()

    internal val _avatarResponse = MutableLiveData<CommonResponse<AvatarResponse>>()
    /**
     * Besides the answer, each value carries the profile id it was requested for and the
     * isListProfileError flag passed in, so an observer can tell which request a value belongs to.
     */
    internal val _accessTokenProfileResponse = SingleLiveEvent<Triple<CommonResponse<AccessProfileResponse>, String, Boolean>>()

    val createProfileResponse: LiveData<CommonResponse<CreateProfileAccountResponse>> get() = _createProfileResponse

    val listProfileResponse: LiveData<CommonResponse<ProfileAccountResponse>> get() = _listProfileResponse
    val profileDetailResponse: LiveData<CommonResponse<ProfileDetailAccountResponse>> get() = _profileDetailResponse

    val updateProfileResponse: LiveData<CommonResponse<Unit>> get() = _updateProfileResponse

    val deleteProfileResponse: LiveData<CommonResponse<Unit>> get() = _deleteProfileResponse

    val avatarResponse: LiveData<CommonResponse<AvatarResponse>> get() = _avatarResponse

    val accessTokenProfileResponse: LiveData<Triple<CommonResponse<AccessProfileResponse>, String, Boolean>> get() = _accessTokenProfileResponse

    /**
     *  set value for live data update lobby when create new profile, will be consumed once
     */

    private val _updateLobbyWhenCreateNewProfile = SingleLiveEvent<Boolean>()
    val updateLobbyWhenCreateNewProfile: LiveData<Boolean> get() = _updateLobbyWhenCreateNewProfile

    /**
     *  set value for live data update lobby when edit profile, will be consumed once
     */

    private val _updateLobbyWhenEditProfile = SingleLiveEvent<Boolean>()
    val updateLobbyWhenEditProfile: LiveData<Boolean> get() = _updateLobbyWhenEditProfile

    private val _updateLobbyWhenDeleteProfile = SingleLiveEvent<Boolean>()
    val updateLobbyWhenDeleteProfile: LiveData<Boolean> get() = _updateLobbyWhenDeleteProfile

    fun requestUpdateLobbyWhenDeleteProfile() {
        _updateLobbyWhenDeleteProfile.value = true
    }

    fun requestUpdateLobbyWhenCreateNewProfile() {
        _updateLobbyWhenCreateNewProfile.value = true
    }

    fun requestUpdateLobbyWhenEditProfile() {
        _updateLobbyWhenEditProfile.value = true
    }

    /**
     * Writes false to the delete, create and edit lobby events in that order, so each observer of
     * them is handed false.
     */
    fun resetUpdateLobby() {
        _updateLobbyWhenDeleteProfile.value = false
        _updateLobbyWhenCreateNewProfile.value = false
        _updateLobbyWhenEditProfile.value = false
    }

    /**
     * Always asks for avatar page 1, picks a random header from it and then a random avatar in
     * that header. The result is null if the response, data or header list is null or empty, or if
     * the chosen header has no avatars. Unlike getAvatarList it returns straight to the suspending
     * caller and touches no LiveData.
     */
    suspend fun getRandomAvatar(): AvatarItem? {
        return remoteDataSource.requestAvatar(1)?.data?.avatarHeader?.randomOrNull()?.avatarList?.randomOrNull()
    }

    /**
     * Launched on IO, the request itself runs under Default and the result is written on Main,
     * because LiveData's value setter must be called on the main thread. The returned Job lets a
     * caller cancel or await the request.
     */
    fun createProfile(request: CreateProfileAccountRequest) = viewModelScope.launch(Dispatchers.IO) {
        val response = withContext(Dispatchers.Default) { fetchCreateProfile(request) }

        withContext(Dispatchers.Main) { handleCreateProfile(response) }
    }

    /**
     * Exceptions thrown upstream in the flow go to catch, so collection ends without failing the
     * scope. collectLatest cancels the handling of a value if a newer one arrives before that
     * handling finishes.
     */
    fun getAccessTokenProfile(profileId: String, request: AccessProfileRequest?, isListProfileError: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        remoteDataSource.requestAccessTokenProfile(profileId, request, isListProfileError)
            .catch {
                handleAccessTokenProfileError(profileId, isListProfileError, it)
            }
            .collectLatest { handleAccessTokenProfileResult(profileId, isListProfileError, it) }
    }


    /**
     * Each emitted list answer is posted to _listProfileResponse; an upstream failure goes to
     * handleProfileListError, which may drop it or post it as an error response.
     */
    fun getProfileList() = viewModelScope.launch(Dispatchers.IO) {
        remoteDataSource.requestGetListProfile()
            .catch { handleProfileListError(it) }
            .collectLatest { handleProfileListResult(it) }
    }


    /**
     * Same pattern as createProfile: the fetch runs under Default and the write happens on Main.
     * Here the result lands in a SingleLiveEvent rather than a plain MutableLiveData.
     */
    fun getProfileDetail(profileId: String) = viewModelScope.launch(Dispatchers.IO) {
        val response = withContext(Dispatchers.Default) { fetchProfileDetail(profileId) }

        withContext(Dispatchers.Main) { handleProfileDetail(response) }
    }


    fun updateProfile(profileId: String, request: UpdateProfileAccountRequest) = viewModelScope.launch(Dispatchers.IO) {
        val response = withContext(Dispatchers.Default) { fetchUpdateProfile(profileId, request) }

        withContext(Dispatchers.Main) { handleUpdateProfile(response) }
    }

    fun deleteProfile(profileId: String) = viewModelScope.launch(Dispatchers.IO) {
        val response = withContext(Dispatchers.Default) { fetchDeleteProfile(profileId) }

        withContext(Dispatchers.Main) {
            handleDeleteProfile(response)
        }
    }

    /**
     * Waits 500 ms before fetching the given page. Each call starts its own coroutine and nothing
     * cancels earlier ones, so overlapping calls post their answers in whatever order the requests
     * finish.
     */
    fun getAvatarList(page: Int) = viewModelScope.launch(Dispatchers.IO) {
        delay(500)

        val response = withContext(Dispatchers.Default) { fetchAvatarList(page) }

        withContext(Dispatchers.Main) { handleAvatarList(response) }
    }

    private suspend fun fetchCreateProfile(request: CreateProfileAccountRequest): CommonResponse<CreateProfileAccountResponse> {
        return remoteDataSource.requestCreateProfile(request)
    }

    private fun handleCreateProfile(response: CommonResponse<CreateProfileAccountResponse>) {
        _createProfileResponse.value = response
    }

    /**
     * The error is wrapped like a failed answer, with the same profile id and bypass flag.
     */
    private suspend fun handleAccessTokenProfileError(profileId: String, isListProfileError: Boolean, e: Throwable) {
        withContext(Dispatchers.Main) {
            _accessTokenProfileResponse.value = Triple(CommonResponse(e), profileId, isListProfileError)
        }
    }

    private suspend fun handleAccessTokenProfileResult(profileId: String, isListProfileError: Boolean, response: CommonResponse<AccessProfileResponse>) {
        withContext(Dispatchers.Main) {
            _accessTokenProfileResponse.value = Triple(response, profileId, isListProfileError)
        }
    }

    private suspend fun handleProfileListResult(response: CommonResponse<ProfileAccountResponse>) {
        withContext(Dispatchers.Main) {
            _listProfileResponse.value = response
        }
    }

    private suspend fun handleProfileListError(e: Throwable) {
        withContext(Dispatchers.Main) {
            // An HTTP error with code 1995 leaves the list response unchanged
            if (e is HttpException && e.code() == 1995) {
                return@withContext
            }
            // Any other failure, HTTP or not, is wrapped in CommonResponse and posted, so
            // observers see an error value.
            _listProfileResponse.value = CommonResponse(e)
        }
    }

    /**
     * Returns the result without storing it; handleProfileDetail stores it separately.
     */
    private suspend fun fetchProfileDetail(profileId: String): CommonResponse<ProfileDetailAccountResponse> {
        return remoteDataSource.requestGetDetailProfile(profileId)
    }

    /**
     * Unlike handleProfileListResult, this writes on the caller's thread without switching dispatchers.
     */
    private fun handleProfileDetail(response: CommonResponse<ProfileDetailAccountResponse>) {
        _profileDetailResponse.value = response
    }

    /**
     * Only returns the result; handleUpdateProfile stores it in _updateProfileResponse.
     */
    private suspend fun fetchUpdateProfile(
        profileId: String,
        request: UpdateProfileAccountRequest
    ): CommonResponse<Unit> {
        return remoteDataSource.requestUpdateProfile(profileId, request)
    }

    private fun handleUpdateProfile(response: CommonResponse<Unit>) {
        _updateProfileResponse.value = response
    }

    private suspend fun fetchDeleteProfile(profileId: String): CommonResponse<Unit> {
        return remoteDataSource.requestDeleteProfile(profileId)
    }

    private fun handleDeleteProfile(response: CommonResponse<Unit>) {
        _deleteProfileResponse.value = response
    }

    private suspend fun fetchAvatarList(page: Int): CommonResponse<AvatarResponse> {
        return remoteDataSource.requestAvatar(page)
    }

    private fun handleAvatarList(response: CommonResponse<AvatarResponse>) {
        _avatarResponse.value = response
    }

    /**
     * Delivers the value cast to GenderResponse on the main thread. A value of another type and a
     * failed request both yield null, so callers cannot tell them apart.
     */
    fun getGenderResponse(callback: (GenderResponse?) -> Unit) {
        compositeDisposable.add(
            remoteDataSource.requestGender()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        callback(it as? GenderResponse)
                    },
                    {
                        callback(null)
                    }
                )
        )
    }

    /**
     * On failure the callback receives a pair of two nulls rather than an error.
     */
    fun getAgeAndGenderResponse(callback: (Pair<AgeResponse?, GenderResponse?>) -> Unit) {
        compositeDisposable.add(
            remoteDataSource.requestAgeAndGender()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback(it) },
                    { callback(null to null) }
                )
        )
    }


    /**
     * The callback takes Any?: on success it gets the emitted value, and on failure the
     * throwable's message, which may itself be null, so callers must check the type.
     */
    fun getKidAge(callback: (Any?) -> Unit) {
        compositeDisposable.add(
            remoteDataSource.requestKidAge()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        callback(it)
                    },
                    {
                        callback(it.message)
                    }
                )
        )
    }

    /**
     * Reports through the callback whether the lobby tutorial should be shown. Once the flag is
     * set, only false is sent. If the user is not logged in and no request has been made yet, the
     * callback is not called at all. Otherwise the flag is set before the request, so a second
     * call made before the answer arrives does not start another request.
     */
    fun requestLobbyInsert(showLobbyCallback: (Boolean?) -> Unit) {
        if (isInitLobbyTutorial) {
            showLobbyCallback(false)
        }

        if (UserManager(getApplication()).isLogin() && isInitLobbyTutorial.not()) {
            isInitLobbyTutorial = true

            compositeDisposable.add(
                UserAPI.getUserApi(getApplication()).getLobbyTutorial()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // A tutorial record already exists, so the tooltip timer preference is
                            // set to true and the tutorial is not shown.
                            PreferencesUtils.setTooltipShowTimer(getApplication(), true)
                            showLobbyCallback(false)
                        },
                        {
                            // No tutorial record yet: create one
                            if (it is HttpException && it.code() == 404) {
                                saveLobbyInsert(showLobbyCallback)
                            } else {
                                // Any other failure hides the tutorial without retrying, and the
                                // flag stays set.
                                showLobbyCallback(false)
                            }
                        }
                    )
            )
        }
    }

    /**
     * Creates the tutorial record. Only a non-null answer that reports success sets the tooltip
     * timer preference to false and reports true. A null or unsuccessful answer invokes no
     * callback, and an error reports false.
     */
    private fun saveLobbyInsert(showLobbyCallback: (Boolean?) -> Unit) {
        compositeDisposable.add(
            UserAPI.getUserApi(getApplication()).lobbyTutorialInsert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it != null && it.isSuccessful()) {
                            PreferencesUtils.setTooltipShowTimer(getApplication(), false)
                            showLobbyCallback(true)
                        }
                    },
                    {
                        showLobbyCallback(false)
                    }
                )
        )
    }

    override fun onCleared() {
        // clear disposes every pending Rx subscription, so no callback passed to the methods above
        // fires after the ViewModel is cleared; unlike dispose, it leaves the container able to
        // accept new subscriptions.
        compositeDisposable.clear()

        super.onCleared()
    }
}
