package com.my.app.interfaces

/**
 * Told when a step finishes, so the caller can go on with the next action.
 */
interface IHandleResultAction {
    fun nextActionResult(isSuccess: Boolean, note: String?)
}
