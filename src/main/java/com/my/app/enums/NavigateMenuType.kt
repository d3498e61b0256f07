package com.my.app.enums

/**
 * Menu targets passed to MainActivity.navigateMenu.
 */
object NavigateMenuType {
    const val BACK_HOME = "back_home"
}
