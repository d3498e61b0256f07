package com.my.app.model

/**
 * Error body of the older endpoints: {"data": ..., "error": ..., "message": ...}. The argument
 * order is data, error code, message.
 */
data class ErrorResponse(
    val data: String?,
    val error: Int?,
    val message: String?
)
