/*
 * Sends an update for one profile through the remote data source and returns its Unit-typed
 * response.
 */
package com.my.app.viewmodel.profile

import com.my.app.model.common.CommonResponse
import com.my.app.model.profile.UpdateProfileAccountRequest

suspend fun ProfileViewModel.requestUpdateProfile(
    profileId: String,
    request: UpdateProfileAccountRequest
): CommonResponse<Unit> {
    return remoteDataSource.requestUpdateProfile(profileId, request)
}
