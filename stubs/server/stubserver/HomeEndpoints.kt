// Part of the backend stand-in (see StubServer): the home and sub-menu pages: ribbons, banners, see-all.
// catalogue.json "pages" gives each page id (a menu or sub menu id) its master banner (title ids)
// and its ribbon ids; "ribbons" gives each ribbon its name, type and items: listed "titles", the
// titles matching "where" (each field equal), or "collections" (cards that open another ribbon's
// page through a collection link). Types 100, 101 and 111 (recent watch, favourites, rentals) have
// no items here: the app loads them from the account's lists (AccountEndpoints).
//
// - GET  /backend/cm/v5/page_ribbons/{id}: RibbonResponse, the page's ribbons (API.getGetRibbon).
// - GET  /backend/cm/v5/ribbon/{id}?page&limit: RibbonDetailsResponse, a page of the ribbon's items
//   with metadata {page, limit, total} (API.getRibbonDetailsByRibbonIdV5 / Rx).
// - GET  /backend/cm/v5/page_banners/{id}?limit: BannerResponse, the page's master banner (API.getMasterBannerV5).
// - GET  /backend/cm/v5/tvod: CNWatchResponse of the account's rentals, always empty (API.getTVodHistoryList).
// - POST /backend/user/subscribe-content (content_id, device_id, model), POST
//   /backend/user/unsubscribe-content (content_id): {"success":true}; 401 without a signed-in
//   account, 404 for an unknown content (UserAPI.subscribeContent, unsubscribeContent).
// - POST /backend/user/get-subscribe-content {"list_id":[ids]}: each id to whether the account
//   subscribed to it (UserAPI.checkSubscribeContent, getSubscribeContent).
// - GET  /voting/campaign: RoundInfoResponse, the game show's rounds (catalogue "game_show").
// - GET  /voting/{round}/question: ChapterInfoResponse, the round's chapters.
// - GET  /voting/campaign/{round}/option: ArtistInfoResponse, the round's contestants in their order.
// - GET  /voting/{chapter}/option_chart, GET /voting/{chapter}/final_chart: the contestants of the
//   chapter's round by votes, most first, with rank, total_vote and percent_vote; the final chart
//   keeps the first three (API.getGameRVApi).
// Ids that are not a home page's or ribbon's are passed on to the next area (live TV).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

/** The content ids each account subscribed to (remind me). */
class HomeState(val subscribed: MutableMap<String, MutableSet<String>> = ConcurrentHashMap())

private const val HOME_PAGE_SIZE = 30

