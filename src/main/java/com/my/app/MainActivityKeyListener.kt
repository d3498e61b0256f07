/*
 * View.OnKeyListener that keeps a row, its presenter holder, a payload, game-show utils and a Ref,
 * and hands every key event with them to MainActivity.handleOnKey.
 */
package com.my.app

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import com.my.app.fragment.gameShow.GameShowRowUtils
import kotlin.jvm.internal.Ref

class MainActivityKeyListener(
    private val activity: MainActivity,
    private val row: Row,
    private val ref: Ref.ObjectRef<*>,
    private val payload: Any?,
    private val utils: GameShowRowUtils,
    private val holder: Presenter.ViewHolder
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true tells Android the key was consumed, which stops further dispatch.
        return MainActivity.handleOnKey(
            activity,
            row,
            ref,
            payload,
            utils,
            holder,
            view,
            keyCode,
            event,

        )
    }
}
