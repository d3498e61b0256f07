package com.my.app.fragment.profile

/**
 * What a ProfileInputInfoFragment asks for: the profile name, a new PIN (PIN), a changed PIN
 * (CHANGE_PIN), the new PIN after a forgotten one (FORGOT_PIN), or the PIN of a protected profile
 * before editing it (CONFIRM_PIN) or opening it (VERIFY_PIN). It travels in the fragment's
 * arguments, hence Serializable through Enum.
 */
enum class ProfileInputType {
    NAME,
    PIN,
    CHANGE_PIN,
    FORGOT_PIN,
    CONFIRM_PIN,
    VERIFY_PIN
}
