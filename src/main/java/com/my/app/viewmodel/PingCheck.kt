/*
 * Passes the given URL to requestPingCDN and returns its Boolean result.
 */
package com.my.app.viewmodel

internal suspend fun MainViewModel.isPingOk(url: String): Boolean {
    return requestPingCDN(url)
}
