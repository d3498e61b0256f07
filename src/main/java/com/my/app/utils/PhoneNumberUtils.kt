package com.my.app.utils

/*
 * Phone numbers typed on the login, sign-up and forgot-password screens. The screens show the
 * country code ("+84" by default, or "+1") beside the field; every code other than "+1" is taken
 * as Vietnam. A Vietnamese mobile number is 0 + 9 digits whose first digit is 3, 5, 7, 8 or 9
 * (e.g. 0912345678); it may also come as 912345678, 84912345678 or +84912345678. A US number is 10
 * digits whose area code starts with 2 to 9. When isLoginByPhone is false the value is an email
 * and is left as it is.
 */

private const val US_PHONE_CODE = "+1"
private val VN_MOBILE = Regex("[35789]\\d{8}")
private val US_PHONE = Regex("[2-9]\\d{9}")

private fun isVNCode(phoneCode: String?): Boolean = phoneCode != US_PHONE_CODE

/**
 * The 9 significant digits of a Vietnamese number without 0, 84 or +84 in front, or null when
 * phone is not a Vietnamese mobile number.
 */
private fun vnSignificantNumber(phone: String): String? {
    val digits = phone.trim().removePrefix("+")
    val significant = when {
        digits.startsWith("0") -> digits.substring(1)
        digits.length == 11 && digits.startsWith("84") -> digits.substring(2)
        else -> digits
    }
    return significant.takeIf { VN_MOBILE.matches(it) }
}

/**
 * True when phone is a valid mobile number of phoneCode's country. An email (isLoginByPhone false)
 * is not checked here.
 */
fun validateVNPhoneNumber(phone: String, isLoginByPhone: Boolean, phoneCode: String?): Boolean {
    if (!isLoginByPhone) return true
    return if (isVNCode(phoneCode)) {
        vnSignificantNumber(phone) != null
    } else {
        US_PHONE.matches(phone.trim())
    }
}

@JvmName("validateVNPhoneNumberOf")
fun String.validateVNPhoneNumber(isLoginByPhone: Boolean, phoneCode: String?): Boolean =
    validateVNPhoneNumber(this, isLoginByPhone, phoneCode)

/**
 * The username sent to the server: a Vietnamese number in its 10-digit 0 form (84912345678 gives
 * 0912345678), a US number trimmed, an email unchanged. A value that is no valid Vietnamese
 * number is only trimmed.
 */
fun generatePhoneNumberRequest(phone: String, isLoginByPhone: Boolean, phoneCode: String?): String {
    if (!isLoginByPhone) return phone
    if (!isVNCode(phoneCode)) return phone.trim()
    return vnSignificantNumber(phone)?.let { "0$it" } ?: phone.trim()
}

@JvmName("generatePhoneNumberRequestOf")
fun String.generatePhoneNumberRequest(isLoginByPhone: Boolean, phoneCode: String?): String =
    generatePhoneNumberRequest(this, isLoginByPhone, phoneCode)

/**
 * The number as shown next to the country code. With isLoginByPhone (isShowFix0) true a Vietnamese
 * number always shows its leading 0, whichever form it came in (912345678 or 84912345678 show as
 * 0912345678); anything else is shown unchanged.
 */
fun vnPhoneNumberFormat(phone: String, isLoginByPhone: Boolean, phoneCode: String?): String {
    if (!isLoginByPhone || !isVNCode(phoneCode)) return phone
    return vnSignificantNumber(phone)?.let { "0$it" } ?: phone
}

@JvmName("vnPhoneNumberFormatOf")
fun String.vnPhoneNumberFormat(isShowFix0: Boolean, contryCode: String?): String =
    vnPhoneNumberFormat(this, isShowFix0, contryCode)
