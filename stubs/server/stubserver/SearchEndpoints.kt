// Part of the backend stand-in (see StubServer): search over the catalogue titles, the live events
// of live.json (as livestream items, type 8) and the artist page (API.topKeyWord, getSuggest, search, getMostSearch, getSearchForYou, putHistory,
// getHistory, deleteHistorySearch, getArtistInfo, getArtistContents).
//
// A title is found by a keyword when the keyword, compared without case or Vietnamese accents, is
// part of its title, of one of its "keywords" or of the name of one of its "artists" (the ids of
// the catalogue's "artists"). Each title's "search_count" is how often it was searched before the
// stand-in started; every search that finds it adds one, and so does every searched keyword.
// Search history is kept per signed-in token ([Sessions]).
//
// - GET /backend/cm/v5/search/search_keywords?limit=N: TopKeyWord, the most searched keywords
//   (the titles by search count, then the keywords searched since the start).
// - GET /backend/cm/v5/search/suggest?keyword=K&limit=N: SearchSuggest, the titles and artist names
//   containing K, those starting with it first.
// - GET /backend/cm/v5/search?keyword=K&limit=L&page=P: SearchResult, the titles found, page P
//   (from 0) of L, metadata.total all found.
// - GET /backend/cm/v5/search/mostest?limit=L&page=P: SearchResult, the titles by search count.
// - GET /backend/cm/v5/search/foryou?limit=L&page=P: SearchResult for the token: the titles sharing
//   a type, keyword or artist with the titles in its search history, then the rest by search
//   count; 401 without a signed-in token.
// - POST /backend/cm/activity/search_histories (keyword, content_ids): adds to the token's history.
// - GET /backend/cm/activity/search_histories?keyword=K&limit=L&page=P: SearchHistory, newest
//   first, the entries whose title contains K.
// - DELETE /backend/cm/activity/search_histories: empties the token's history.
// - GET /backend/cm/v5/artist/info/{id}: the artist; 404 for an unknown id.
// - GET /backend/cm/v5/artist/contents/{id}: {"items": the titles of the artist}; 404 for an unknown id.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.Normalizer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** What was searched since the start and the search history of each token. */
class SearchState {
    /** Searches that found a title, by title id. */
    val titleHits = ConcurrentHashMap<String, AtomicInteger>()

    /** Searches of a keyword that found something, by the keyword as typed (first spelling kept). */
    val keywordHits = ConcurrentHashMap<String, AtomicInteger>()
    val keywordSpelling = ConcurrentHashMap<String, String>()

    /** Newest last. */
    val histories = ConcurrentHashMap<String, CopyOnWriteArrayList<HistoryEntry>>()

    val requests = AtomicInteger()
}

class HistoryEntry(val keyword: String, val contentIds: List<String>)

