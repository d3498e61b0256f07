package com.my.app.model.profile

/**
 * The rows of the profile form, in display order. isChecked is the USERTYPE switch (true: kid);
 * it lives on the shared constant, so screens reset it.
 */
enum class ProfileInfoConfig {
    AVATAR,
    USERNAME,
    USERTYPE,
    GENDER,
    AGE,
    PIN,
    CHANGE_PIN;

    var isChecked: Boolean? = null
        private set

    @JvmName("updateChecked")
    fun setChecked(checked: Boolean?) {
        isChecked = checked
    }
}
