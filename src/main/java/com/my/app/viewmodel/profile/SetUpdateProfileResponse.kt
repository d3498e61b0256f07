/*
 * Stores an update response in the view model's update holder directly.
 */
package com.my.app.viewmodel.profile

import com.my.app.model.common.CommonResponse

fun ProfileViewModel.setUpdateProfileResponse(response: CommonResponse<Unit>) {
    _updateProfileResponse.value = response
}
