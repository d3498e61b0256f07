// Part of the backend stand-in (see StubServer): what the account page and the payment pages read
// (BillingAPI.getPackage, purchasedServices, getTransactionHistory; API.getDeviceList,
// logoutOtherDevice, trackingWatchEvent, deleteHistoryWatch; UserAPI.getSummaryWatch,
// getDetailWatch). The packages come from billing.json; transactions, devices and the watch history
// are kept per signed-in account. Payments never complete here: a transaction stays pending (status
// 0), so no package is ever in use.
//
// - GET    /backend/billing/packages: PackageList, the packages of billing.json with user_is_buy from
//   the account's completed transactions.
// - GET    /backend/billing/purchased-services?page&limit: PackagesPurchasedResponse, the completed
//   transactions' packages as using / remain / expired (all empty while nothing is paid).
// - GET    /backend/billing/transactions?page_index&page_size: {"error_code":0,"data":TransactionHistory},
//   the account's transactions newest first (BillingState.addPending adds one, as a payment started
//   by the payment pages does).
// - GET    /backend/cm/activity/device/list?limit: DeviceResponse, the caller's device and the other
//   signed-in devices (access tokens) of the account.
// - POST   /backend/user/profile/device/disable {devices:[{device_id}]}: signs those devices out (their
//   tokens stop working); {"error_code":0,"data":{}}, or error_code 1 for a device the account does
//   not have.
// - POST   /backend/cm/activity/tracking/watch: records the watched samples of a content for the
//   profile of the profile_token (the main profile without one); TrackingResponse with the sampling
//   intervals.
// - DELETE /backend/cm/activity/watchmore: empties the account's watch history; a JSON string.
// - GET    /api/v1/user/activity-report/summary-watch/{profile_id}?from_date&to_date: the watched
//   seconds per day (yyyy-MM-dd, both days included) and their total.
// - GET    /api/v1/user/activity-report/detail-watch/{profile_id}?offset&limit: the contents watched,
//   newest first, one row per content and day; total counts them all.
// - GET    /backend/cm/activity/watchmore?limit&page: CNWatchResponse, the contents of the account's
//   watch history, last watched first, with the seconds watched as progress; metadata.total all.
// - GET    /backend/cm/activity/watchlater?limit&page: CNWatchResponse, the account's favourites,
//   newest first; POST (content_id) adds the content, or removes it when it is there already.
// - GET    /backend/cm/v5/tvod?limit&page: CNWatchResponse, the account's rentals still running
//   (AccountActivity.rentals; a rental is only ever paid by a test's code), newest first; with
//   pre_order=1 its pre-ordered live events that are on now (PaymentEndpoints' PaymentState.preOrders).
// - GET    /backend/cm/v5/restricted_contents?profile_id: {"error_code":0,"data":{"items"}}, the
//   contents kept from that profile (first from account.json); PATCH [{profile_id, content_id,
//   is_restricted}] keeps or frees each one; error_code 1 for a profile the account does not hold.
// - DELETE /backend/cm/activity/search_histories is SearchEndpoints'.
// - POST   /backend/user/logout (device_id): drops the caller's token from the sessions.
// Without a signed-in token every one of them answers 401; a profile_id the account does not hold
// answers error_message.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** One transaction; status 0 pending, 1 paid, 2 failed. Times are epoch seconds. */
class StubTransaction(
    val id: String,
    val packageId: Int,
    val packageName: String,
    val itemId: Int,
    val itemName: String,
    val durationDays: Int,
    val amount: Int,
    val oldPrice: Int,
    val recurring: Int,
    val method: String,
    val createdAt: Long,
    var status: Int = 0
) {
    val expiresAt: Long get() = createdAt + durationDays * 86_400L
}

/** The transactions of each account (by account id), newest first. */
class BillingState {
    val transactions = ConcurrentHashMap<String, MutableList<StubTransaction>>()

    fun of(accountId: String): MutableList<StubTransaction> =
        transactions.computeIfAbsent(accountId) { Collections.synchronizedList(mutableListOf()) }

