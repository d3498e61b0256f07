// Part of the backend stand-in (see StubServer): live TV. The channels of catalogue.json
// ("channels": id, title, slug, odr, category, is_premium, highlight, logo, link and a daily
// schedule of [start "HH:mm", title]) make the channel list, the live page and its ribbons (one per
// category, plus favourites and recently watched), the broadcasting rows, each channel's EPG for a
// day and its detail. Favourites and recently watched are kept per signed-in account.
//
// - GET /backend/cm/v5/livetv/list?page=N: ListLiveByCategory, 10 channels a page by odr (API.getChannelList).
// - GET /backend/cm/v5/livetv/page: the live page (API.getLivePage); GET /backend/cm/v5/page_ribbons/{id}:
//   its ribbons, type 102 favourites, 103 recently watched, 1 a category (API.getLivePageRibbons).
// - GET /backend/cm/v5/ribbon/{id}[?page&limit]: a category ribbon's channels ("lr-" ids) or a
//   broadcasting ribbon's programmes on air ("lb-" ids) (API.getLivePageRibbonsDetails, getLiveBroadcastingByRibbon).
// - GET /backend/cm/v5/livetv/highlight, /backend/cm/v5/livetv/epg/highlight: the channels marked
//   highlight and their programmes on air; GET /backend/cm/v5/livetv/epg/broadcasting: the
//   programmes on air by category (API.getHighlightLiveTVPage, getHighlightBroadcastingPage, getLiveBroadcasting).
// - GET /backend/cm/v5/livetv/epg?livetv_id&str_date=yyyy-MM-dd: the day's programmes (API.getEPGRx).
// - GET /backend/cm/v5/livetv/detail/{id}, POST /backend/cm/v5/slug/livetv/detail (livetv_slug):
//   LiveTv; a premium channel's play_links only for a premium account (API.channelDetail, getEpgDetail).
// - POST /backend/cm/activity/livetv/favorite/add (livetv_ids, a JSON array): toggles each channel in
//   the account's favourites; GET …/favorite/list (API.addwatchlaterLive, getLiveByCategoryFav).
// - POST /backend/cm/activity/livetv/watched/add (livetv_ids): moves the channels to the front of the
//   account's recently watched (at most 20); GET …/watched/list (API.addLiveTVRecentWatch, getRecentWatchedLiveTv).
// - GET /backend/cm/v5/kplus/validate/{user_id}?livetv_id: {"data":{"permission","expired_time"}},
//   permission 1 for a signed-in premium account, valid for an hour (API.validateKPlusInfo).
// The livestream events of live.json ("events": id, title, slug, is_premium, starts_in and
// duration in seconds from the stand-in's start, link, image; "livestream_pages": a livestream
// menu id and its ribbons of event ids):
// - GET /backend/cm/v5/events/{id}: LiveStream, is_live / is_coming_soon / str_to_time from the
//   clock; permission 206 and play_links while live, for a free event or a premium account
//   (API.getLivestreamEvents2, getLiveStreamInfo, getLiveStreamEvents).
// - GET /backend/cm/v5/events/metadata/{id}: LiveStreamStatusModel, status 0 coming, 1 live, 2
//   ended (API.getStatusLiveStream).
// - GET /backend/cm/v5/page_ribbons/{id} for a livestream page id: its ribbons with their events
//   (API.getLiveStreamPageRibbons).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** Favourite and recently watched channel ids by account id, newest first. */
class LiveActivity(
    val favorites: MutableMap<String, MutableList<String>> = ConcurrentHashMap(),
    val watched: MutableMap<String, MutableList<String>> = ConcurrentHashMap()
)

private const val LIVE_PAGE_ID = "live-page"
private const val PAGE_SIZE = 10
private const val WATCHED_MAX = 20

