/*
 * Wraps a single SMSData under the field named data.
 */
package com.my.app.model.payment

data class SMSDataModel(
    val data: SMSData
)
