/*
 * Gson model holding a total duration and its per-date details.
 */
package com.my.app.fragment.kidreport

import com.google.gson.annotations.SerializedName

data class SummaryResult(
  @SerializedName("total_duration")
  val totalDuration: Int?,
  val details: List<SummaryDetail>?
) {
}
