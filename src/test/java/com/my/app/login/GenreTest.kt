package com.my.app.login

import android.view.View
import com.my.app.R
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.login.genre.GenreFragment
import com.my.app.model.user.UserFlowConfigInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.LoginState

/** The genre step after login, for an account still in the guest flow (0912345678 in accounts.json). */
class GenreTest : LoginJobTest() {

    @Test
    fun chooseGenresAfterLogin() {
        // The personalize flow's switch; nothing in the build sets it, so the test turns it on.
        UserFlowConfigInfo.personalizeFlowConfig = true
        try {
            val activity = startApp()
            val login = passwordStep(activity, "0912345678")
            type(login, "matkhau123")
            click(login, R.id.btn_login)

            val page = await("the genre page") { shown<GenreFragment>(activity)?.view?.takeIf { it.isShown } }
            click(page, R.id.btn_genre_start)

            // The guest's genres reach the stand-in, and the login goes on to the lobby.
            await("the genres saved") { server.state<LoginState>().accounts["0912345678"]!!.savedGenres }
            assertEquals(listOf("hanh-dong", "hai"), server.state<LoginState>().accounts["0912345678"]!!.savedGenres)
            await("the lobby") { shown<LobbyFragment>(activity) }
        } finally {
            UserFlowConfigInfo.personalizeFlowConfig = false
        }
    }
}
