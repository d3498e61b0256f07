/*
 * Gson-mapped onboarding screen content: an image string, an info list, a string second button and
 * a structured primary button.
 */
package com.my.app.fragment.onboarding

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OnBoardingInfo(
        @SerializedName("second_button") val secondButton: String?,
        @SerializedName("primary_button") val primaryButton: PrimaryButton?,
        @SerializedName("info") val infos: List<Info>?, val img: String?): Serializable
