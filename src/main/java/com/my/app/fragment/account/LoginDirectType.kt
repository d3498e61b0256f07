package com.my.app.fragment.account

import androidx.annotation.StringRes
import com.my.app.R

/**
 * The ways to sign in offered by the account page, in list order. RULE is not a row: it stands for
 * the terms button below the list, so the selection stream can tell that focus left the options.
 */
enum class LoginDirectType(@StringRes val titleRes: Int) {
    LOGIN_BY_PHONE(R.string.login_by_phone),
    LOGIN_BY_QR(R.string.login_by_qr),
    LOGIN_BY_EMAIL(R.string.login_by_email),
    RULE(R.string.login_rule)
}
