/*
 * Fetches a child profile's watch summary, paged watch details and restricted-content settings,
 * and exposes the results as LiveData for a screen to observe. Each request runs on the IO
 * scheduler, delivers on the main thread and is added to one CompositeDisposable, which onCleared
 * clears. The watch methods push the response, its error message or the Throwable into an untyped
 * LiveData. The restriction methods send results and failures to separate fields.
 * updateRestrictionContents fetches several profiles in parallel and posts one combined list.
 */
package com.my.app.fragment.kidreport

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.api.UserAPI
import com.my.app.model.common.CommonResponse
import com.my.app.model.content_restriction.RestrictedContentResponse
import com.my.app.model.content_restriction.RestrictedContentsRequestModel
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class KidReportViewModel(application: Application) : BaseViewModel(application) {
  /**
   * Every request below is added here, so clearing it in onCleared stops results from arriving
   * after the ViewModel is gone.
   */
  val compositeDisposable = CompositeDisposable()

  override fun onCleared() {
    compositeDisposable.clear()
    super.onCleared()
  }

  /**
   * These hold a response object on success, the error message String when the response carries
   * one, or the Throwable on failure, so observers must check the type.
   */
  private val _summaryWatchResponse = MutableLiveData<Any>()
  private val _detailWatchResponse = MutableLiveData<Any>()
  private val _loadMoreDetailWatchResponse = MutableLiveData<Any>()

  private val _restrictionContentRes = MutableLiveData<CommonResponse<RestrictedContentResponse>>()
  val restrictionContentRes: LiveData<CommonResponse<RestrictedContentResponse>>
    get() = _restrictionContentRes
  private val _restrictionContentError = SingleLiveEvent<CommonResponse<Throwable>>()
  val restrictionContentError: LiveData<CommonResponse<Throwable>>
    get() = _restrictionContentError

  private val _saveRestrictionContentError = SingleLiveEvent<CommonResponse<Throwable>>()
  val saveRestrictionContentError: LiveData<CommonResponse<Throwable>>
    get() = _saveRestrictionContentError

  private val _updateRestrictionContentRes = MutableLiveData<List<Pair<String, RestrictedContentResponse?>>?>()
  val updateRestrictionContentRes: LiveData<List<Pair<String, RestrictedContentResponse?>>?>
    get() = _updateRestrictionContentRes

  private val _saveRestrictionContentRes = MutableLiveData<CommonResponse<Any>>()
  val saveRestrictionContentRes: LiveData<CommonResponse<Any>>
    get() = _saveRestrictionContentRes

  val summaryWatchResponse: LiveData<Any>
    get() = _summaryWatchResponse

  val detailWatchResponse: LiveData<Any>
    get() = _detailWatchResponse

  val loadMoreDetailWatchResponse: LiveData<Any>
    get() = _loadMoreDetailWatchResponse

  /**
   * Returns the date in the current week whose DAY_OF_WEEK equals day (Calendar.SUNDAY = 1, MONDAY
   * = 2) as yyyy-MM-dd. Weeks are taken to start on Monday, so Sunday is the last day of the
   * week and comes after that week's Monday.
   */
  private fun getDate(day: Int): String {
    val date = Date()
    val cal = Calendar.getInstance()
    cal.firstDayOfWeek = Calendar.MONDAY
    cal.time = date
    // On a Wednesday, day 2 gives the Monday two days earlier and day 1 the Sunday four days
    // later.
    cal[Calendar.DAY_OF_WEEK] = day
    val dateFormat = "yyyy-MM-dd"
    val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
    return sdf.format(cal.time)
  }

  fun getSummaryWatch(profileId: String) {
    val application: Application = getApplication()
    // The range runs from this week's Monday, getDate(2), to its Sunday, getDate(1).
    compositeDisposable.add(UserAPI.getUserRecommendApi(application)
      .getSummaryWatch(profileId, getDate(2), getDate(1))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { response ->
          if (response.errorMessage.isNullOrEmpty()) {
            // A null or empty errorMessage counts as success; otherwise only the message string is
            // posted.
            _summaryWatchResponse.setValue(response)
          } else {
            _summaryWatchResponse.setValue(response.errorMessage)
          }
        })
      { error -> _summaryWatchResponse.setValue(error) })
  }

  fun getDetailWatch(profileId: String, offset: Int, isLoadMore: Boolean = false) {
    // Requests made with isLoadMore post to a different LiveData than first loads; offset is
    // passed to the API unchanged.
    val liveData = if (!isLoadMore) _detailWatchResponse else _loadMoreDetailWatchResponse
    val application: Application = getApplication()
    compositeDisposable.add(UserAPI.getUserRecommendApi(application)
      .getDetailWatch(profileId, offset)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ response ->
        if (response.errorMessage.isNullOrEmpty()) {
          liveData.setValue(response)
        } else {
          val errorMessage = response.errorMessage
          liveData.setValue(errorMessage)
        }
      }) { error -> liveData.setValue(error) })
  }

  /**
   * Success posts the raw response; a failure is wrapped in CommonResponse and sent to the
   * separate error event.
   */
  fun saveRestrictionContents(restrictedContents: List<RestrictedContentsRequestModel>) {
    val application: Application = getApplication()
    compositeDisposable.add(API.getApi(application).updateRestrictedContentsAsync(restrictedContents = restrictedContents)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ response ->
        _saveRestrictionContentRes.value = response
      }, { e ->
        _saveRestrictionContentError.value = CommonResponse(e)
      }))
  }


  fun getRestrictionContents(profileId: String) {
    val application: Application = getApplication()
    compositeDisposable.add(API.getApi(application).getRestrictedContents(profileId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ response ->
        _restrictionContentRes.value = response
      }, { e ->
        _restrictionContentError.value = CommonResponse(e = e)
      }))
  }


  @Suppress("UNCHECKED_CAST")
  fun updateRestrictionContents(listProfileId: List<String>) {
    // One request per profile, each emitting the id paired with its data, or the id paired with
    // null if the call failed, so one failure does not end the batch.
    val listError = mutableListOf<Observable<Pair<String, RestrictedContentResponse?>>>()
    listProfileId.forEach {
      listError.add(API.getApi(getApplication()).getRestrictedContents(it)
        .flatMap { model -> Observable.just(Pair(it, model.data)) }
        .onErrorReturnItem(Pair(it, null)) // Return null means error
        .subscribeOn(Schedulers.io()))

    }
    // combineLatest waits until every request has emitted and passes results in the order of
    // listProfileId; with an empty list it completes without emitting, so nothing is posted.
    compositeDisposable.add(Observable.combineLatest(listError) { response -> response.toList() }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // Erasure leaves the cast unchecked at runtime, so pairs with a null second value still
        // reach observers.
        _updateRestrictionContentRes.value = it as List<Pair<String, RestrictedContentResponse>>
      }, {
        // Per-profile failures are already turned into pairs, so null here marks a failure of the
        // combined stream itself.
        _updateRestrictionContentRes.value = null
      }))
  }

}
