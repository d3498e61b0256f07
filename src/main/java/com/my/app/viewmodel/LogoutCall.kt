/*
 * Executes the logout call synchronously, printing any exception instead of rethrowing it.
 */
package com.my.app.viewmodel

import retrofit2.Call

internal suspend fun logoutCall(call: Call<Unit>) {
    try {
        call.execute()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
