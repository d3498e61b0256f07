// Part of the backend stand-in (see StubServer): the SDK's own servers as its Configuration names
// them (config_ad_network_host and config_analytics_host, pointed here through app.server.url):
// the container of a write key and the tracking ingestion that takes the batch queue's uploads.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream

/**
 * What the SDK's servers received: the container requests, each accepted batch as sent ({"writeKey", "adNetwork": [payloads],
 * "sentAt"}) and the number of refused uploads. [refuseWith] set to an HTTP status (400, 500)
 * refuses every upload with it until it is set back to 0, so a test can watch the SDK keep and
 * send again what was refused.
 */
class TrackingState {
    val containerRequests = AtomicInteger()
    val batches = CopyOnWriteArrayList<JsonObject>()
    val refused = AtomicInteger()

    @Volatile
    var refuseWith: Int = 0

    /** The payloads of all accepted batches, in the order received. */
    fun events(): List<JsonObject> = batches.flatMap { batch -> batch.getAsJsonArray(BATCH_FIELD).map { it.asJsonObject } }

    /** The accepted track payloads' event names. */
    fun trackedEvents(): List<String> = events().filter { it.get("type")?.asString == "track" }.map { it.get("event").asString }
}

private const val BATCH_FIELD = "adNetwork"

/**
 * - GET /container/{writeKey}: the container of tracking.json for a known write key, else 404.
 * - POST /v1/batch: a gzipped (Content-Encoding: gzip) JSON batch with an Authorization header
 *   "<writeKey>@android"; 200 {"success": true} and kept in [TrackingState], 401 without a known
 *   write key, 400 without the payload array, or [TrackingState.refuseWith] when it is set.
 */
internal fun trackingEndpoints(server: StubServer) {
    val state = server.keep(TrackingState())
    val containers = server.data.file("tracking.json").asJsonObject.getAsJsonObject("containers")

    server.get("/container/{writeKey}") { request ->
        state.containerRequests.incrementAndGet()
        containers.getAsJsonObject(request.params.getValue("writeKey"))?.let { ok(it) }
            ?: fail(404, "Unknown write key", request.params.getValue("writeKey"))
    }

    server.post("/v1/batch") { request ->
        val (status, body) = try {
            receiveBatch(request, state, containers.keySet())
        } catch (e: Exception) {
            400 to error(400, "Unreadable batch: $e")
        }
        Reply(status, body)
    }
}

private fun receiveBatch(request: Request, state: TrackingState, writeKeys: Set<String>): Pair<Int, JsonObject> {
    val raw = request.bytes
    val gzipped = request.header("Content-Encoding")?.equals("gzip", ignoreCase = true) == true
    val text = (if (gzipped) GZIPInputStream(raw.inputStream()).readBytes() else raw).toString(Charsets.UTF_8)
    val writeKey = request.header("Authorization")?.substringBefore('@')
    if (writeKey == null || writeKey !in writeKeys) return 401 to error(401, "Unknown write key")
    val batch = JsonParser.parseString(text).asJsonObject
    if (batch.getAsJsonArray(BATCH_FIELD) == null) return 400 to error(400, "No $BATCH_FIELD array")
    state.refuseWith.takeIf { it != 0 }?.let { status ->
        state.refused.incrementAndGet()
        return status to error(status, "Refused")
    }
    state.batches.add(batch)
    return 200 to JsonObject().apply { addProperty("success", true) }
}

private fun error(status: Int, message: String) = JsonObject().apply {
    addProperty("message", message)
    addProperty("http_code", status)
}