internal fun liveEndpoints(server: StubServer) {
    val channels: List<JsonObject> = server.data.catalogue.getAsJsonArray("channels")
        .map { it.asJsonObject }.sortedBy { it.get("odr").asInt }
    val activity = server.keep(LiveActivity())

    fun account(request: Request): JsonObject? {
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return server.state<Sessions>().profiles[token]
    }
    fun accountId(request: Request): String? = account(request)?.get("id")?.asString
    fun isPremiumAccount(request: Request) = account(request)?.get("is_premium")?.asInt == 1
    fun channel(id: String?) = channels.firstOrNull { it.get("id").asString == id }
    fun categories() = channels.map { it.get("category").asString }.distinct()
    fun categoryId(prefix: String, name: String) = prefix + channels.first { it.get("category").asString == name }.get("slug").asString

    /** A channel as Item (model.live.details.Item). */
    fun item(channel: JsonObject, request: Request) = JsonObject().apply {
        addProperty("id", channel.get("id").asString)
        addProperty("title", channel.get("title").asString)
        addProperty("slug", channel.get("slug").asString)
        addProperty("odr", channel.get("odr").asInt)
        addProperty("is_premium", channel.get("is_premium").asInt)
        addProperty("is_favorite", accountId(request)?.let { activity.favorites[it] }?.contains(channel.get("id").asString) == true)
        addProperty("type", 5)
        add("images", JsonObject().apply { addProperty("livetv_logo_dark", channel.get("logo").asString) })
    }

    /** The programmes of [channel] on the day of [day] (local time), each ending at the next start. */
    fun epg(channel: JsonObject, day: Calendar): JsonArray {
        val schedule = channel.getAsJsonArray("schedule").map { it.asJsonArray }
        val starts = schedule.map { slot ->
            val (hour, minute) = slot[0].asString.split(":").map { it.toInt() }
            (day.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis / 1000
        }
        val dayEnd = (day.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }.let {
            it.set(Calendar.HOUR_OF_DAY, 0); it.set(Calendar.MINUTE, 0); it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0); it.timeInMillis / 1000
        }
        return JsonArray().apply {
            schedule.forEachIndexed { i, slot ->
                val start = starts[i]
                val end = starts.getOrNull(i + 1) ?: dayEnd
                val now = System.currentTimeMillis() / 1000
                add(JsonObject().apply {
                    addProperty("id", "${channel.get("id").asString}-$start")
                    addProperty("title", slot[1].asString)
                    addProperty("slug", channel.get("slug").asString)
                    addProperty("time_start", start)
                    addProperty("time_end", end)
                    addProperty("duration", end - start)
                    addProperty("is_premium", channel.get("is_premium").asInt)
                    addProperty("is_live", if (now in start until end) 1 else 0)
                    addProperty("type", 7)
                    add("more_info", JsonObject().apply {
                        addProperty("id", channel.get("id").asString)
                        addProperty("title", channel.get("title").asString)
                    })
                    add("images", JsonObject().apply { addProperty("thumbnail_v4", channel.get("logo").asString) })
                })
            }
        }
    }

    fun onAir(channel: JsonObject): JsonObject? {
        val now = System.currentTimeMillis() / 1000
        return epg(channel, Calendar.getInstance()).map { it.asJsonObject }
            .firstOrNull { now >= it.get("time_start").asLong && now < it.get("time_end").asLong }
    }

    /** ListLiveByCategory: page [request]'s "page" of [items], [limit] a page unless it asks its own "limit". */
    fun page(items: List<JsonObject>, request: Request, limit: Int = request.query["limit"]?.toIntOrNull() ?: PAGE_SIZE) = JsonObject().apply {
        val page = request.query["page"]?.toIntOrNull() ?: 0
        add("items", JsonArray().apply { items.drop(page * limit).take(limit).forEach { add(it) } })
        add("metadata", JsonObject().apply {
            addProperty("page", page)
            addProperty("limit", limit)
            addProperty("total", items.size)
        })
    }

    fun ids(request: Request): List<String> = request.form["livetv_ids"]?.let { raw ->
        runCatching { JsonParser.parseString(raw).asJsonArray.map { it.asString } }.getOrElse { raw.split(',') }
    }.orEmpty().map { it.trim() }.filter { channel(it) != null }

    fun detail(channel: JsonObject?, request: Request): Reply {
        channel ?: return fail(404, "Không tìm thấy kênh")
        val allowed = channel.get("is_premium").asInt == 0 || isPremiumAccount(request)
        return ok(item(channel, request).apply {
            onAir(channel)?.let {
                addProperty("programme_id", it.get("id").asString)
                addProperty("programme_title", it.get("title").asString)
            }
            if (allowed) add("play_links", JsonObject().apply {
                add("h264", JsonObject().apply { addProperty("hls", channel.get("link").asString) })
            })
        })
    }

    server.get("/backend/cm/v5/livetv/list") { request ->
        ok(page(channels.map { item(it, request) }, request, PAGE_SIZE))
    }

    server.get("/backend/cm/v5/livetv/page") {
        ok(JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", LIVE_PAGE_ID)
                addProperty("name", "Truyền hình")
                addProperty("type", 0)
            })
        })
    }

    val live = server.data.file("live.json").asJsonObject
    val startedAt = System.currentTimeMillis() / 1000
    val events: List<JsonObject> = live.getAsJsonArray("events").map { it.asJsonObject }
    fun event(id: String?) = events.firstOrNull { it.get("id").asString == id }
    fun eventStart(event: JsonObject) = startedAt + event.get("starts_in").asLong
    fun eventEnd(event: JsonObject) = eventStart(event) + event.get("duration").asLong
    /** 0 coming, 1 live, 2 ended. */
    fun eventStatus(event: JsonObject): Int {
        val now = System.currentTimeMillis() / 1000
        return if (now < eventStart(event)) 0 else if (now < eventEnd(event)) 1 else 2
    }
    fun eventItem(event: JsonObject) = JsonObject().apply {
        addProperty("id", event.get("id").asString)
        addProperty("title", event.get("title").asString)
        addProperty("slug", event.get("slug").asString)
        addProperty("type", 8)
        addProperty("is_premium", event.get("is_premium").asInt)
        addProperty("is_live", if (eventStatus(event) == 1) 1 else 0)
        addProperty("is_coming_soon", if (eventStatus(event) == 0) 1 else 0)
        addProperty("str_to_time", eventStart(event))
        add("images", JsonObject().apply {
            addProperty("carousel_tv_v4_ntc", event.get("image").asString)
            addProperty("thumbnail_v4", event.get("image").asString)
        })
    }

    server.get("/backend/cm/v5/events/{id}") { request ->
        val event = event(request.params["id"]) ?: return@get fail(404, "Không tìm thấy sự kiện", request.params["id"] ?: "")
        val allowed = event.get("is_premium").asInt == 0 || isPremiumAccount(request)
        ok(eventItem(event).apply {
            addProperty("permission", if (allowed) 206 else 0)
            if (allowed && eventStatus(event) == 1) add("play_links", JsonObject().apply {
                add("h264", JsonObject().apply { addProperty("hls", event.get("link").asString) })
            })
        })
    }

    server.get("/backend/cm/v5/events/metadata/{id}") { request ->
        val event = event(request.params["id"]) ?: return@get fail(404, "Không tìm thấy sự kiện", request.params["id"] ?: "")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        ok(JsonObject().apply {
            addProperty("status", eventStatus(event))
            addProperty("started_at", format.format(eventStart(event) * 1000))
            addProperty("ended_at", format.format(eventEnd(event) * 1000))
        })
    }

    server.get("/backend/cm/v5/page_ribbons/{id}") { request ->
        val livestreamPage = live.getAsJsonArray("livestream_pages").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == request.params["id"] }
        if (livestreamPage != null) return@get ok(JsonArray().apply {
            livestreamPage.getAsJsonArray("ribbons").map { it.asJsonObject }.forEach { ribbon ->
                add(JsonObject().apply {
                    addProperty("id", ribbon.get("id").asString)
                    addProperty("name", ribbon.get("name").asString)
                    addProperty("type", 1)
                    add("items", JsonArray().apply { ribbon.getAsJsonArray("events").mapNotNull { event(it.asString) }.forEach { add(eventItem(it)) } })
                })
            }
        })
        if (request.params["id"] != LIVE_PAGE_ID) return@get pass()
        ok(JsonArray().apply {
            add(JsonObject().apply { addProperty("id", "lr-favorite"); addProperty("name", "Kênh yêu thích"); addProperty("type", 102) })
            add(JsonObject().apply { addProperty("id", "lr-watched"); addProperty("name", "Xem gần đây"); addProperty("type", 103) })
            categories().forEach { name ->
                add(JsonObject().apply { addProperty("id", categoryId("lr-", name)); addProperty("name", name); addProperty("type", 1) })
            }
        })
    }

    server.get("/backend/cm/v5/ribbon/{id}") { request ->
        val id = request.params["id"] ?: ""
        val live = categories().firstOrNull { categoryId("lr-", it) == id }
        val broadcasting = categories().firstOrNull { categoryId("lb-", it) == id }
        when {
            live != null -> ok(page(channels.filter { it.get("category").asString == live }.map { item(it, request) }, request))
            broadcasting != null -> ok(page(channels.filter { it.get("category").asString == broadcasting }
                .mapNotNull { onAir(it) }, request))
            else -> pass()
        }
    }

    server.get("/backend/cm/v5/livetv/highlight") { request ->
        ok(JsonObject().apply {
            addProperty("id", "lr-highlight")
            addProperty("name", "Kênh nổi bật")
            addProperty("type", 1)
            add("items", JsonArray().apply { channels.filter { it.get("highlight").asBoolean }.forEach { add(item(it, request)) } })
        })
    }

    server.get("/backend/cm/v5/livetv/epg/highlight") {
        ok(JsonObject().apply {
            addProperty("id", "lb-highlight")
            addProperty("name", "Đang phát sóng nổi bật")
            addProperty("type", 1)
            add("items", JsonArray().apply { channels.filter { it.get("highlight").asBoolean }.mapNotNull { onAir(it) }.forEach { add(it) } })
        })
    }

    server.get("/backend/cm/v5/livetv/epg/broadcasting") {
        ok(JsonArray().apply {
            categories().forEach { name ->
                add(JsonObject().apply {
                    addProperty("id", categoryId("lb-", name))
                    addProperty("name", name)
                    addProperty("type", 1)
                    add("items", JsonArray().apply {
                        channels.filter { it.get("category").asString == name }.mapNotNull { onAir(it) }.forEach { add(it) }
                    })
                })
            }
        })
    }

    server.get("/backend/cm/v5/livetv/epg") { request ->
        val channel = channel(request.query["livetv_id"]) ?: return@get fail(404, "Không tìm thấy kênh", request.query["livetv_id"] ?: "")
        val day = Calendar.getInstance()
        request.query["str_date"]?.let { date ->
            val parsed = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date) }.getOrNull()
                ?: return@get fail(400, "Ngày không hợp lệ", date)
            day.time = parsed
        }
        ok(epg(channel, day))
    }

    server.get("/backend/cm/v5/livetv/detail/{id}") { request -> detail(channel(request.params["id"]), request) }

    server.post("/backend/cm/v5/slug/livetv/detail") { request ->
        detail(channels.firstOrNull { it.get("slug").asString == request.form["livetv_slug"] }, request)
    }

    server.post("/backend/cm/activity/livetv/favorite/add") { request ->
        val user = accountId(request) ?: return@post fail(401, "Vui lòng đăng nhập", code = 401)
        val ids = ids(request).ifEmpty { return@post fail(400, "Không tìm thấy kênh") }
        val favorites = activity.favorites.getOrPut(user) { java.util.Collections.synchronizedList(mutableListOf()) }
        ids.forEach { id -> if (!favorites.remove(id)) favorites.add(0, id) }
        ok("Thành công")
    }

    server.get("/backend/cm/activity/livetv/favorite/list") { request ->
        ok(JsonArray().apply {
            activity.favorites[accountId(request) ?: ""].orEmpty().mapNotNull { channel(it) }.forEach { add(item(it, request)) }
        })
    }

    server.post("/backend/cm/activity/livetv/watched/add") { request ->
        val user = accountId(request) ?: return@post fail(401, "Vui lòng đăng nhập", code = 401)
        val ids = ids(request).ifEmpty { return@post fail(400, "Không tìm thấy kênh") }
        val watched = activity.watched.getOrPut(user) { java.util.Collections.synchronizedList(mutableListOf()) }
        ids.reversed().forEach { id ->
            watched.remove(id)
            watched.add(0, id)
        }
        while (watched.size > WATCHED_MAX) watched.removeAt(watched.size - 1)
        ok("Thành công")
    }

    server.get("/backend/cm/activity/livetv/watched/list") { request ->
        ok(JsonArray().apply {
            activity.watched[accountId(request) ?: ""].orEmpty().mapNotNull { channel(it) }.forEach { add(item(it, request)) }
        })
    }

    server.get("/backend/cm/v5/kplus/validate/{user_id}") { request ->
        val account = account(request)
        if (account == null || account.get("id")?.asString != request.params["user_id"]) {
            return@get fail(401, "Vui lòng đăng nhập", code = 401)
        }
        channel(request.query["livetv_id"]) ?: return@get fail(404, "Không tìm thấy kênh", request.query["livetv_id"] ?: "")
        ok(JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("permission", if (account.get("is_premium")?.asInt == 1) 1 else 0)
                addProperty("expired_time", System.currentTimeMillis() / 1000 + 3600)
            })
        })
    }
}
