package com.my.app.model.ribbon

/**
 * A menu entry of a ribbon; no caller reads its fields yet.
 */
class Menu
