/*
 * Serializable pair of a date string and a duration, both nullable.
 */
package com.my.app.fragment.kidreport

import java.io.Serializable

data class SummaryDetail(val date: String?, val duration: Int?) : Serializable {
}