    /** A payment of [item] (an item of billing.json) begun by [method]; it stays pending. */
    fun addPending(accountId: String, pkg: JsonObject, item: JsonObject, method: String): StubTransaction {
        val transaction = StubTransaction(
            id = "txn-" + UUID.randomUUID().toString().take(8),
            packageId = pkg.get("id").asInt,
            packageName = pkg.get("name").asString,
            itemId = item.get("id").asInt,
            itemName = item.get("sub_name")?.asString ?: item.get("name").asString,
            durationDays = item.get("duration").asInt,
            amount = item.get("price").asInt,
            oldPrice = item.get("old_price")?.asInt ?: item.get("price").asInt,
            recurring = item.get("recurring")?.asInt ?: 0,
            method = method,
            createdAt = System.currentTimeMillis() / 1000
        )
        of(accountId).add(0, transaction)
        return transaction
    }
}

/** One sample upload of the watch tracking: [seconds] watched of a content by a profile on [day]. */
class WatchRecord(val profileId: String, val contentId: String, val title: String, val day: String, val seconds: Int)

/**
 * The devices seen (by access token: first seen, user agent), the watch history, the favourites
 * and the rentals (content id → end, epoch seconds) of each account, and the restricted contents
 * of each profile.
 */
class AccountActivity {
    val firstSeen = ConcurrentHashMap<String, Long>()
    val userAgents = ConcurrentHashMap<String, String>()
    val watch = ConcurrentHashMap<String, MutableList<WatchRecord>>()
    val favorites = ConcurrentHashMap<String, MutableList<String>>()
    val rentals = ConcurrentHashMap<String, MutableMap<String, Long>>()
    val restricted = ConcurrentHashMap<String, MutableSet<String>>()

    fun watchOf(accountId: String): MutableList<WatchRecord> =
        watch.computeIfAbsent(accountId) { Collections.synchronizedList(mutableListOf()) }

    fun favoritesOf(accountId: String): MutableList<String> =
        favorites.computeIfAbsent(accountId) { Collections.synchronizedList(mutableListOf()) }

    fun rentalsOf(accountId: String): MutableMap<String, Long> =
        rentals.computeIfAbsent(accountId) { Collections.synchronizedMap(LinkedHashMap()) }

    fun restrictedOf(profileId: String): MutableSet<String> =
        restricted.computeIfAbsent(profileId) { Collections.synchronizedSet(LinkedHashSet()) }
}

