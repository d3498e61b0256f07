package com.my.app.model.account

/**
 * Data of the OTP validation; callers only check the error code.
 */
class ValidateOTPV2Response