internal fun homeEndpoints(server: StubServer) {
    val catalogue = server.data.catalogue
    val titles = catalogue.getAsJsonArray("titles").map { it.asJsonObject }
    val extras = server.data.file("vod.json").asJsonObject.getAsJsonObject("contents")
    val pages = catalogue.getAsJsonObject("pages")
    val ribbons = catalogue.getAsJsonArray("ribbons").map { it.asJsonObject }.associateBy { it.get("id").asString }
    val state = server.keep(HomeState())

    fun accountId(request: Request): String? = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
        ?.let { server.state<Sessions>().profiles[it] }?.get("id")?.asString
    fun title(id: String) = titles.firstOrNull { it.get("id").asString == id }

    fun images(title: JsonObject) = JsonObject().apply {
        val image = title.get("image")?.asString ?: ""
        listOf("thumbnail_v4", "poster_v4", "carousel_tv_v4", "thumbnail_hot_v4", "home_carousel_tv", "title_card_dark", "title_card_light", "vod_thumb", "poster", "thumbnail")
            .forEach { addProperty(it, image) }
    }

    /** A title as a ribbon, banner or list item. */
    fun item(title: JsonObject) = JsonObject().apply {
        addProperty("id", title.get("id").asString)
        addProperty("title", title.get("title").asString)
        addProperty("type", title.get("type").asInt)
        addProperty("slug", title.get("id").asString)
        addProperty("is_premium", title.get("is_premium")?.asInt ?: 0)
        add("images", images(title))
        add("tags", JsonArray())
        // The meta view's description and info line, from the title's vod.json entry (see VodEndpoints).
        extras.getAsJsonObject(title.get("id").asString)?.let { extra ->
            addProperty("short_description", extra.get("description").asString)
            listOf("release_year", "runtime", "avg_rate", "age_range").forEach { name -> extra.get(name)?.let { add(name, it) } }
        }
    }

    fun items(ribbon: JsonObject): List<JsonObject> {
        ribbon.getAsJsonArray("titles")?.let { ids -> return ids.mapNotNull { title(it.asString)?.let(::item) } }
        ribbon.getAsJsonObject("where")?.let { where ->
            return titles.filter { t -> where.entrySet().all { (k, v) -> t.get(k) == v } }.map(::item)
        }
        ribbon.getAsJsonArray("collections")?.let { cards ->
            return cards.map { it.asJsonObject }.map { card ->
                JsonObject().apply {
                    addProperty("id", card.get("id").asString)
                    addProperty("title", card.get("title").asString)
                    addProperty("type", 1)
                    addProperty("external_url", "exampleapp://app.example/collection/" + card.get("ribbon").asString)
                    add("images", images(card))
                }
            }
        }
        return emptyList()
    }

    /** A page of [items] with its metadata, [limit] a page unless the request asks its own. */
    fun page(items: List<JsonObject>, request: Request, into: JsonObject = JsonObject()) = into.apply {
        val page = request.query["page"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toIntOrNull() ?: HOME_PAGE_SIZE
        add("items", JsonArray().apply { items.drop(page * limit).take(limit).forEach { add(it) } })
        add("metadata", JsonObject().apply {
            addProperty("page", page)
            addProperty("limit", limit)
            addProperty("total", items.size)
        })
    }

    fun header(ribbon: JsonObject) = JsonObject().apply {
        addProperty("id", ribbon.get("id").asString)
        addProperty("name", ribbon.get("name").asString)
        addProperty("type", ribbon.get("type").asInt)
        addProperty("display_image_type", 1)
        addProperty("geo_check", 0)
        addProperty("is_premium", 0)
        add("seo", JsonObject().apply {
            addProperty("title", ribbon.get("name").asString)
            addProperty("slug", ribbon.get("id").asString)
        })
        add("tracking_data", JsonObject().apply {
            addProperty("recommendation_id", "")
            addProperty("type", "ribbon")
        })
    }

    server.get("/backend/cm/v5/page_ribbons/{id}") { request ->
        val page = pages.getAsJsonObject(request.params["id"]) ?: return@get pass()
        ok(JsonArray().apply { page.getAsJsonArray("ribbons").mapNotNull { ribbons[it.asString] }.forEach { add(header(it)) } })
    }

    server.get("/backend/cm/v5/ribbon/{id}") { request ->
        val ribbon = ribbons[request.params["id"]] ?: return@get pass()
        ok(page(items(ribbon), request, header(ribbon)))
    }

    server.get("/backend/cm/v5/page_banners/{id}") { request ->
        val page = pages.getAsJsonObject(request.params["id"]) ?: return@get fail(404, "Không tìm thấy trang", request.params["id"] ?: "")
        val limit = request.query["limit"]?.toIntOrNull() ?: page.getAsJsonArray("banner").size()
        ok(JsonArray().apply { page.getAsJsonArray("banner").mapNotNull { title(it.asString) }.take(limit).forEach { add(item(it)) } })
    }

    server.get("/backend/cm/v5/tvod") { request -> ok(page(emptyList(), request)) }

    fun subscription(request: Request, subscribe: Boolean): Reply {
        val account = accountId(request) ?: return fail(401, "Vui lòng đăng nhập", code = 401)
        val id = request.form["content_id"]?.takeIf { it.isNotEmpty() } ?: return fail(400, "Thiếu content_id", "content_id")
        title(id) ?: return fail(404, "Nội dung không tồn tại", id)
        val list = state.subscribed.computeIfAbsent(account) { ConcurrentHashMap.newKeySet() }
        if (subscribe) list.add(id) else list.remove(id)
        return ok(JsonObject().apply { addProperty("success", true) })
    }

    val rounds = catalogue.getAsJsonObject("game_show").getAsJsonArray("rounds").map { it.asJsonObject }
    fun results(list: List<JsonObject>, vararg fields: String) = JsonObject().apply {
        add("results", JsonArray().apply { list.forEach { from -> add(JsonObject().apply { fields.forEach { add(it, from.get(it)) } }) } })
    }
    fun round(id: String?) = rounds.firstOrNull { it.get("id").asString == id }
    fun chart(request: Request, top: Int): Reply {
        val chapter = request.params["chapter"]
        val (round, question) = rounds.firstNotNullOfOrNull { r ->
            r.getAsJsonArray("chapters").map { it.asJsonObject }.firstOrNull { it.get("id").asString == chapter }?.let { r to it }
        } ?: return fail(404, "Không tìm thấy câu hỏi", chapter ?: "")
        val options = round.getAsJsonArray("options").map { it.asJsonObject }
        val total = options.sumOf { it.get("votes").asInt }.coerceAtLeast(1)
        val ranked = options.sortedByDescending { it.get("votes").asInt }.take(top)
        return ok(results(ranked, "id", "name").apply {
            getAsJsonArray("results").forEachIndexed { i, item ->
                val votes = ranked[i].get("votes").asInt
                item.asJsonObject.addProperty("rank", i + 1)
                item.asJsonObject.addProperty("total_vote", votes)
                item.asJsonObject.addProperty("percent_vote", votes * 100 / total)
                // Each card shows as its chapter does (a voting chart or the final one), while the chapter is open.
                item.asJsonObject.add("display_type", question.get("display_type"))
                item.asJsonObject.add("status_enable", question.get("status_enable"))
            }
        })
    }

    server.get("/voting/campaign") { ok(results(rounds, "id", "started_at", "status_enable")) }

    server.get("/voting/{round}/question") { request ->
        val round = round(request.params["round"]) ?: return@get fail(404, "Không tìm thấy vòng thi", request.params["round"] ?: "")
        ok(results(round.getAsJsonArray("chapters").map { it.asJsonObject }, "id", "content", "display_type", "status_enable")
            .apply { getAsJsonArray("results").forEach { it.asJsonObject.add("campaign_id", round.get("id")) } })
    }

    server.get("/voting/campaign/{round}/option") { request ->
        val round = round(request.params["round"]) ?: return@get fail(404, "Không tìm thấy vòng thi", request.params["round"] ?: "")
        ok(results(round.getAsJsonArray("options").map { it.asJsonObject }, "id", "name"))
    }

    server.get("/voting/{chapter}/option_chart") { request -> chart(request, Int.MAX_VALUE) }

    server.get("/voting/{chapter}/final_chart") { request -> chart(request, 3) }

    server.post("/backend/user/subscribe-content") { request -> subscription(request, true) }

    server.post("/backend/user/unsubscribe-content") { request -> subscription(request, false) }

    server.post("/backend/user/get-subscribe-content") { request ->
        val subscribed = accountId(request)?.let { state.subscribed[it] }.orEmpty()
        ok(JsonObject().apply {
            request.json()?.asJsonObject?.getAsJsonArray("list_id")?.forEach { addProperty(it.asString, it.asString in subscribed) }
        })
    }
}
