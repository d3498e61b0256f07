// Part of the backend stand-in (see StubServer): what the start asks once the geo check passed:
// the left menu (API.getMenu), the screen-saver pages (API.getScreenSaverData) and the profile of
// the signed-in account (UserAPI.getProfile).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The signed-in accounts by access token; the login area adds to it. */
class Sessions(val profiles: MutableMap<String, JsonObject> = java.util.concurrent.ConcurrentHashMap())

internal fun startEndpoints(server: StubServer) {
    val catalogue = server.data.catalogue
    val sessions = server.keep(Sessions())

    // MenuResponse: the menu of the data, each sub menu list kept.
    server.get("/backend/cm/v5/menu") { ok(catalogue.getAsJsonArray("menu")) }

    // RibbonDetailsResponse: the titles marked for the screen saver, page by page.
    server.get("/backend/cm/v5/screen-saver") { request ->
        val page = request.query["page"]?.toIntOrNull() ?: 0
        val size = 10
        val titles = catalogue.getAsJsonArray("titles").filter { it.asJsonObject.get("screen_saver")?.asBoolean == true }
        ok(JsonObject().apply {
            add("items", JsonArray().apply { titles.drop(page * size).take(size).forEach { add(it) } })
            add("metadata", JsonObject().apply {
                addProperty("page", page)
                addProperty("limit", size)
                addProperty("total", titles.size)
            })
        })
    }

    // Profile: the account of the bearer token; 401 without a known one.
    server.get("/backend/user/profile") { request ->
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
        sessions.profiles[token ?: ""]?.let { ok(it) } ?: fail(401, "Vui lòng đăng nhập", code = 401)
    }
}
