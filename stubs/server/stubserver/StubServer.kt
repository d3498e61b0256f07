// Stand-in for the app's backend, written for this project's host runs: a small HTTP server on
// 127.0.0.1 that the tests and the start command point the app at (Java system property
// app.server.url = server.url, read by com.my.app.api.ApiGenerator). Answers are computed from the
// request, the data in stubs/server/data (on the test class path under stubserver/) and the
// in-memory state; none is canned.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The backend stand-in. [start] binds it to 127.0.0.1 (any free port unless one is given); [url]
 * is what the app's base URLs are pointed at. Each area installs its endpoints from a file of its
 * own beside this one (see [areas]) through [get], [post] … and keeps its in-memory state with
 * [keep] / [state].
 *
 * Paths are those of the Retrofit annotations in com/my/app/api/\*.kt with the base URL's path kept
 * ("https://api.streaming.example/" + "backend/…" is served as "/backend/…"). An error answers in
 * the shape API.parseError and UserAPI.parseError read: {"message", "http_code", "error", "data"}.
 * OPTIONS on any served path answers 204 with an Allow header (API.pingCDN).
 *
 * Endpoints served so far. ConfigEndpoints.kt:
 * - GET /backend/cm/v5/geo-check: GeoResponse from the geo setting of the data and the caller's
 *   address (API.getGeoAPI).
 * - GET /backend/cm/v5/get-config?key=K: ConfigData, {"data":{"value":"<config K as a JSON
 *   string>"}}; 404 for a key the data does not hold (API.getConfig, getCMSConfigAsync, getSMS …).
 * - GET /backend/cm/v5/check-version-dv?version=P_V: a JSON string, the answer of rule P of the data
 *   for version V: "FORCE" / "RECOMMEND" / "NONE", or "TRUE" / "FALSE" (API.checkVersion).
 * StartEndpoints.kt:
 * - GET /backend/cm/v5/menu: the menu of the data (API.getMenu).
 * - GET /backend/cm/v5/screen-saver?page=N: the titles marked screen_saver, 10 a page, with
 *   metadata.total (API.getScreenSaverData).
 * - GET /backend/user/profile: the profile kept for the bearer token in [Sessions]; 401 without
 *   one (UserAPI.getProfile).
 * - POST /backend/user/login/anonymous, GET /backend/cm/v5/kplus/bannertype, GET
 *   /backend/cm/v5/shp/androidtv, GET /backend/billing/prom/tv/auto-active/permission: the guest
 *   login, the user-type banner, the home-screen recommendations and the promotion (none unless
 *   the data holds one).
 * LoginEndpoints.kt, ProfileEndpoints.kt, SearchEndpoints.kt, LiveEndpoints.kt, TrackingEndpoints.kt
 * and AdEndpoints.kt: each lists its endpoints at its top.
 */
class StubServer private constructor(private val http: HttpServer, private val executor: ExecutorService) {

    val url: String = "http://127.0.0.1:${http.address.port}"

    /** The catalogue and settings in stubs/server/data, read once. */
    val data = Data()

    private val routes = CopyOnWriteArrayList<Route>()
    private val states = ConcurrentHashMap<Class<*>, Any>()

    fun get(pattern: String, handler: (Request) -> Reply) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Request) -> Reply) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Request) -> Reply) = route("PUT", pattern, handler)
    fun patch(pattern: String, handler: (Request) -> Reply) = route("PATCH", pattern, handler)
    fun delete(pattern: String, handler: (Request) -> Reply) = route("DELETE", pattern, handler)

    /**
     * Serves [method] on [pattern]: literal segments, "{name}" for one path segment, "{name...}" as
     * the last segment for the rest of the path; their values land in [Request.params].
     */
    fun route(method: String, pattern: String, handler: (Request) -> Reply) {
        routes.add(Route(method, segments(pattern), handler))
    }

    /** Keeps one state object per class (accounts, tokens …); an area keeps its own at install. */
    fun <T : Any> keep(state: T): T {
        states[state.javaClass] = state
        return state
    }

    fun <T : Any> state(type: Class<T>): T =
        type.cast(states[type] ?: throw IllegalStateException("no state ${type.name} kept"))

    inline fun <reified T : Any> state(): T = state(T::class.java)

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: Exception) {
            fail(500, e.toString())
        }
        send(exchange, reply)
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it, "UTF-8") }
        val matches = routes.mapNotNull { route -> route.match(path)?.let { route to it } }
        if (matches.isEmpty()) return fail(404, "Không tìm thấy", "/" + path.joinToString("/"))
        if (method == "OPTIONS") {
            val allow = (matches.map { it.first.method } + "OPTIONS").distinct().joinToString(", ")
            return Reply(204, null, mapOf("Allow" to allow))
        }
        val candidates = matches.filter { it.first.method == method }
        if (candidates.isEmpty()) return fail(405, "Phương thức không được hỗ trợ", method)
        val bytes = exchange.requestBody.readBytes()
        val remote = exchange.remoteAddress.address.hostAddress
        // Two areas may serve one path (ribbons of the live page and of the home pages): an area
        // answers pass() for what is not its own and the next route is asked.
        for ((route, params) in candidates) {
            val reply = route.handler(Request(method, path, params, parseForm(exchange.requestURI.rawQuery), exchange.requestHeaders, bytes, remote))
            if (reply !== PASS) return reply
        }
        return fail(404, "Không tìm thấy", "/" + path.joinToString("/"))
    }

    private fun send(exchange: HttpExchange, reply: Reply) {
        if (reply === DROPPED) return exchange.close()
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        exchange.close()
    }

    private class Route(val method: String, val pattern: List<String>, val handler: (Request) -> Reply) {
        /** The path parameters when [path] fits this route's pattern, else null. */
        fun match(path: List<String>): Map<String, String>? {
            val params = HashMap<String, String>()
            pattern.forEachIndexed { i, segment ->
                if (segment.startsWith("{") && segment.endsWith("...}")) {
                    if (i >= path.size) return null
                    params[segment.substring(1, segment.length - 4)] = path.drop(i).joinToString("/")
                    return params
                }
                val value = path.getOrNull(i) ?: return null
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params[segment.substring(1, segment.length - 1)] = value
                } else if (segment != value) {
                    return null
                }
            }
            return if (path.size == pattern.size) params else null
        }
    }

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        /** The endpoint sets, one install function per area file (payment before login, whose sessions read its pre-orders). */
        private val areas: List<(StubServer) -> Unit> = listOf(
            ::configEndpoints,
            ::startEndpoints,
            ::paymentEndpoints,
            ::loginEndpoints,
            ::adEndpoints,
            ::trackingEndpoints,
            ::searchEndpoints,
            ::profileEndpoints,
            ::liveEndpoints,
            ::accountEndpoints,
            ::homeEndpoints,
            ::vodEndpoints,
            ::sportEndpoints
        )

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            // Daemon threads, so that a run that forgets stop() still ends.
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            http.executor = executor
            val server = StubServer(http, executor)
            areas.forEach { it(server) }
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

        /** Decodes a query string or a form-urlencoded body; the first value of a name wins. */
        fun parseForm(raw: String?): Map<String, String> {
            val values = LinkedHashMap<String, String>()
            raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                val value = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
                values.putIfAbsent(name, value)
            }
            return values
        }
    }
}

