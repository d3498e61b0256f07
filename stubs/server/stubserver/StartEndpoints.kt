// Part of the backend stand-in (see StubServer): what the start asks once the geo check passed:
// the left menu (API.getMenu), the screen-saver pages (API.getScreenSaverData), the profile of the
// signed-in account (UserAPI.getProfile), the guest login (UserAPI.getUserAnonymous), the user-type
// banner (API.getAdsBanner), the home-screen recommendations (API.getHomeRecommendationAsync) and
// the promotion permission (BillingAPI.getPromotionPermissionConfig).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The signed-in accounts by access token (the login area adds to it) and the guests' tokens. */
class Sessions(
    val profiles: MutableMap<String, JsonObject> = java.util.concurrent.ConcurrentHashMap(),
    val guests: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
)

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

    // GuestUser: a guest token for the device; the anonymous id stays the same for a device.
    server.post("/backend/user/login/anonymous") { request ->
        val deviceId = request.form["device_id"]?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "Thiếu device_id", "device_id")
        val anonymousId = "anon-" + java.util.UUID.nameUUIDFromBytes(deviceId.toByteArray()).toString()
        val token = "guest-" + java.util.UUID.randomUUID()
        sessions.guests[token] = anonymousId
        ok(JsonObject().apply {
            addProperty("access_token", token)
            addProperty("anonymous_id", anonymousId)
        })
    }

    // Ads: the user-type banner of the data for a guest or a signed-in account.
    server.get("/backend/cm/v5/kplus/bannertype") { request ->
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: ""
        val banners = catalogue.getAsJsonObject("user_type_banner")
        ok(banners.get(if (sessions.profiles.containsKey(token)) "account" else "guest"))
    }

    // RecommendationResponse: the home-screen channel with the first titles of the data.
    server.get("/backend/cm/v5/shp/androidtv") {
        ok(JsonObject().apply {
            addProperty("channel_id", "home")
            add("items", JsonArray().apply {
                catalogue.getAsJsonArray("titles").take(5).forEach { title ->
                    add(JsonObject().apply {
                        addProperty("id", title.asJsonObject.get("id").asString)
                        addProperty("type", title.asJsonObject.get("type").asInt)
                        addProperty("is_live", 0)
                    })
                }
            })
        })
    }

    // CommonResponse<ClientConfig>: the promotion of the data, none when it holds none; or the one
    // of the payment area (PaymentState) while a test has switched it on.
    server.get("/backend/billing/prom/tv/auto-active/permission") { request ->
        val promotion = server.state<PaymentState>().promotionFor(request.query["device_uuid"]) ?: catalogue.get("promotion")
        ok(JsonObject().apply { promotion?.let { add("data", it) } })
    }

    // Profile: the account of the bearer token; 401 without a known one.
    server.get("/backend/user/profile") { request ->
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
        sessions.profiles[token ?: ""]?.let { ok(it) } ?: fail(401, "Vui lòng đăng nhập", code = 401)
    }
}
