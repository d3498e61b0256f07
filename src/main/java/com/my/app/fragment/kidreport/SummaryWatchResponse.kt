/*
 * Gson model of a watch summary reply: an error code, an error message and an optional
 * SummaryResult.
 */
package com.my.app.fragment.kidreport

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SummaryWatchResponse(
  @SerializedName("error_code")
  val errorCode: Int,
  @SerializedName("result")
  val summaryResult: SummaryResult?,
  @SerializedName("error_message")
  val errorMessage: String?
) : Serializable
