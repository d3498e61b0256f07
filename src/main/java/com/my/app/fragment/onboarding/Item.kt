/*
 * Gson-mapped onboarding entry read from the JSON keys is_show_toggle and onboarding_info; both
 * values are nullable.
 */
package com.my.app.fragment.onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Item(
    @SerializedName("is_show_toggle")
    val isShowToggle: Boolean?,
    @SerializedName("onboarding_info")
    val onBoardingInfo: OnBoardingInfo?
): Serializable
