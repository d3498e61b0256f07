/*
 * Holds a payment callback result whose fields default to empty strings, zero or null, and turns
 * its raw dates and transaction reference into display strings.
 */
package com.my.app.model.payment

import com.my.app.player.utils.Utils
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class PaymentCallBackGgResponse(
    val amount: Double? = null,
    val error_code: String = "",
    val error_string: String = "",
    val start_date: String? = null,
    val expiry_date: String? = null,
    val message: String = "",
    val duration_type: String = "",
    val package_duration: Int = 0,
    val package_group_id: Int = 0,
    val package_id: Int = 0,
    val package_name: String = "",
    val status: Int = 0,
    val txn_ref: String = "",
    val display_duration: String = "",
    val recurring: Int=0
):Serializable{
     // Falls back to today's date when no start date is set
     @Throws(ParseException::class)
     fun getStartDate(): String {
        // A non-empty start date goes through Utils.formatDate, which may throw ParseException.
        return if (!start_date.isNullOrEmpty()) {
            Utils.formatDate(
                start_date ?: "",
                ""
            )
        } else {
            // Locale.ENGLISH keeps the day/month/year digits the same whatever the device
            // language.
            val calendar = Calendar.getInstance()
            SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.time)
        }
    }

     fun getTransactionRef(): String {
        // Prefixes a non-empty reference with #, so ABC12 becomes #ABC12; an empty reference gives
        // an empty string, never null.
        return txn_ref.takeIf { it.isNotEmpty() }?.let {
            "#"+it
        } ?: ""
    }

     @Throws(ParseException::class)
     fun getExpiredDate(): String? {
        // Unlike the start date, there is no fallback here: a null or empty expiry date gives
        // null.
        return expiry_date?.takeIf { it.isNotEmpty() }?.let {
            Utils.formatDate(it,"")
        }
    }
}
