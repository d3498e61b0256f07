package com.my.app.enums

object AppConfigUtils {
    /**
     * The field a profile input view is showing; set as the input view's tag.
     */
    enum class TextInputType {
        NAME,
        PIN,
        INPUT_PIN_AGAIN,
        CONFIRM_PIN,
        FORGOT_PIN,
        PASSWORD,
        OTP
    }
}
