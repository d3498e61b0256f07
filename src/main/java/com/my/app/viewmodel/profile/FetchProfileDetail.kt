/*
 * Passes the profile id to the remote data source and returns its detail response as given.
 */
package com.my.app.viewmodel.profile

import com.my.app.model.common.CommonResponse
import com.my.app.model.profile.ProfileDetailAccountResponse

suspend fun ProfileViewModel.fetchProfileDetail(profileId: String): CommonResponse<ProfileDetailAccountResponse> {
    return remoteDataSource.requestGetDetailProfile(profileId)
}
