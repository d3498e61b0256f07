package com.my.app.fragment.sport

/**
 * What a sport page asks the main screen to change around it, through
 * BannerViewModel.updateMainBorder: show or hide the main border, or bring the menu back.
 */
enum class SportUpdateMainView {
    SHOW_MAIN_BORDER,
    HIDE_MAIN_BORDER,
    SHOW_MAIN_MENU
}
