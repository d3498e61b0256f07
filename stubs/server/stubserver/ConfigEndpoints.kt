// Part of the backend stand-in (see StubServer): the geo check, the CMS configs and the version
// check that the start and the shared layer call (API.getGeoAPI, getConfig / getCMSConfigAsync,
// checkVersion); a config that is a list (the sport leagues) answers {"data": [...]} (API.getSportConfigs).
package stubserver

import com.google.gson.JsonObject

/**
 * Where the stand-in places its callers; starts at the "geo" setting of catalogue.json (its country, and its
 * maintenance message if it has one). While [maintenance] holds a message, the geo check answers 511 with it (the
 * service is down). Until [offlineUntil] (epoch millis; "offline_for", seconds from the stand-in's start) the geo check
 * goes unanswered, as with the network down.
 */
class GeoState(var country: String, var maintenance: String? = null, var offlineUntil: Long = 0)

internal fun configEndpoints(server: StubServer) {
    val catalogue = server.data.catalogue
    val geo = catalogue.getAsJsonObject("geo")
    val state = server.keep(GeoState(geo.get("country").asString, geo.get("maintenance")?.asString,
        System.currentTimeMillis() + 1000 * (geo.get("offline_for")?.asLong ?: 0)))

    // GeoResponse: valid for a caller in the home country (the first served one); service_status the
    // catalogue's (1 up) in a served country, 0 elsewhere.
    server.get("/backend/cm/v5/geo-check") { request ->
        if (System.currentTimeMillis() < state.offlineUntil) return@get dropped()
        state.maintenance?.let { return@get fail(511, it) }
        val served = geo.getAsJsonArray("service_countries").map { it.asString }
        ok(JsonObject().apply {
            addProperty("geo_valid", state.country == served.first())
            addProperty("service_status", if (state.country in served) geo.get("service_status").asInt else 0)
            addProperty("geo_country", state.country)
            addProperty("ip_address", request.remoteAddress)
        })
    }

    // ConfigData: the config stored under the key, sent as a JSON string in data.value.
    server.get("/backend/cm/v5/get-config") { request ->
        val key = request.query["key"] ?: return@get fail(400, "Thiếu key", "key")
        val value = catalogue.getAsJsonObject("configs").get(key)
            ?: return@get fail(404, "Không tìm thấy cấu hình", key)
        // A list config (the sport leagues) is sent as the list itself in data (API.getSportConfigs).
        if (value.isJsonArray) return@get ok(JsonObject().apply { add("data", value) })
        val text = if (value.isJsonPrimitive) value.asString else StubServer.gson.toJson(value)
        ok(JsonObject().apply {
            add("data", JsonObject().apply { addProperty("value", text) })
        })
    }

    // A JSON string: the answer of the rule named by the version's prefix ("androidtv_30.5.6").
    server.get("/backend/cm/v5/check-version-dv") { request ->
        val asked = request.query["version"] ?: return@get fail(400, "Thiếu version", "version")
        val name = asked.substringBeforeLast('_')
        val version = parseVersion(asked.substringAfterLast('_'))
            ?: return@get fail(400, "Phiên bản không hợp lệ", asked)
        val rule = catalogue.getAsJsonObject("versions").getAsJsonObject(name)
            ?: return@get fail(404, "Không tìm thấy phiên bản", name)
        fun below(field: String) = rule.has(field) && compare(version, parseVersion(rule.get(field).asString)!!) < 0
        ok(
            when {
                // an update rule: FORCE below the oldest version still served, RECOMMEND below the latest
                rule.has("force_below") || rule.has("recommend_below") -> when {
                    below("force_below") -> "FORCE"
                    below("recommend_below") -> "RECOMMEND"
                    else -> "NONE"
                }
                // a feature switch: on from that version
                else -> if (below("enabled_from")) "FALSE" else "TRUE"
            }
        )
    }
}

private fun parseVersion(text: String): List<Int>? =
    text.split('.').map { it.toIntOrNull() ?: return null }

private fun compare(a: List<Int>, b: List<Int>): Int {
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (diff != 0) return diff
    }
    return 0
}
