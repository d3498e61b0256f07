package com.my.app.model.menu

/**
 * The app menu: a top-level JSON array of MenuResponseItem.
 */
class MenuResponse : ArrayList<MenuResponseItem>()
