package com.my.app.viewmodel.profile

import com.my.app.model.common.CommonResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

suspend fun ProfileViewModel.handleProfileListError(e: Throwable) {
    withContext(Dispatchers.Main) {
        // An HTTP error with code 1995 leaves the list response unchanged
        if (e is HttpException && e.code() == 1995) {
            return@withContext
        }
        // Any other throwable, including other HTTP codes, is wrapped and replaces the list
        // response.
        _listProfileResponse.value = CommonResponse(e)
    }
}
