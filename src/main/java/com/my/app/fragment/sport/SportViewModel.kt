package com.my.app.fragment.sport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State the sport page shares with its LiveAndVideoFragment child, scoped to the sport page.
 */
class SportViewModel : ViewModel() {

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

    fun showOrHideVideoEmpty(isEmpty: Boolean) {
        _isVideoEmpty.value = isEmpty
    }
}
