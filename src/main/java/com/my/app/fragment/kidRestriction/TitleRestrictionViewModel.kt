package com.my.app.fragment.kidRestriction

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.model.content_restriction.ProfilesRestrictionModel.ProfileRestriction
import com.my.app.model.content_restriction.RestrictedContentsRequestModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The profiles of the title restriction screen and the changes made to them. One request runs at
 * a time; isLoading is true while it does.
 */
class TitleRestrictionViewModel(application: Application) : AndroidViewModel(application) {

    private val compositeDisposable = CompositeDisposable()

    private val _profiles = MutableLiveData<List<ProfileRestriction>>()
    val profiles: LiveData<List<ProfileRestriction>> = _profiles

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = _error

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    fun loadProfiles(contentId: String) {
        if (_isLoading.value == true) return
        _isLoading.value = true
        compositeDisposable.add(
            API.getApi(getApplication()).getProfilesRestrictionAsync(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.errorMessage.isNullOrEmpty()) {
                        _profiles.value = response.data?.items ?: emptyList()
                    } else {
                        _error.value = IllegalStateException(response.errorMessage)
                    }
                    // After the rows are built, so the focus that the end of loading restores finds them.
                    _isLoading.value = false
                }, { e ->
                    _isLoading.value = false
                    _error.value = e
                })
        )
    }

    /**
     * Keeps the content from the profile (restricted true) or lets the profile see it again. The
     * list is posted again with the profile changed only once the server has accepted it.
     */
    fun setRestriction(contentId: String, profileId: String, restricted: Boolean) {
        if (_isLoading.value == true) return
        _isLoading.value = true
        val request = listOf(RestrictedContentsRequestModel(profileId, contentId, restricted))
        compositeDisposable.add(
            API.getApi(getApplication()).updateRestrictedContentsAsync(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.errorMessage.isNullOrEmpty()) {
                        _profiles.value = _profiles.value?.map {
                            if (it.id == profileId) it.copy(isRestricted = restricted) else it
                        }
                    } else {
                        _error.value = IllegalStateException(response.errorMessage)
                    }
                    // After the rows are rebuilt, so the focus returns to the profile's new row.
                    _isLoading.value = false
                }, { e ->
                    _isLoading.value = false
                    _error.value = e
                })
        )
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