internal fun accountEndpoints(server: StubServer) {
    val packages = server.data.file("billing.json").asJsonObject.getAsJsonArray("packages").map { it.asJsonObject }
    val billing = server.keep(BillingState())
    val activity = server.keep(AccountActivity())
    val titles = server.data.catalogue.getAsJsonArray("titles").associateBy { it.asJsonObject.get("id").asString }
    val accountData = server.data.file("account.json").asJsonObject
    accountData.getAsJsonObject("restricted_contents").entrySet().forEach { (profileId, ids) ->
        activity.restrictedOf(profileId).addAll(ids.asJsonArray.map { it.asString })
    }

    fun token(request: Request): String? = request.header("Authorization")?.removePrefix("Bearer ")?.trim()

    /** The signed-in account (its profile JSON); also notes the caller's token as a device. */
    fun account(request: Request): JsonObject? {
        val token = token(request) ?: return null
        val account = server.state<Sessions>().profiles[token] ?: return null
        activity.firstSeen.putIfAbsent(token, System.currentTimeMillis() / 1000)
        request.header("User-Agent")?.let { activity.userAgents.putIfAbsent(token, it) }
        return account
    }

    fun unauthorized() = fail(401, "Vui lòng đăng nhập")

    /** The profile ids of the account: the main one (the account id) and those of ProfileState. */
    fun profileIds(accountId: String): Set<String> =
        setOf(accountId) + server.state<ProfileState>().profiles[accountId].orEmpty().map { it.id }

    fun day(epochSeconds: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(epochSeconds * 1000))

    fun utc(epochSeconds: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(epochSeconds * 1000))

    fun money(amount: Int): String = String.format(Locale.US, "%,d đ", amount).replace(',', '.')

    // PackageList: the packages of the data; user_is_buy when a paid transaction of it is running.
    server.get("/backend/billing/packages") { request ->
        val account = account(request)
        val now = System.currentTimeMillis() / 1000
        val paid = account?.let { billing.of(it.get("id").asString).filter { t -> t.status == 1 && t.expiresAt > now } }.orEmpty()
        ok(JsonArray().apply {
            packages.forEach { pkg ->
                val running = paid.filter { it.packageId == pkg.get("id").asInt }.maxByOrNull { it.expiresAt }
                add(pkg.deepCopy().apply {
                    addProperty("user_is_buy", running != null)
                    addProperty("user_expired_date", running?.let { utc(it.expiresAt) } ?: "")
                })
            }
        })
    }

    // PackagesPurchasedResponse from the paid transactions: the one running now (using), those that
    // start after it (remain) and those that ended (expired).
    server.get("/backend/billing/purchased-services") { request ->
        val account = account(request) ?: return@get unauthorized()
        val now = System.currentTimeMillis() / 1000
        val paid = billing.of(account.get("id").asString).filter { it.status == 1 }.sortedBy { it.createdAt }
        val expired = paid.filter { it.expiresAt <= now }
        val running = paid.filter { it.expiresAt > now }
        fun group(list: List<StubTransaction>) = JsonObject().apply {
            add("items", JsonArray().apply {
                list.forEach { t ->
                    add(JsonObject().apply {
                        addProperty("name", t.itemName)
                        addProperty("description", "")
                        addProperty("is_recurring", t.recurring == 1)
                        addProperty("is_user_status_recurring", t.recurring == 1 && t.expiresAt > now)
                        addProperty("next_recurring_date", day(t.expiresAt))
                        addProperty("expired_date", day(t.expiresAt))
                    })
                }
            })
        }
        ok(JsonObject().apply {
            add("using", group(running.take(1)))
            add("remain", group(running.drop(1)))
            add("expired", group(expired))
        })
    }

    // CommonResponse<TransactionHistory>: a page of the account's transactions, newest first.
    server.get("/backend/billing/transactions") { request ->
        val account = account(request) ?: return@get unauthorized()
        val pageIndex = request.query["page_index"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val pageSize = request.query["page_size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val all = billing.of(account.get("id").asString).toList()
        val pageTotal = (all.size + pageSize - 1) / pageSize
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject().apply {
                add("items", JsonArray().apply {
                    all.drop(pageIndex * pageSize).take(pageSize).forEach { t ->
                        add(JsonObject().apply {
                            addProperty("txn_id", t.id)
                            addProperty("duration_msg", "${t.durationDays} ngày")
                            addProperty("product_name_msg", t.itemName)
                            addProperty("package_value", t.packageId)
                            addProperty("payment_method", t.method)
                            addProperty("payment_service_msg", t.method)
                            if (t.status == 1) addProperty("expiry_date", utc(t.expiresAt))
                            addProperty("status_msg", when (t.status) { 1 -> "Thành công"; 0 -> "Đang xử lý"; else -> "Thất bại" })
                            addProperty("status_code", t.status)
                            addProperty("amount_msg", money(t.amount))
                            addProperty("amount", t.amount)
                            addProperty("promotion", t.oldPrice - t.amount)
                            addProperty("txn_date", utc(t.createdAt))
                            if (t.oldPrice > t.amount) addProperty("discount_msg", "-${(t.oldPrice - t.amount) * 100 / t.oldPrice}%")
                            addProperty("price_msg", money(t.amount))
                            addProperty("price", t.amount)
                            addProperty("old_price", t.oldPrice)
                            addProperty("recurring", t.recurring)
                            addProperty("txn_type", 0)
                        })
                    }
                })
                addProperty("page_index", pageIndex)
                addProperty("page_size", pageSize)
                addProperty("page_total", pageTotal)
                addProperty("has_pre_page", if (pageIndex > 0) 1 else 0)
                addProperty("has_next_page", if (pageIndex + 1 < pageTotal) 1 else 0)
            })
        })
    }

    /** The device JSON (DeviceItem) of one access token of the account. */
    fun device(token: String): JsonObject = JsonObject().apply {
        val agent = activity.userAgents[token]
        addProperty("device_id", "d-" + token.take(8))
        addProperty("device_name", agent?.substringBefore('/')?.takeIf { it.isNotBlank() } ?: "Smart TV")
        addProperty("device_type", "smarttv")
        addProperty("platform", "androidtv")
        addProperty("model", agent ?: "")
        addProperty("is_active", 1)
        addProperty("location", "")
        val seen = activity.firstSeen[token]
        if (seen != null) {
            addProperty("time_create", seen)
            addProperty("time_active", seen)
        }
    }

    fun tokensOf(accountId: String): List<String> =
        server.state<Sessions>().profiles.filter { it.value.get("id")?.asString == accountId }.keys.sorted()

    // DeviceResponse: the caller's device, then the account's other signed-in devices.
    server.get("/backend/cm/activity/device/list") { request ->
        val account = account(request) ?: return@get unauthorized()
        val own = token(request)!!
        val limit = request.query["limit"]?.toIntOrNull() ?: 30
        val others = tokensOf(account.get("id").asString).filter { it != own }.take(limit)
        ok(JsonObject().apply {
            add("current_device", device(own))
            add("other_devices", JsonArray().apply { others.forEach { add(device(it)) } })
        })
    }

    // Signs the given devices out: their access tokens are dropped from the sessions.
    server.post("/backend/user/profile/device/disable") { request ->
        val account = account(request) ?: return@post unauthorized()
        val own = token(request)!!
        val wanted = request.json()?.asJsonObject?.getAsJsonArray("devices")
            ?.mapNotNull { it.asJsonObject.get("device_id")?.asString }.orEmpty()
        val byDevice = tokensOf(account.get("id").asString).filter { it != own }.associateBy { "d-" + it.take(8) }
        val unknown = wanted.filter { it !in byDevice }
        if (wanted.isEmpty() || unknown.isNotEmpty())
            return@post ok(JsonObject().apply {
                addProperty("error_code", 1)
                addProperty("error_message", "Không tìm thấy thiết bị")
            })
        wanted.forEach { id ->
            val token = byDevice.getValue(id)
            server.state<Sessions>().profiles.remove(token)
            server.state<LoginState>().accessTokens.remove(token)
        }
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject())
        })
    }

    // TrackingResponse: each uploaded sample stands for RECORD_TIME seconds of watching.
    server.post("/backend/cm/activity/tracking/watch") { request ->
        val account = account(request) ?: return@post unauthorized()
        val accountId = account.get("id").asString
        val body = request.json()?.asJsonObject
        val contentId = body?.get("id_content")?.takeIf { !it.isJsonNull }?.asString
        val samples = body?.getAsJsonArray("data_list")?.size() ?: 0
        if (contentId != null && samples > 0) {
            val profileId = request.header("profile_token")
                ?.let { server.state<ProfileState>().profileTokens[it] }
                ?.takeIf { it.first == accountId }?.second ?: accountId
            val title = body.get("content_name")?.takeIf { !it.isJsonNull }?.asString
                ?: titles[contentId]?.asJsonObject?.get("title")?.asString ?: contentId
            activity.watchOf(accountId).add(
                WatchRecord(profileId, contentId, title, day(System.currentTimeMillis() / 1000), samples * RECORD_TIME)
            )
        }
        ok(JsonObject().apply {
            add("response_data", JsonObject().apply {
                addProperty("next_log", NEXT_LOG)
                addProperty("record_time", RECORD_TIME)
            })
        })
    }

    // Deleting the watch history empties what the reports are made of.
    server.delete("/backend/cm/activity/watchmore") { request ->
        val account = account(request) ?: return@delete unauthorized()
        activity.watchOf(account.get("id").asString).clear()
        ok("OK")
    }

    fun reportError(message: String) = ok(JsonObject().apply {
        addProperty("error_code", 1)
        addProperty("error_message", message)
    })

    // SummaryWatchResponse: seconds watched per day of the range.
    server.get("/api/v1/user/activity-report/summary-watch/{profile_id}") { request ->
        val account = account(request) ?: return@get unauthorized()
        val accountId = account.get("id").asString
        val profileId = request.params.getValue("profile_id")
        if (profileId !in profileIds(accountId)) return@get reportError("Không tìm thấy hồ sơ")
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val from = request.query["from_date"]?.let { runCatching { format.parse(it) }.getOrNull() }
        val to = request.query["to_date"]?.let { runCatching { format.parse(it) }.getOrNull() }
        if (from == null || to == null) return@get reportError("Khoảng thời gian không hợp lệ")
        val days = generateSequence(from.time) { it + 86_400_000L }.takeWhile { it <= to.time }
            .map { format.format(Date(it)) }.toList()
        val records = activity.watchOf(accountId).toList().filter { it.profileId == profileId }
        val details = days.map { d -> d to records.filter { it.day == d }.sumOf { it.seconds } }
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("result", JsonObject().apply {
                addProperty("total_duration", details.sumOf { it.second })
                add("details", JsonArray().apply {
                    details.forEach { (d, seconds) ->
                        add(JsonObject().apply {
                            addProperty("date", d)
                            addProperty("duration", seconds)
                        })
                    }
                })
            })
        })
    }

    // DetailWatchResponse: one row per content and day, newest first, a page at offset.
    server.get("/api/v1/user/activity-report/detail-watch/{profile_id}") { request ->
        val account = account(request) ?: return@get unauthorized()
        val accountId = account.get("id").asString
        val profileId = request.params.getValue("profile_id")
        if (profileId !in profileIds(accountId)) return@get reportError("Không tìm thấy hồ sơ")
        val offset = request.query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = request.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val rows = activity.watchOf(accountId).toList().filter { it.profileId == profileId }
            .groupBy { it.day to it.contentId }
            .map { (key, list) -> Triple(key.first, list.first().title, list.sumOf { it.seconds }) }
            .sortedByDescending { it.first }
        ok(JsonObject().apply {
            add("result", JsonObject().apply {
                addProperty("total", rows.size)
                add("data", JsonArray().apply {
                    rows.drop(offset).take(limit).forEach { (d, title, seconds) ->
                        add(JsonObject().apply {
                            addProperty("title", title)
                            addProperty("date", d)
                            addProperty("duration", seconds)
                        })
                    }
                })
            })
        })
    }

    fun paging(request: Request) = Pair(request.query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0,
        request.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30)

    // CNWatchResponse: the contents watched, last watched first, their seconds as progress.
    server.get("/backend/cm/activity/watchmore") { request ->
        val account = account(request) ?: return@get unauthorized()
        val records = activity.watchOf(account.get("id").asString).toList()
        val ids = records.asReversed().map { it.contentId }.distinct()
        val (page, limit) = paging(request)
        ok(contentPage(ids, titles, page, limit) { id, item ->
            addProgress(item, records.filter { it.contentId == id }.sumOf { it.seconds })
        })
    }

    // CNWatchResponse: the favourites, newest first.
    server.get("/backend/cm/activity/watchlater") { request ->
        val account = account(request) ?: return@get unauthorized()
        val (page, limit) = paging(request)
        ok(contentPage(activity.favoritesOf(account.get("id").asString).toList().asReversed(), titles, page, limit) { _, item ->
            item.addProperty("is_watchlater", true)
        })
    }

    // Adds the content to the favourites, or removes it when it is there already.
    server.post("/backend/cm/activity/watchlater") { request ->
        val account = account(request) ?: return@post unauthorized()
        val id = request.form["content_id"]?.takeIf { it.isNotBlank() } ?: return@post fail(400, "Thiếu content_id", "content_id")
        val favorites = activity.favoritesOf(account.get("id").asString)
        ok(if (favorites.remove(id)) "REMOVED" else "ADDED".also { favorites.add(id) })
    }

    // CNWatchResponse: the rentals that have not ended, newest first.
    server.get("/backend/cm/v5/tvod") { request ->
        val account = account(request) ?: return@get unauthorized()
        val now = System.currentTimeMillis() / 1000
        val running = activity.rentalsOf(account.get("id").asString).toList().filter { it.second > now }.asReversed()
        val (page, limit) = paging(request)
        if (request.query["pre_order"] == "1") {
            val live = server.state<PaymentState>().preOrders.toList()
                .filter { it.accountId == account.get("id").asString && it.eventTime <= now && it.eventEndTime > now }
            // Pre-orders are of live events (type 8, a livestream), under their own titles.
            return@get ok(contentPage(live.map { it.contentId }, titles, page, limit) { id, item ->
                item.addProperty("title", live.first { it.contentId == id }.title)
                item.addProperty("type", 8)
            })
        }
        ok(contentPage(running.map { it.first }, titles, page, limit) { id, item ->
            item.add("tvod", JsonObject().apply { addProperty("benefit_ended_at", running.first { it.first == id }.second) })
        })
    }

    fun restrictedPage(profileId: String) = JsonObject().apply {
        addProperty("error_code", 0)
        add("data", JsonObject().apply {
            add("items", JsonArray().apply {
                activity.restrictedOf(profileId).toList().forEach { id ->
                    val title = titles[id]?.asJsonObject
                    add(JsonObject().apply {
                        addProperty("id", id)
                        addProperty("title", title?.get("title")?.asString ?: id)
                        addProperty("type", title?.get("type")?.asInt ?: 1)
                    })
                }
            })
        })
    }

    // The contents kept from a profile of the account.
    server.get("/backend/cm/v5/restricted_contents") { request ->
        val account = account(request) ?: return@get unauthorized()
        val profileId = request.query["profile_id"] ?: ""
        if (profileId !in profileIds(account.get("id").asString)) return@get reportError("Không tìm thấy hồ sơ")
        ok(restrictedPage(profileId))
    }

    // Keeps or frees each content of the body for its profile; nothing changes when a profile is not the account's.
    server.patch("/backend/cm/v5/restricted_contents") { request ->
        val account = account(request) ?: return@patch unauthorized()
        val changes = request.json()?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        val profiles = profileIds(account.get("id").asString)
        if (changes.any { it.get("profile_id")?.asString !in profiles }) return@patch reportError("Không tìm thấy hồ sơ")
        changes.forEach { change ->
            val contents = activity.restrictedOf(change.get("profile_id").asString)
            val id = change.get("content_id").asString
            if (change.get("is_restricted")?.asBoolean == true) contents.add(id) else contents.remove(id)
        }
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject())
        })
    }

    // Signs the caller out: its token stops working.
    server.post("/backend/user/logout") { request ->
        val token = token(request) ?: return@post unauthorized()
        if (server.state<Sessions>().profiles.remove(token) == null) return@post unauthorized()
        server.state<LoginState>().accessTokens.remove(token)
        Reply(200, null)
    }
}

