package com.my.app.login

import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.login.loginByPhone.PhoneLoginFragment

/** The steps the login tests share, by the remote's keys: the login hub from the menu, the on-screen keyboard and the pages' buttons. */
abstract class LoginJobTest : JobTest() {

    /** Opens the account page from the menu by keys and waits for its focused first option. */
    fun openLoginHub(activity: MainActivity): AccountFragment {
        openMenuItem(activity, "Tài khoản")
        val account = await("the account page") { shown<AccountFragment>(activity) }
        await("the first login option focused") {
            account.view?.findViewById<RecyclerView>(R.id.rvListLogin)?.findViewHolderForAdapterPosition(0)?.itemView?.hasFocus()
        }
        return account
    }

    /** From the hub's focused first option (phone), OK opens the phone login page; waits for its keyboard. */
    fun choosePhoneLogin(activity: MainActivity): View {
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        return await("the phone login page's keyboard") {
            shown<PhoneLoginFragment>(activity)?.view?.takeIf { keys(it).isNotEmpty() }
        }
    }

    /** From the login hub, the phone login page at its password step for [phone]. */
    fun passwordStep(activity: MainActivity, phone: String): View {
        openLoginHub(activity)
        val page = choosePhoneLogin(activity)
        type(page, phone)
        click(page, R.id.btn_next)
        await("the password step") { page.findViewById<View>(R.id.txt_password)?.isShown }
        return page
    }

    /** Types a new [password] and its confirmation, each confirmed with "next". */
    fun newPassword(page: View, password: String) {
        type(page, password)
        click(page, R.id.btn_next)
        type(page, password)
        click(page, R.id.btn_next)
    }

    /** The keys of the on-screen keyboard under [root]. */
    fun keys(root: View): List<View> {
        fun walk(v: View): List<View> = when {
            v.tag is KeyItemInfo -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return root.findViewById<CustomKeyboard>(R.id.v_keyboard)?.let { walk(it) } ?: emptyList()
    }

    /** The activity that shows [this] view. */
    private val View.activity: MainActivity
        get() = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<MainActivity>().first()

    /** Types [text] on the on-screen keyboard under [root]: the D-pad to each character's key, OK on it. */
    fun type(root: View, text: String) {
        text.forEach { c ->
            // A step's keyboard is drawn anew when the step shows, so the key may come a moment later.
            val key = await("the key '$c'", 5_000) {
                keys(root).firstOrNull { (it.tag as KeyItemInfo).text.equals(c.toString(), ignoreCase = true) }
            }
            moveFocusTo(root.activity, key)
            press(root.activity, KeyEvent.KEYCODE_DPAD_CENTER)
        }
        idle(100)
    }

    /** The D-pad to the page's button [id], OK on it. */
    fun click(root: View, id: Int) {
        moveFocusTo(root.activity, root.findViewById<Button>(id))
        press(root.activity, KeyEvent.KEYCODE_DPAD_CENTER)
        idle(100)
    }
}
