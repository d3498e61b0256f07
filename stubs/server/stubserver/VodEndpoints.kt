// Part of the backend stand-in (see StubServer): content details, episodes and the VOD player. The
// titles are those of catalogue.json ("titles": id, title, type); vod.json adds to each title id its
// description, runtime, genres, VIP flag, play link, audios, subtitles, related title ids and, for a
// show, its seasons with their episodes (a season is a content of type 3, an episode of type 4 whose
// group_id is its season). A VIP title (is_premium 1) plays only for a premium account: for any
// other caller its link play has permission 0 and no play links. A TVod title (is_premium 5, with
// its "tvod" price) plays only while the caller has a running rental (AccountEndpoints' rentals).
//
// - GET    /backend/cm/v5/content/{id}: Details / DetailContent of a title, season or episode, with
//   the caller's watch-later flag and progress; 404 for an id the data does not hold.
// - GET    /backend/cm/v5/content_detail/{id}?eps_id: LinkPlayVod of the title (or of its episode
//   eps_id): permission 206 and play_links {h264:{dash,hls}} when the caller may play it.
// - GET    /backend/cm/v5/content/{id}/tips: ProgressItem, the caller's progress and watch-later flag.
// - GET    /backend/cm/v5/episode/{id}?page&limit: Episode, the episodes of a season, or of a show's
//   first season (page 0-based; all of them without limit).
// - GET    /backend/cm/v5/related_videos/{id}, GET /backend/cm/v5/related/{id}?page&limit: the
//   related titles of vod.json, as Episode items and as Related (suggestions) items.
// - POST   /backend/cm/v5/session-play/init?platform {VideoPlayerRequestParams}: a session token
//   (expired_time from vod.json); error_code 2 with the other sessions' device ids once the
//   account (or guest token) plays on max_screens devices. POST .../session-play/refresh and
//   DELETE .../session-play/end with the token in the internal-session-play header; an unknown
//   token answers error_code 1.
// - GET    /backend/user-report/v1/report-type/list: the report types of vod.json.
// - POST   /backend/user-report/v1/report-content/{id} {ReportTicket}: keeps the report;
//   {"success":true}; 400 without a known report type, 404 for an unknown content.
// - POST   /backend/cm/v5/personal/audio-subtitle audio_code_name, subtitle_code_name: keeps the
//   account's choice; a JSON string.
// - GET    /backend/billing/tvod/movie/info/{content_id}, GET /backend/billing/tvod/show/info/{content_id}:
//   CommonResponse<PersonalTVodInfo> of a title with a "tvod" price in vod.json: its price and its
//   offers among billing.json's TVod products, not rented (payments never complete here); for any
//   other id the next route (PaymentEndpoints) answers.
// Audio/subtitle and report need a signed-in token (401 otherwise); the progress is the seconds of
// watch tracking and the watch-later flag the favourites (both AccountEndpoints) of the content.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** One playback session: its token, the owner (account id or guest token) and the device. */
class PlaySession(val token: String, val owner: String, val deviceId: String, val contentId: String?)

/** Audio/subtitle choices and sent reports by account id; the play sessions. */
class VodState {
    val audioSubtitle = ConcurrentHashMap<String, Pair<String, String>>()
    val reports: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val sessions = ConcurrentHashMap<String, PlaySession>()
}

