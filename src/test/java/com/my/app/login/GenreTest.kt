package com.my.app.login

import android.view.KeyEvent
import android.view.View
import com.google.gson.JsonParser
import com.my.app.R
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.login.genre.GenreFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.LoginState

/** The genre step after login, for an account still in the guest flow (0912345678 in accounts.json). */
class GenreTest : LoginJobTest() {

    @Test
    fun chooseGenresAfterLogin() {
        // The personalize flow's switch, as the config service serves it.
        server.data.catalogue.getAsJsonObject("configs").add("config_user_flow", JsonParser.parseString("""{"personalize_flow": true}"""))
        val activity = startApp()
        val login = passwordStep(activity, "0912345678")
        type(login, "matkhau123")
        click(login, R.id.btn_login)

        // The genre page comes with its start button focused; OK on it.
        await("the genre page") { shown<GenreFragment>(activity)?.view?.findViewById<View>(R.id.btn_genre_start)?.takeIf { it.hasFocus() } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        // The guest's genres reach the stand-in, and the login goes on to the lobby.
        await("the genres saved") { server.state<LoginState>().accounts["0912345678"]!!.savedGenres }
        assertEquals(listOf("hanh-dong", "hai"), server.state<LoginState>().accounts["0912345678"]!!.savedGenres)
        await("the lobby") { shown<LobbyFragment>(activity) }
    }
}