/** A page of CNWatchResponse: the items of [ids] (catalogue titles) at page [page] of [limit]. */
private fun contentPage(ids: List<String>, titles: Map<String, com.google.gson.JsonElement>, page: Int, limit: Int,
                        extra: (String, JsonObject) -> Unit = { _, _ -> }) = JsonObject().apply {
    add("items", JsonArray().apply {
        ids.drop(page * limit).take(limit).forEach { id ->
            val title = titles[id]?.asJsonObject
            add(JsonObject().apply {
                addProperty("id", id)
                addProperty("title", title?.get("title")?.asString ?: id)
                addProperty("type", title?.get("type")?.asInt ?: 1)
                add("movie", JsonObject().apply { addProperty("title", title?.get("title")?.asString ?: id) })
                extra(id, this)
            })
        }
    })
    add("metadata", JsonObject().apply {
        addProperty("limit", limit)
        addProperty("page", page)
        addProperty("total", ids.size)
    })
}

/** The progress of a watched content: its seconds watched and its runtime in minutes (at least one more). */
private fun addProgress(item: JsonObject, seconds: Int) {
    item.addProperty("progress", seconds)
    item.addProperty("runtime", seconds / 60 + 1)
}

/** The sampling (seconds per sample) and upload intervals the tracking answer gives the app. */
private const val RECORD_TIME = 5
private const val NEXT_LOG = 120
