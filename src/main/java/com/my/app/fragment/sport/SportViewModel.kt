package com.my.app.fragment.sport

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.my.app.api.API
import com.my.app.fragment.sport.model.KeyItem
import com.my.app.fragment.sport.model.SportConfigResponse
import com.my.app.fragment.sport.model.SportRankingResponse
import com.my.app.fragment.sport.model.SportScheduleResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State the sport page shares with its children (LiveAndVideoFragment, LeagueFragment), scoped to
 * the sport page.
 */
class SportViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set while the child's video list takes focus back, so the tab that loses focus does not
     * treat it as a tab selection.
     */
    var unFocusTabSelectedHandler = false

    /**
     * Set when focus left the child's list upwards (DPAD UP from its top row), so the page sends
     * focus to the tabs.
     */
    var dpadKeyUpFromItemViewRanking = false

    /**
     * A value asks the child to focus its video list once it has been laid out.
     */
    val setFocusListRvSportVideo = MutableLiveData<Boolean>()

    private val _isVideoEmpty = MutableLiveData<Boolean>()

    /**
     * True while the child's video list has nothing to show.
     */
    val isVideoEmpty: LiveData<Boolean> get() = _isVideoEmpty

    /** The leagues of the league page (the sport config); empty when the request fails. */
    val leagues = MutableLiveData<List<SportConfigResponse>>()

    /** The selected league's match days and its matches, each match's key set to its day's key. */
    val schedule = MutableLiveData<Pair<List<KeyItem>, List<SportScheduleResponse>>>()

    /** The selected league's standings. */
    val ranking = MutableLiveData<List<SportRankingResponse>>()

    private val api get() = API.getApi(getApplication())

    private var scheduleJob: Job? = null

    private var rankingJob: Job? = null

    fun showOrHideVideoEmpty(isEmpty: Boolean) {
        _isVideoEmpty.value = isEmpty
    }

    /** The sport config stored under [key] (the tab's menu type): the leagues to show. */
    fun getLeagues(key: String) {
        viewModelScope.launch {
            leagues.value = try {
                api.getSportConfigs(key).data.orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /** Loads the schedule, grouped by day, and the standings of the league [code]. */
    fun getLeagueData(code: String) {
        scheduleJob?.cancel()
        rankingJob?.cancel()
        scheduleJob = viewModelScope.launch {
            val matches = try {
                api.getSportSchedule(code).filter { it.matchDate != null }.sortedBy { it.matchDate }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            // One KeyItem per day, in date order ("yyyy-MM-dd" starts matchDate).
            val days = matches.groupBy { it.matchDate!!.substringBefore(' ') }.values.mapIndexedNotNull { index, dayMatches ->
                dayMatches.forEach { it.key = index }
                dayMatches.first().getMatchDate_2()?.let { KeyItem(it, index) }
            }
            schedule.value = days to matches
        }
        rankingJob = viewModelScope.launch {
            ranking.value = try {
                api.getSportRanking(code)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
