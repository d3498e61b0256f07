// Part of the backend stand-in (see StubServer): the ad network's bid server, as the SDK's
// api.AdApiClient calls it at config_ad_network_host (pointed here through app.server.url).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The tracker calls received, counted by event ("rendered", "viewable", "clicked" …) and by request id. */
class AdState {
    val requests = AtomicInteger()
    val trackers = ConcurrentHashMap<String, AtomicInteger>()
    val trackedRequestIds = ConcurrentHashMap.newKeySet<String>()

    fun trackerCount(event: String): Int = trackers[event]?.get() ?: 0
}

/**
 * - POST /openrtb/bid: a bid request ({"id", "imp": [{"tagid", "banner" | "video" | "native"}]}).
 *   A unit of ads.json answers one seat bid with its house ad (HTML, VAST, or the native answer as a
 *   JSON string in "adm"), its id a fresh request id and ext.url the viewable tracker; any other unit
 *   answers 204 (no fill). 400 without an impression.
 * - GET /openrtb/track/{event}?rid=…: counts the tracker in [AdState]; 204.
 */
internal fun adEndpoints(server: StubServer) {
    val state = server.keep(AdState())

    server.post("/openrtb/bid") { request ->
        val bidRequest = request.json()?.asJsonObject ?: return@post fail(400, "Thiếu yêu cầu", "body")
        val impression = bidRequest.getAsJsonArray("imp")?.firstOrNull()?.asJsonObject
            ?: return@post fail(400, "Thiếu imp", "imp")
        val tagId = impression.get("tagid")?.asString
        val unit = server.data.file("ads.json").asJsonObject.getAsJsonObject("units").getAsJsonObject(tagId ?: "")
            ?: return@post Reply(204, null)
        val requestId = "rid-${state.requests.incrementAndGet()}"
        val markup = if (unit.has("native")) StubServer.gson.toJson(unit.get("native")) else unit.get("markup").asString
        val bid = JsonObject().apply {
            addProperty("id", requestId)
            addProperty("impid", impression.get("id")?.asString ?: "1")
            addProperty("price", unit.get("price").asDouble)
            addProperty("adm", markup.replace("{server}", server.url))
            add("ext", JsonObject().apply { addProperty("url", "${server.url}/openrtb/track/viewable?rid={{REQUEST_ID}}") })
        }
        ok(JsonObject().apply {
            addProperty("id", bidRequest.get("id")?.asString)
            add("seatbid", JsonArray().apply {
                add(JsonObject().apply { add("bid", JsonArray().apply { add(bid) }) })
            })
        })
    }

    server.get("/openrtb/track/{event}") { request ->
        state.trackers.computeIfAbsent(request.params.getValue("event")) { AtomicInteger() }.incrementAndGet()
        request.query["rid"]?.let { state.trackedRequestIds.add(it) }
        Reply(204, null)
    }
}
