/*
 * Holds the result of using a voucher and can reformat its start or expiry timestamp as
 * day/month/year text.
 */
package com.my.app.model.voucher

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

data class VoucherUseModel(
    val success: Boolean,
    @SerializedName("start_date")
    val startDate: String?,
    val expired_date: String,
    val error_code: String,
    val error_string: String,
) {
    fun getDateFormat(isStartDate: Boolean): String? {
        val date = if (isStartDate) this.startDate else this.expired_date
        // A null or empty timestamp gives null instead of a parse attempt.
        if (date.isNullOrEmpty())
            return null
        val inputFormat = "yyyy-MM-dd HH:mm:ss"
        val outputFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(inputFormat, Locale.ENGLISH)
        // Throws ParseException when the text does not start with the input pattern; any trailing
        // characters are ignored.
        val startDateDes = sdf.parse(date)
        val sdf2 = SimpleDateFormat(outputFormat, Locale.ENGLISH)
        return sdf2.format(startDateDes)
    }
}
