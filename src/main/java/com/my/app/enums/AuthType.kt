package com.my.app.enums

/**
 * How the user signs in or registers; the type travels as an Int in the login fragments' arguments.
 */
enum class AuthType(val type: Int) {
    LOGIN_BY_PHONE(1),
    LOGIN_BY_EMAIL(2)
}
