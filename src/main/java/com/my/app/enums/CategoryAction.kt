package com.my.app.enums

/**
 * Pending actions on the live TV category list: "CATEGORY_WATCHING_ACTION",
 * "CATEGORY_FAVORITE_ACTION" and "CATEGORY_SPECIAL_ACTION".
 */
object CategoryAction {
    private const val CATEGORY_SPECIAL_ACTION = "CATEGORY_SPECIAL_ACTION"

    /**
     * The action left pending after action is requested. A pending special action resets the
     * whole category list, which covers the others, so it is kept; otherwise action replaces the
     * pending one.
     */
    fun getValidCategoryAction(currentAction: String?, action: String): String {
        return if (currentAction == CATEGORY_SPECIAL_ACTION) currentAction else action
    }
}