internal fun vodEndpoints(server: StubServer) {
    val vod = server.data.file("vod.json").asJsonObject
    val extras = vod.getAsJsonObject("contents")
    val titles = server.data.catalogue.getAsJsonArray("titles").map { it.asJsonObject }.associateBy { it.get("id").asString }
    val state = server.keep(VodState())

    fun token(request: Request): String? = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
    fun account(request: Request): JsonObject? = token(request)?.let { server.state<Sessions>().profiles[it] }
    fun accountId(request: Request): String? = account(request)?.get("id")?.asString
    fun unauthorized() = fail(401, "Vui lòng đăng nhập")
    fun notFound(id: String) = fail(404, "Nội dung không tồn tại", id)
    fun str(o: JsonObject, name: String): String? = o.get(name)?.takeIf { !it.isJsonNull }?.asString

    /** A title, season or episode of the data, with the title it belongs to and its group (season or title). */
    class Content(val id: String, val title: String, val type: Int, val titleId: String, val groupId: String, val runtime: Int, val episode: Int)

    fun seasons(titleId: String): List<JsonObject> = extras.getAsJsonObject(titleId)?.getAsJsonArray("seasons")?.map { it.asJsonObject }.orEmpty()

    fun find(id: String): Content? {
        titles[id]?.let { t ->
            val extra = extras.getAsJsonObject(id)
            return Content(id, t.get("title").asString, t.get("type").asInt, id, id, extra?.get("runtime")?.asInt ?: 0, 0)
        }
        titles.keys.forEach { titleId ->
            seasons(titleId).forEach { season ->
                val seasonId = season.get("id").asString
                if (seasonId == id) return Content(id, season.get("title").asString, 3, titleId, titleId, 0, 0)
                season.getAsJsonArray("episodes").forEachIndexed { i, e ->
                    val ep = e.asJsonObject
                    if (ep.get("id").asString == id) return Content(id, ep.get("title").asString, 4, titleId, seasonId, ep.get("runtime").asInt, i + 1)
                }
            }
        }
        return null
    }

    /** The episodes of a season id, or of the first season of a show id. */
    fun episodes(id: String): List<Content> {
        val content = find(id) ?: return emptyList()
        val season = seasons(content.titleId).firstOrNull { it.get("id").asString == id } ?: seasons(content.titleId).firstOrNull()
            ?: return emptyList()
        return season.getAsJsonArray("episodes").mapNotNull { find(it.asJsonObject.get("id").asString) }
    }

    fun isVip(content: Content) = extras.getAsJsonObject(content.titleId)?.get("is_premium")?.asInt == 1
    fun isTVod(content: Content) = extras.getAsJsonObject(content.titleId)?.get("is_premium")?.asInt == 5
    fun rented(content: Content, request: Request) = accountId(request)
        ?.let { server.state<AccountActivity>().rentalsOf(it)[content.titleId] }?.let { it > System.currentTimeMillis() / 1000 } == true
    fun mayPlay(content: Content, request: Request) = (!isVip(content) || account(request)?.get("is_premium")?.asInt == 1) &&
        (!isTVod(content) || rented(content, request))

    fun progress(request: Request, id: String): Int {
        val accountId = accountId(request) ?: return 0
        return server.state<AccountActivity>().watchOf(accountId).filter { it.contentId == id }.sumOf { it.seconds }
    }

    fun isWatchLater(request: Request, content: Content) =
        accountId(request)?.let { server.state<AccountActivity>().favoritesOf(it).contains(content.titleId) } == true

    /** The fields every content answer shares (CommonRibbonDetail / Item). */
    fun common(content: Content) = JsonObject().apply {
        val extra = extras.getAsJsonObject(content.titleId)
        addProperty("id", content.id)
        addProperty("title", content.title)
        addProperty("type", content.type)
        addProperty("group_id", content.groupId)
        addProperty("runtime", content.runtime)
        addProperty("is_premium", extra?.get("is_premium")?.asInt ?: 0)
        addProperty("preview_enabled", if (extra?.get("preview_enabled")?.asBoolean != false) 1 else 0)
        addProperty("allows_kid", extra?.get("allows_kid")?.asBoolean ?: true)
        extra?.get("age_range")?.let { add("age_range", it) }
        addProperty("short_description", str(extra ?: JsonObject(), "description") ?: "")
    }

    fun item(content: Content, request: Request) = common(content).apply {
        addProperty("progress", progress(request, content.id))
        if (content.type == 4) addProperty("episode", content.episode)
    }

    fun details(content: Content, request: Request) = common(content).apply {
        val extra = extras.getAsJsonObject(content.titleId) ?: JsonObject()
        addProperty("long_description", str(extra, "description") ?: "")
        addProperty("release_year", extra.get("release_year")?.asInt ?: 0)
        addProperty("avg_rate", extra.get("avg_rate")?.asDouble ?: 0.0)
        addProperty("is_vip", if (isVip(content)) 1 else 0)
        addProperty("is_watchlater", isWatchLater(request, content))
        addProperty("progress", progress(request, content.id))
        if (content.type == 4) addProperty("episode", content.episode)
        add("tags", JsonArray().apply {
            extra.getAsJsonArray("genres")?.forEachIndexed { i, g ->
                add(JsonObject().apply {
                    addProperty("id", "g-$i"); addProperty("name", g.asString); addProperty("type", "GENRE")
                })
            }
        })
        add("people", JsonObject().apply {
            add("director", JsonArray().apply {
                extra.getAsJsonArray("directors")?.forEach { add(JsonObject().apply { addProperty("name", it.asString) }) }
            })
            add("actor", JsonArray())
        })
        val showSeasons = seasons(content.titleId)
        if (content.type == 2 || content.type == 3) {
            val firstEpisode = if (content.type == 3) episodes(content.id).firstOrNull() else episodes(content.titleId).firstOrNull()
            firstEpisode?.let { add("default_episode", item(it, request)) }
        }
        if (showSeasons.isNotEmpty()) {
            add("related_season", JsonArray().apply {
                showSeasons.forEach { season ->
                    add(JsonObject().apply {
                        addProperty("id", season.get("id").asString)
                        addProperty("title", season.get("title").asString)
                        addProperty("episode", season.getAsJsonArray("episodes").size())
                    })
                }
            })
        }
    }

    fun page(request: Request, all: List<JsonElement>, into: JsonObject): JsonObject {
        val limit = request.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: all.size.coerceAtLeast(1)
        val page = request.query["page"]?.toIntOrNull() ?: 0
        into.add("items", JsonArray().apply { all.drop(page * limit).take(limit).forEach { add(it) } })
        into.add("metadata", JsonObject().apply {
            addProperty("limit", limit); addProperty("page", page); addProperty("total", all.size)
        })
        return into
    }

    fun related(id: String): List<Content>? {
        val content = find(id) ?: return null
        return extras.getAsJsonObject(content.titleId)?.getAsJsonArray("related")?.mapNotNull { find(it.asString) }.orEmpty()
    }

    server.get("/backend/cm/v5/content/{id}") { request ->
        val content = find(request.params.getValue("id")) ?: return@get notFound(request.params.getValue("id"))
        ok(details(content, request))
    }

    server.get("/backend/cm/v5/content_detail/{id}") { request ->
        val id = request.query["eps_id"]?.takeIf { it.isNotEmpty() } ?: request.params.getValue("id")
        val content = find(id) ?: return@get notFound(id)
        val extra = extras.getAsJsonObject(content.titleId) ?: JsonObject()
        val allowed = mayPlay(content, request)
        ok(common(content).apply {
            addProperty("permission", if (allowed) 206 else 0)
            addProperty("is_vip", if (account(request)?.get("is_premium")?.asInt == 1) 1 else 0)
            addProperty("is_watchlater", isWatchLater(request, content))
            addProperty("progress", progress(request, content.id))
            // The title's view count, grouped as the app shows it (12.500); none counted is 0.
            addProperty("view_format", String.format(Locale.forLanguageTag("vi"), "%,d", extra.get("views")?.asInt ?: 0))
            if (allowed) {
                val link = str(extra, "link") + "/" + content.id
                add("play_links", JsonObject().apply {
                    add("h264", JsonObject().apply {
                        addProperty("dash", "$link/manifest.mpd"); addProperty("hls", "$link/playlist.m3u8")
                    })
                })
            }
            add("audios", extra.getAsJsonArray("audios") ?: JsonArray())
            add("subtitles", extra.getAsJsonArray("subtitles") ?: JsonArray())
            add("qualities", extra.getAsJsonArray("qualities") ?: JsonArray())
        })
    }

    server.get("/backend/cm/v5/content/{id}/tips") { request ->
        val content = find(request.params.getValue("id")) ?: return@get notFound(request.params.getValue("id"))
        val extra = extras.getAsJsonObject(content.titleId) ?: JsonObject()
        ok(JsonObject().apply {
            addProperty("progress", progress(request, content.id))
            addProperty("avg_rate", extra.get("avg_rate")?.asDouble ?: 0.0)
            addProperty("is_watchlater", isWatchLater(request, content))
            addProperty("release_year", extra.get("release_year")?.asInt ?: 0)
            addProperty("runtime", extra.get("runtime")?.asInt ?: 0)
        })
    }

    server.get("/backend/cm/v5/episode/{id}") { request ->
        val id = request.params.getValue("id")
        find(id) ?: return@get notFound(id)
        page(request, episodes(id).map { item(it, request) }, JsonObject())
            .let { ok(it) }
    }

    server.get("/backend/cm/v5/related_videos/{id}") { request ->
        val list = related(request.params.getValue("id")) ?: return@get notFound(request.params.getValue("id"))
        ok(page(request, list.map { item(it, request) }, JsonObject()))
    }

    server.get("/backend/cm/v5/related/{id}") { request ->
        val list = related(request.params.getValue("id")) ?: return@get notFound(request.params.getValue("id"))
        ok(page(request, list.map { common(it) }, JsonObject()))
    }

    // Session play: one session per device and owner; a new device beyond max_screens is refused.
    val maxScreens = vod.getAsJsonObject("session").get("max_screens").asInt
    val expiredTime = vod.getAsJsonObject("session").get("expired_time").asLong
    fun envelope(code: Int, message: String?, data: JsonElement?) = JsonObject().apply {
        addProperty("error_code", code); addProperty("error_message", message); add("data", data)
    }

    server.post("/backend/cm/v5/session-play/init") { request ->
        val owner = accountId(request) ?: token(request) ?: return@post unauthorized()
        val body = request.json()?.asJsonObject ?: JsonObject()
        val deviceId = str(body, "device_id") ?: return@post fail(400, "Thiếu device_id", "device_id")
        val others = state.sessions.values.filter { it.owner == owner && it.deviceId != deviceId }
        if (others.map { it.deviceId }.distinct().size >= maxScreens) {
            return@post ok(envelope(2, "Tài khoản đang xem trên quá nhiều thiết bị", JsonObject().apply {
                add("session_list", JsonArray().apply { others.map { it.deviceId }.distinct().forEach { add(it) } })
            }))
        }
        state.sessions.values.removeIf { it.owner == owner && it.deviceId == deviceId }
        val session = PlaySession(UUID.randomUUID().toString(), owner, deviceId, str(body, "episode_id") ?: str(body, "title_id"))
        state.sessions[session.token] = session
        ok(envelope(0, null, JsonObject().apply {
            addProperty("session_token", session.token); addProperty("expired_time", expiredTime)
        }))
    }

    server.post("/backend/cm/v5/session-play/refresh") { request ->
        val old = request.header("internal-session-play")?.let { state.sessions.remove(it) }
            ?: return@post ok(envelope(1, "Phiên xem không tồn tại", null))
        val session = PlaySession(UUID.randomUUID().toString(), old.owner, old.deviceId, old.contentId)
        state.sessions[session.token] = session
        ok(envelope(0, null, JsonObject().apply {
            addProperty("session_token", session.token); addProperty("expired_time", expiredTime)
        }))
    }

    server.delete("/backend/cm/v5/session-play/end") { request ->
        request.header("internal-session-play")?.let { state.sessions.remove(it) }
            ?: return@delete ok(envelope(1, "Phiên xem không tồn tại", null))
        ok(envelope(0, null, JsonObject()))
    }

    server.get("/backend/user-report/v1/report-type/list") { ok(vod.getAsJsonArray("report_types")) }

    server.post("/backend/user-report/v1/report-content/{id}") { request ->
        val accountId = accountId(request) ?: return@post unauthorized()
        val id = request.params.getValue("id")
        find(id) ?: return@post notFound(id)
        val ticket = request.json()?.asJsonObject ?: JsonObject()
        val known = vod.getAsJsonArray("report_types").map { it.asJsonObject.get("id").asString }.toSet()
        val types = ticket.getAsJsonArray("report_type_ids")?.map { it.asString }.orEmpty()
        if (types.isEmpty() || !known.containsAll(types)) return@post fail(400, "Loại báo lỗi không hợp lệ", "report_type_ids")
        state.reports.add(ticket.deepCopy().apply { addProperty("content_id", id); addProperty("account_id", accountId) })
        ok(JsonObject().apply { addProperty("success", true) })
    }

    server.post("/backend/cm/v5/personal/audio-subtitle") { request ->
        val accountId = accountId(request) ?: return@post unauthorized()
        state.audioSubtitle[accountId] = (request.form["audio_code_name"] ?: "") to (request.form["subtitle_code_name"] ?: "")
        ok("ok")
    }

    // No rental ever completes here, so the personal TVod info holds the price and no benefit, with
    // the title's offers among PaymentEndpoints' TVod products (billing.json).
    val offers = server.data.file("billing.json").asJsonObject.getAsJsonArray("tvod")
    listOf("/backend/billing/tvod/movie/info/{content_id}", "/backend/billing/tvod/show/info/{content_id}").forEach { path ->
        server.get(path) { request ->
            val content = find(request.params.getValue("content_id")) ?: return@get pass()
            val tvod = extras.getAsJsonObject(content.titleId)?.getAsJsonObject("tvod") ?: return@get pass()
            ok(envelope(0, null, JsonObject().apply {
                add("tvod", JsonObject().apply { add("price", tvod.get("price")); addProperty("benefit_type", 0) })
                add("bizInfo", JsonArray().apply { offers.filter { it.asJsonObject.get("content_id").asString == content.titleId }.forEach { add(it) } })
            }))
        }
    }
}
