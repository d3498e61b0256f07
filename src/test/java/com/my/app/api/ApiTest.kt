/*
 * Each test starts a fresh StubServer and points ApiGenerator at its url through a system
 * property, with a guest token stored in preferences; the property is cleared and the server
 * stopped afterwards. The tests make blocking Retrofit and RxJava calls through UserAPI and API,
 * checking which token gets a profile and how API.parseError turns failures into ErrorResponse
 * values.
 */
package com.my.app.api

import com.google.gson.JsonObject
import com.my.app.commons.PreferencesUtils
import com.my.app.model.ErrorResponse
import com.my.app.user.UserManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import stubserver.Sessions
import stubserver.StubServer

/** The API layer against the backend stand-in: the setting, the tokens it sends, the error rules. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {

    private lateinit var server: StubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start()
        // Set before any API is built in a test, so every call in it goes to this server's url.
        System.setProperty(ApiGenerator.SERVER_URL_PROPERTY, server.url)
        // Only the guest token is stored, so isLogin is false until SF_TOKEN_USER is written.
        PreferencesUtils.putString(context, PreferencesUtils.SF_TOKEN_USER_NOT, "guest-token")
    }

    @After
    fun stopServer() {
        // Cleared before stopping, so a later test cannot pick up the url of a stopped server.
        System.clearProperty(ApiGenerator.SERVER_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun signedInUserReachesTheStandInWithItsToken() {
        // The profile is keyed by the token, so only a request carrying "user-token" gets u-1; the
        // guest call gets 401.
        server.state<Sessions>().profiles["user-token"] = JsonObject().apply {
            addProperty("id", "u-1")
            addProperty("given_name", "An")
        }
        assertFalse(UserManager(context).isLogin())
        // The cast throws if the call succeeded or failed without an HTTP error, so the test fails
        // in those cases too.
        val guestCall = runCatching { UserAPI.getUserApi(context).getProfile().blockingFirst() }
        assertEquals(401, (guestCall.exceptionOrNull() as HttpException).code())

        // A new UserAPI is obtained after the token is written, and its request carries the user's
        // token.
        PreferencesUtils.putString(context, PreferencesUtils.SF_TOKEN_USER, "user-token")
        assertTrue(UserManager(context).isLogin())
        assertEquals("u-1", UserAPI.getUserApi(context).getProfile().blockingFirst().id)
    }

    @Test
    fun parseErrorReadsTheErrorBodyAndKeepsItsDefaults() {
        // The `!!` fails the test if the config request succeeds; for the missing key the error
        // body gives code 404 and echoes the key as data.
        val missing = runCatching { API.getApi(context).getConfig("no-such-key").blockingFirst() }.exceptionOrNull()!!
        val error = API.parseError(missing)
        assertEquals(404, error.error)
        assertEquals("no-such-key", error.data)
        assertEquals("Không tìm thấy cấu hình", error.message)

        // A body that is no JSON keeps the defaults; a plain failure gives its own message.
        val notJson = HttpException(Response.error<Any>(500, "oops".toResponseBody("text/plain".toMediaType())))
        // The plain-text body "oops" cannot be parsed, so the default message is kept.
        assertEquals("An error occurred", API.parseError(notJson).message)
        // A failure with no HTTP response gives the exception's own message.
        assertEquals("offline", API.parseError(java.io.IOException("offline")).message)

        // The one server wording that is shown in other words.
        val body = """{"message":"Số điện thoại không đúng định dạng","http_code":400,"data":"phone"}"""
        val phone = HttpException(Response.error<Any>(400, body.toResponseBody("application/json".toMediaType())))
        // The expected value also holds the type "error" and code 400, with the server's wording
        // replaced.
        assertEquals(ErrorResponse("error", 400, "Số điện thoại không đúng. Vui lòng nhập lại"), API.parseError(phone))
    }
}