/** One request: [params] from the path pattern, [query] from the URL, [remoteAddress] of the caller. */
class Request(
    val method: String,
    val path: List<String>,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val headers: Headers,
    /** The body as sent (gzipped bytes stay bytes). */
    val bytes: ByteArray,
    val remoteAddress: String
) {
    /** The body read as UTF-8 text. */
    val body: String by lazy { bytes.toString(Charsets.UTF_8) }

    fun header(name: String): String? = headers.getFirst(name)

    /** The fields of a form-urlencoded body (Retrofit @Field). */
    val form: Map<String, String> by lazy { StubServer.parseForm(body) }

    /** The body parsed as JSON (Retrofit @Body); null when there is none. */
    fun json(): JsonElement? = if (body.isBlank()) null else JsonParser.parseString(body)
}

/** An answer: [body] is written as JSON with gson (a String as a JSON string); null sends none. */
class Reply(val status: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

fun ok(body: Any?) = Reply(200, body)

private val PASS = Reply(404, null)

/** Not this route's: the next route serving the same path answers (see StubServer.dispatch). */
fun pass() = PASS

private val DROPPED = Reply(0, null)

/** No answer: the connection closes unanswered, as when the network is down (the caller gets an IOException). */
fun dropped() = DROPPED

/** An error body as API.parseError ("message", "http_code", "data") and UserAPI.parseError ("error") read it. */
fun fail(status: Int, message: String, data: String = "", code: Int = status) = Reply(status, JsonObject().apply {
    addProperty("message", message)
    addProperty("http_code", status)
    addProperty("error", code)
    addProperty("data", data)
})

/** The JSON files of stubs/server/data, read from the class path under /stubserver/ once each. */
class Data {
    private val files = ConcurrentHashMap<String, JsonElement>()

    fun file(name: String): JsonElement = files.getOrPut(name) {
        val stream = Data::class.java.getResourceAsStream("/stubserver/$name")
            ?: throw IllegalStateException("no /stubserver/$name on the class path")
        stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it) }
    }

    /** catalogue.json: settings, configs and the content of the stand-in. */
    val catalogue: JsonObject get() = file("catalogue.json").asJsonObject
}
