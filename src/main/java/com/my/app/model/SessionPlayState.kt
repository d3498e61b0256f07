package com.my.app.model

/**
 * Outcome of the session-play calls, posted by SessionPlayViewModel.
 */
sealed class SessionPlayState {
    data class InitSuccess(val isSuccess: Boolean) : SessionPlayState()
    data class ConcurrentScreens(val error: ConcurrentScreensError) : SessionPlayState()
    object RefreshSuccess : SessionPlayState()
    object DeleteSuccess : SessionPlayState()
}
