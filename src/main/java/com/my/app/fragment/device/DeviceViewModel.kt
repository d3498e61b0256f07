/*
 * Loads the account's device list and logs out selected other devices through the API, exposing
 * both results as observable values. `requestDeviceList` runs the call on the IO dispatcher and
 * then switches to Main to publish it in `deviceRes`. `logoutOtherDevice` publishes a message
 * resource id to `logoutOtherRes` and, on success, calls `requestDeviceList` again so observers
 * receive the updated list.
 */
package com.my.app.fragment.device

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.my.app.R
import com.my.app.api.API
import com.my.app.fragment.device.model.DeviceResponse
import com.my.app.fragment.device.model.LogoutDeviceItem
import com.my.app.fragment.device.model.LogoutDeviceRequest
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceViewModel(app:Application): BaseViewModel(app) {

    private val _deviceRes = MutableLiveData<DeviceResponse>()
    val deviceRes: LiveData<DeviceResponse> get() = _deviceRes

    /**
     * Holds a string resource id, the success or failure message, rather than the server response.
     */
    val logoutOtherRes = SingleLiveEvent<Int>()

    fun requestDeviceList(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val response = getDeviceList()
            withContext(Dispatchers.Main){
                // Setting `value` needs the main thread, hence the `withContext` switch; a failed
                // request publishes null, so observers must handle a null response.
                _deviceRes.value = response
            }
        }
    }

    private suspend fun getDeviceList(): DeviceResponse? =
        try {
            // Any exception from the request is swallowed and turned into null.
            API.getApi(getApplication()).getDeviceList()
        }catch (e:Exception){ null }

    fun logoutOtherDevice(deviceList: List<LogoutDeviceItem>){
        viewModelScope.launch(Dispatchers.IO) {
            val response = try {
                API.getApi(getApplication()).logoutOtherDevice(LogoutDeviceRequest(deviceList))
            }catch (e:Exception){ null }

            // Null when the request threw or returned null, so only an explicit true counts as
            // success below.
            val isSuccess = response?.isSuccess()
            // `postValue` is used because this still runs on the IO dispatcher.
            logoutOtherRes.postValue(if (isSuccess == true) R.string.logout_success_message else R.string.logout_fail_message)
            if (isSuccess == true)
                // Starts a separate coroutine to reload the list; this coroutine does not wait for
                // it.
                requestDeviceList()
        }
    }

}
