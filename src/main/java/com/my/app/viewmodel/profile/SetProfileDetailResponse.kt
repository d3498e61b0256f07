/*
 * Assigns a detail response to the view model's profile-detail holder on the calling thread.
 */
package com.my.app.viewmodel.profile

import com.my.app.model.common.CommonResponse
import com.my.app.model.profile.ProfileDetailAccountResponse

fun ProfileViewModel.setProfileDetailResponse(response: CommonResponse<ProfileDetailAccountResponse>) {
    _profileDetailResponse.value = response
}
