/*
 * Times a ping to the CDN host named by the link's sn parameter. If the ping succeeds and a user
 * IP is stored, it records that time through SegmentManager.
 */
package com.my.app.viewmodel

import com.my.app.SegmentManager
import com.my.app.commons.PreferencesUtils
import com.my.app.utils.GeneralUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.setTrackingTime(linkPlay: String?) {
    val sn = GeneralUtils.getValueUrl(linkPlay, "sn")
    if (sn.isNullOrEmpty()) return
    val url = "https://" + sn + ".cdn.example"
    val startTime = System.currentTimeMillis()
    val pingOK = withContext(Dispatchers.Default) { isPingOk(url) }
    if (pingOK) {
        val userInfo = PreferencesUtils.getString(getApplication(), "com.vieon.tv.pref.SF_USER_IP")
        // The time is taken after the preference read, so it includes that read; a start of 1000
        // ms and a now of 1250 ms gives 250.
        val endTime = System.currentTimeMillis() - startTime
        val timeSegmentPing =  endTime
        if (userInfo != null) {
            SegmentManager(getApplication()).setTrackingResponseTime(userInfo, sn, timeSegmentPing)
        }
    }
}
