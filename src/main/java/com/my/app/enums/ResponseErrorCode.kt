package com.my.app.enums

import android.content.Context
import com.my.app.R
import com.my.app.model.common.CommonResponse
import retrofit2.HttpException

/**
 * Error codes the server answers with, and the messages shown for failed responses.
 */
object ResponseErrorCode {
    /** Unauthorised or forbidden: the session is gone and the user is logged out. */
    private val FORCE_LOGOUT_CODES = listOf(401, 403)

    /** Account issues: invalid device (406), deletion requested (409) and deleted account (410). */
    private val ACCOUNT_ISSUES_CODES = listOf(406, 409, 410)

    private const val INVALID_PIN_CODE = 400
    private const val TOO_MANY_ATTEMPTS_CODE = 429
    private const val INVALID_REQUEST_CODE = 400

    /**
     * Null when the request succeeded: no local failure, no error code (0 counts as none) and no
     * message. Otherwise the server's message; without one, the common error text when
     * isShowDefaultMessage is true and an empty string when it is false.
     */
    fun getErrorMessage(response: CommonResponse<*>, context: Context?, isShowDefaultMessage: Boolean = false): String? {
        val errorMessage = response.errorMessage
        val isError = response.e != null || (response.errorCode ?: 0) != 0 || !errorMessage.isNullOrEmpty()
        if (!isError) return null
        if (!errorMessage.isNullOrEmpty()) return errorMessage
        return if (isShowDefaultMessage) context?.getString(R.string.error_common_message) ?: "" else ""
    }

    /**
     * The message of an error read with getCommonErrorInfo, or the common error text when it has
     * none.
     */
    fun getErrorMessage(errorInfo: Triple<Any?, String?, String?>, context: Context?): String? {
        return errorInfo.second?.takeIf { it.isNotEmpty() } ?: context?.getString(R.string.error_common_message)
    }

    fun isInvalidPinCode(errorInfo: Triple<Any?, String?, String?>): Boolean {
        return (errorInfo.first as? Number)?.toInt() == INVALID_PIN_CODE
    }

    fun isIncorrectValidationExcessive(errorCode: Int?, errorHttpException: HttpException?): Boolean {
        return errorCode == TOO_MANY_ATTEMPTS_CODE || errorHttpException?.code() == TOO_MANY_ATTEMPTS_CODE
    }

    fun isUserIssuesErrorCode(errorCode: Int?): Boolean = errorCode in ACCOUNT_ISSUES_CODES

    fun isLockAccountErrorCode(errorCode: Int?): Boolean = errorCode in ACCOUNT_ISSUES_CODES

    fun isForceLogoutErrorCode(errorCode: Int?): Boolean = errorCode in FORCE_LOGOUT_CODES

    fun isPaymentConversionTriggerInvalid(error: Throwable?): Boolean {
        return (error as? HttpException)?.code() == INVALID_REQUEST_CODE
    }
}
