package com.my.app.model.ribbon.details

/**
 * A menu entry of a ribbon; no caller reads its fields yet.
 */
class Menu
