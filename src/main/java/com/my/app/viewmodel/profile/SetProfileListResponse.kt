/*
 * Publishes a profile list response to the view model's list holder.
 */
package com.my.app.viewmodel.profile

import com.my.app.model.common.CommonResponse
import com.my.app.model.profile.ProfileAccountResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProfileViewModel.setProfileListResponse(response: CommonResponse<ProfileAccountResponse>) {
    // The assignment runs on the main dispatcher, so callers in background coroutines can use
    // this.
    withContext(Dispatchers.Main) {
        _listProfileResponse.value = response
    }
}
