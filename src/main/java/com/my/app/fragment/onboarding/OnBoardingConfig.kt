/*
 * Holds Gson-mapped onboarding items for local and global users and picks one of them.
 */
package com.my.app.fragment.onboarding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OnBoardingConfig(
        @SerializedName("local_user") val localUser: Item?,
        @SerializedName("global_user") val globalUser: Item?): Serializable{
    fun getCurrentOnBoardingConfig(isGlobal: Boolean?): Item?{
        // A null isGlobal counts as false, so localUser is returned.
        return if (true == isGlobal) globalUser else localUser
    }
}