internal fun searchEndpoints(server: StubServer) {
    val catalogue = server.data.catalogue
    val state = server.keep(SearchState())

    val events = server.data.file("live.json").asJsonObject.getAsJsonArray("events").map { it.asJsonObject }.map { event ->
        JsonObject().apply {
            listOf("id", "title", "slug", "is_premium").forEach { add(it, event.get(it)) }
            addProperty("type", 8)
            add("images", JsonObject().apply { addProperty("thumbnail_v4", event.string("image")) })
        }
    }
    fun titles(): List<JsonObject> = catalogue.getAsJsonArray("titles").map { it.asJsonObject } + events
    fun artists(): List<JsonObject> = catalogue.getAsJsonArray("artists")?.map { it.asJsonObject } ?: emptyList()
    fun artist(id: String): JsonObject? = artists().firstOrNull { it.string("id") == id }

    fun searchCount(title: JsonObject): Int =
        (title.get("search_count")?.asInt ?: 0) + (state.titleHits[title.string("id")]?.get() ?: 0)

    fun artistIds(title: JsonObject): List<String> = title.getAsJsonArray("artists")?.map { it.asString } ?: emptyList()
    fun keywords(title: JsonObject): List<String> = title.getAsJsonArray("keywords")?.map { it.asString } ?: emptyList()

    /** The texts a title is found by: its title, its keywords and its artists' names. */
    fun searchable(title: JsonObject): List<String> =
        listOfNotNull(title.string("title")) + keywords(title) + artistIds(title).mapNotNull { artist(it)?.string("name") }

    fun matches(title: JsonObject, keyword: String): Boolean {
        val key = fold(keyword)
        return key.isNotEmpty() && searchable(title).any { fold(it).contains(key) }
    }

    fun byPopularity(list: List<JsonObject>) = list.sortedByDescending { searchCount(it) }

    fun token(request: Request): String? =
        request.header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf {
            it.isNotEmpty() && server.state<Sessions>().profiles.containsKey(it)
        }

    fun trackingData(type: String) = JsonObject().apply {
        addProperty("recommendation_id", "search-${state.requests.incrementAndGet()}")
        addProperty("type", type)
    }

    // TopKeyWord: the title names by search count, then the keywords searched since the start.
    server.get("/backend/cm/v5/search/search_keywords") { request ->
        val limit = request.query["limit"]?.toIntOrNull()
        val counts = LinkedHashMap<String, Pair<String, Int>>()
        titles().forEach { title ->
            title.string("title")?.let { counts[fold(it)] = it to searchCount(title) }
        }
        state.keywordHits.forEach { (folded, hits) ->
            val previous = counts[folded]
            counts[folded] = (previous?.first ?: state.keywordSpelling[folded] ?: folded) to
                    ((previous?.second ?: 0) + hits.get())
        }
        val top = counts.values.sortedByDescending { it.second }.map { it.first }
            .let { if (limit != null && limit > 0) it.take(limit) else it }
        ok(JsonObject().apply {
            add("items", JsonArray().apply { top.forEach { add(JsonObject().apply { addProperty("keyword", it) }) } })
            add("tracking_data", trackingData("top_keyword"))
        })
    }

    // SearchSuggest: the names containing the keyword, prefix matches first, then by search count.
    server.get("/backend/cm/v5/search/suggest") { request ->
        val key = fold(request.query["keyword"] ?: "")
        val limit = request.query["limit"]?.toIntOrNull()
        val page = request.query["page"]?.toIntOrNull() ?: 0
        val names = titles().mapNotNull { t -> t.string("title")?.let { it to searchCount(t) } } +
                artists().mapNotNull { a ->
                    a.string("name")?.let { name ->
                        name to titles().filter { artistIds(it).contains(a.string("id")) }.sumOf { searchCount(it) }
                    }
                }
        val found = if (key.isEmpty()) emptyList() else names
            .filter { fold(it.first).contains(key) }
            .sortedWith(compareBy<Pair<String, Int>> { !fold(it.first).startsWith(key) }.thenByDescending { it.second })
            .map { it.first }
            .distinct()
        val shown = if (limit != null && limit > 0) found.drop(page * limit).take(limit) else found
        ok(JsonObject().apply {
            add("items", JsonArray().apply { shown.forEach { add(it) } })
            add("tracking_data", trackingData("suggest"))
        })
    }

    // SearchResult: the titles found, most searched first. A first page counts as a search.
    server.get("/backend/cm/v5/search") { request ->
        val keyword = request.query["keyword"]?.trim() ?: ""
        val found = byPopularity(titles().filter { matches(it, keyword) })
        val (limit, page) = paging(request)
        if (page == 0 && found.isNotEmpty()) {
            found.forEach { state.titleHits.getOrPut(it.string("id") ?: "") { AtomicInteger() }.incrementAndGet() }
            val folded = fold(keyword)
            // Kept as the catalogue spells it when it names a title, keyword or artist.
            val known = (titles().flatMap { listOfNotNull(it.string("title")) + keywords(it) } +
                    artists().mapNotNull { it.string("name") }).firstOrNull { fold(it) == folded }
            state.keywordSpelling.putIfAbsent(folded, known ?: keyword)
            state.keywordHits.getOrPut(folded) { AtomicInteger() }.incrementAndGet()
        }
        ok(resultPage(found, limit, page))
    }

    server.get("/backend/cm/v5/search/mostest") { request ->
        val (limit, page) = paging(request)
        ok(resultPage(byPopularity(titles()), limit, page))
    }

    // For you: titles related to what the token searched and opened, then the others by search count.
    server.get("/backend/cm/v5/search/foryou") { request ->
        val token = token(request) ?: return@get fail(401, "Vui lòng đăng nhập", code = 401)
        val history = state.histories[token] ?: emptyList<HistoryEntry>()
        val seen = history.flatMap { it.contentIds }.toSet()
        val seenTitles = titles().filter { seen.contains(it.string("id")) }
        val types = seenTitles.mapNotNull { it.get("type")?.asInt }.toSet()
        val words = (seenTitles.flatMap { keywords(it) } + history.map { it.keyword }).map { fold(it) }.toSet()
        val people = seenTitles.flatMap { artistIds(it) }.toSet()
        fun related(title: JsonObject) = types.contains(title.get("type")?.asInt) ||
                keywords(title).any { words.contains(fold(it)) } ||
                artistIds(title).any { people.contains(it) } ||
                history.any { matches(title, it.keyword) }
        val ordered = byPopularity(titles()).sortedBy { if (related(it)) 0 else 1 }
        val (limit, page) = paging(request)
        ok(resultPage(ordered, limit, page))
    }

    server.post("/backend/cm/activity/search_histories") { request ->
        val token = token(request) ?: return@post fail(401, "Vui lòng đăng nhập", code = 401)
        val keyword = request.form["keyword"]?.trim() ?: ""
        if (keyword.isEmpty()) return@post fail(400, "Thiếu từ khóa", "keyword")
        val ids = (request.form["content_ids"] ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val list = state.histories.getOrPut(token) { CopyOnWriteArrayList() }
        // The same keyword again moves to the newest place, keeping the contents opened for it.
        val previous = list.filter { fold(it.keyword) == fold(keyword) }
        list.removeAll(previous.toSet())
        list.add(HistoryEntry(keyword, (previous.flatMap { it.contentIds } + ids).distinct()))
        ok(true)
    }

    server.get("/backend/cm/activity/search_histories") { request ->
        val token = token(request) ?: return@get fail(401, "Vui lòng đăng nhập", code = 401)
        val key = fold(request.query["keyword"] ?: "")
        val (limit, page) = paging(request)
        val entries = (state.histories[token] ?: emptyList<HistoryEntry>()).reversed()
            .filter { key.isEmpty() || fold(it.keyword).contains(key) }
        ok(JsonObject().apply {
            add("items", JsonArray().apply {
                entries.drop(page * limit).take(limit).forEach { entry ->
                    val isArtist = artists().any { fold(it.string("name") ?: "") == fold(entry.keyword) }
                    add(JsonObject().apply {
                        addProperty("id", entry.contentIds.firstOrNull() ?: "")
                        addProperty("is_artist", isArtist)
                        add("seo", JsonObject())
                        addProperty("slug", slug(entry.keyword))
                        addProperty("title", entry.keyword)
                    })
                }
            })
        })
    }

    server.delete("/backend/cm/activity/search_histories") { request ->
        val token = token(request) ?: return@delete fail(401, "Vui lòng đăng nhập", code = 401)
        state.histories.remove(token)
        ok("success")
    }

    server.get("/backend/cm/v5/artist/info/{id}") { request ->
        val id = request.params["id"] ?: ""
        artist(id)?.let { ok(it) } ?: fail(404, "Không tìm thấy nghệ sĩ", id)
    }

    server.get("/backend/cm/v5/artist/contents/{id}") { request ->
        val id = request.params["id"] ?: ""
        if (artist(id) == null) return@get fail(404, "Không tìm thấy nghệ sĩ", id)
        ok(JsonObject().apply {
            add("items", JsonArray().apply { byPopularity(titles().filter { artistIds(it).contains(id) }).forEach { add(it) } })
        })
    }
}

/** limit (30 unless a positive one is given) and page (from 0) of a request. */
private fun paging(request: Request): Pair<Int, Int> {
    val limit = request.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
    val page = request.query["page"]?.toIntOrNull()?.takeIf { it >= 0 } ?: 0
    return limit to page
}

/** A SearchResult: one page of [all] and its metadata. */
private fun resultPage(all: List<JsonObject>, limit: Int, page: Int) = JsonObject().apply {
    add("items", JsonArray().apply { all.drop(page * limit).take(limit).forEach { add(it) } })
    add("metadata", JsonObject().apply {
        addProperty("limit", limit)
        addProperty("page", page)
        addProperty("total", all.size)
    })
}

private fun JsonObject.string(name: String): String? =
    get(name)?.takeUnless { it.isJsonNull }?.asString

/** Lower case without Vietnamese accents: "Mùa Hè" and "mua he" fold alike. */
private fun fold(text: String): String =
    Normalizer.normalize(text.lowercase().replace('đ', 'd'), Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "")
        .trim()

private fun slug(text: String): String = fold(text).replace(Regex("[^a-z0-9]+"), "-").trim('-')
