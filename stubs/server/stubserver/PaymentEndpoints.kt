// Part of the backend stand-in (see StubServer): payment, TVod rental, reminders and the full-screen
// promotion. Packages, promotion codes, vouchers, TVod products, pre-orders and the promotion come from
// billing.json (a pre-order's starts_in and ends_in are seconds from the stand-in's start); the
// transactions are AccountEndpoints' BillingState (the TVod ones are kept here).
// Nothing is ever paid here: a QR, voucher or store payment stays pending (status 0), and a store
// purchase is never confirmed, since the stand-in cannot verify a purchase token.
//
// - GET   /backend/cm/v5/promotioncode_detail/{PACK_ID}/{CODE}: PromotionCodeModel, the price of the
//   item PACK_ID with the code's discount; 400 for a code the data does not hold, one that has
//   ended or one not for that package.
// - POST  /backend/billing/payment/check-permission-daily: {} while the account has started fewer
//   than DAILY_LIMIT payments today, else 400.
// - POST  /backend/billing/payment/permission, permission2 {next_package_id, platform}: {} unless a
//   paid package of another group is running (overlap) / the next package is shorter than the
//   running one (incremental): 400 with the reason.
// - POST  /backend/billing/transaction-momo, transaction-vnpay-qr (QRPaymentModel),
//   transaction-zalopay, transaction-moca (QRPaymentMocaModel), transaction-asiapay (AsiaPayPrepare)
//   {package_id, promotion_code}: a pending transaction of that item at the code's price and its QR.
// - GET   /backend/billing/statustransaction-vnpay|momo|asiapay?txn_ref, statustransaction-moca/{id},
//   statustransaction-zalopay/{orderID}: QRPaymentStatusModel / AsiaPayStatus of the caller's
//   transaction: status 0 (pending) for ever.
// - GET   /backend/billing/agreement-pay-binding-status-zalopay/{userID}: ZaloBindingStatus, never
//   bound (0); POST agreement-pay-binding-zalopay: a binding QR; POST charge-by-token-zalopay:
//   status 2, no bound wallet.
// - POST  /backend/billing/voucher-code/info {voucher_code}: VoucherCodeModel of the code's item;
//   voucher-code/use: VoucherUseModel, success false: the code is noted as used and its
//   transaction stays pending; 400 for an unknown or already used code.
// - POST  /backend/billing/transaction-google {package_id, amount, currency}: TransactionGgResponse
//   of a pending transaction; payment-callback-google: PaymentCallBackGgResponse, status 0
//   (pending) whatever the store said.
// - GET   /backend/billing/payment-conversion/repay-notification: CommonResponse<SubscriptionResult>,
//   the account's recurring transactions that were never paid (status 0 "expired").
// - GET   /backend/billing/tvod/movie|show|simulcast|live-event/info/{content_id}: CommonResponse<
//   PersonalTVodInfo>: the offer of the content (benefit_type 0, not rented, since no rental is
//   ever paid); error_code 1 for a content without one.
// - GET   /backend/billing/tvod/offer/{tvod_product_id}: CommonResponse<OfferTVodInfo>.
// - POST  /backend/billing/tvod/transaction/iap {tvod_product_id, amount, currency,
//   android_product_id}: CommonResponse<TVodTransactionResponse> of a pending rental;
//   PATCH .../iap/fulfill/{order_id}: notes the store status, the rental stays pending; GET
//   .../tvod/transaction/{order_id}: CommonResponse<TVodRetrieveTransactionResponse>.
// - GET   /backend/user/tvod/reminders?time_length_future&time_length_past: PreOrderReminderResponse,
//   the account's pre-orders (PaymentState.preOrders) in the window: live now (live_event), to come
//   (coming_soon) with the server time.
// - POST  /backend/user/result-transaction {email, txn_ref}: ResultTransaction; the receipt is noted
//   (PaymentState.receipts) for a transaction of the account and a well-formed e-mail, else 400.
// - POST  /backend/billing/prom/tv/auto-active/apply: CommonResponse<PromotionPermissionResponse>; the
//   device (device_uuid) is noted as activated, once; the promotion of billing.json is served by
//   StartEndpoints' permission endpoint while PaymentState.promotionOn and the device has not
//   activated it.
// Without a signed-in token each of them (but the promotion and the code detail) answers 401.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** One pre-order of a live event by an account; times in epoch seconds. */
class PreOrder(val accountId: String, val contentId: String, val title: String, val eventTime: Long, val eventEndTime: Long)

/** One TVod rental begun through the store; status 0 pending, 2 failed (never 1 here). */
class TVodRental(val orderId: String, val accountId: String, val productId: Int, val txnId: String, var status: Int = 0)

/** The state of the payment area. The promotion is on while [promotionOn] (billing.json's promotion_on, or a test). */
class PaymentState {
    @Volatile var promotionOn = false
    val activatedDevices: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    val preOrders: MutableList<PreOrder> = Collections.synchronizedList(mutableListOf())
    val rentals = ConcurrentHashMap<String, TVodRental>()
    val usedVouchers: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /** E-mail by transaction id, for the receipts asked for. */
    val receipts = ConcurrentHashMap<String, String>()
    /** The promotion of billing.json, set at install. */
    var promotion: JsonObject? = null

    /** The promotion the permission endpoint offers to [deviceUuid]; null for none. */
    fun promotionFor(deviceUuid: String?): JsonObject? =
        promotion?.takeIf { promotionOn && (deviceUuid == null || deviceUuid !in activatedDevices) }
}

/** Payments an account may start a day. */
private const val DAILY_LIMIT = 5

internal fun paymentEndpoints(server: StubServer) {
    val billingData = server.data.file("billing.json").asJsonObject
    val packages = billingData.getAsJsonArray("packages").map { it.asJsonObject }
    val codes = billingData.getAsJsonArray("promotion_codes").map { it.asJsonObject }
    val vouchers = billingData.getAsJsonArray("vouchers").map { it.asJsonObject }
    val tvods = billingData.getAsJsonArray("tvod").map { it.asJsonObject }
    val state = server.keep(PaymentState().apply {
        promotion = billingData.getAsJsonObject("promotion")
        promotionOn = billingData.get("promotion_on")?.asBoolean == true
        val start = System.currentTimeMillis() / 1000
        billingData.getAsJsonArray("pre_orders")?.map { it.asJsonObject }?.forEach {
            preOrders.add(PreOrder(it.get("account").asString, it.get("content_id").asString, it.get("title").asString,
                start + it.get("starts_in").asLong, start + it.get("ends_in").asLong))
        }
    })

    fun account(request: Request): JsonObject? {
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return server.state<Sessions>().profiles[token]
    }

    fun accountId(request: Request): String? = account(request)?.get("id")?.asString

    fun unauthorized() = fail(401, "Vui lòng đăng nhập")
    fun now() = System.currentTimeMillis() / 1000
    fun billing() = server.state<BillingState>()

    /** The item (price option) with [itemId] and its package. */
    fun item(itemId: Int?): Pair<JsonObject, JsonObject>? = packages.firstNotNullOfOrNull { pkg ->
        pkg.getAsJsonArray("items").map { it.asJsonObject }.find { it.get("id").asInt == itemId }?.let { pkg to it }
    }

    /** The promotion code [code] for [itemId]; the reason it does not apply otherwise. */
    fun promotionCode(itemId: Int, code: String): Pair<JsonObject?, String?> {
        val found = codes.find { it.get("code").asString.equals(code.trim(), true) }
            ?: return null to "Mã khuyến mãi không hợp lệ"
        if (found.get("until").asLong in 1..now()) return null to "Mã khuyến mãi đã hết hạn"
        if (found.getAsJsonArray("items").none { it.asInt == itemId }) return null to "Mã khuyến mãi không áp dụng cho gói này"
        return found to null
    }

    fun discounted(item: JsonObject, code: JsonObject?): Int {
        val price = item.get("price").asInt
        return if (code == null) price else price * (100 - code.get("percent").asInt) / 100
    }

    fun txnOf(accountId: String, id: String) = billing().of(accountId).find { it.id == id }

    // PromotionCodeModel: the item's price after the code.
    server.get("/backend/cm/v5/promotioncode_detail/{pack}/{code}") { request ->
        val itemId = request.params.getValue("pack").toIntOrNull()
        val (_, item) = item(itemId) ?: return@get fail(404, "Không tìm thấy gói")
        val (code, reason) = promotionCode(itemId!!, request.params.getValue("code"))
        if (code == null) return@get fail(400, reason!!)
        ok(JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("duration_hour", item.get("duration").asInt * 24)
                addProperty("price", discounted(item, code).toDouble())
                addProperty("type_code", code.get("type").asString)
                addProperty("used", 0)
                addProperty("valid", 1)
                add("valid_methods", code.get("methods"))
            })
        })
    }

    // The checks before a payment starts.
    server.post("/backend/billing/payment/check-permission-daily") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val today = now() / 86_400
        val started = billing().of(id).count { it.createdAt / 86_400 == today }
        if (started >= DAILY_LIMIT) fail(400, "Bạn đã tạo quá $DAILY_LIMIT giao dịch trong ngày, vui lòng thử lại vào ngày mai")
        else ok(JsonObject())
    }

    fun running(accountId: String) = billing().of(accountId).filter { it.status == 1 && it.expiresAt > now() }

    server.post("/backend/billing/payment/permission") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val next = item(request.form["next_package_id"]?.toIntOrNull()) ?: return@post fail(404, "Không tìm thấy gói")
        val other = running(id).find { it.packageId != next.first.get("id").asInt }
        if (other != null) fail(400, "Bạn đang sử dụng ${other.packageName}, gói mới sẽ trùng thời gian")
        else ok(JsonObject())
    }

    server.post("/backend/billing/payment/permission2") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val next = item(request.form["next_package_id"]?.toIntOrNull()) ?: return@post fail(404, "Không tìm thấy gói")
        val longer = running(id).find { it.durationDays > next.second.get("duration").asInt }
        if (longer != null) fail(400, "Gói ${longer.itemName} đang dùng dài hơn gói mới")
        else ok(JsonObject())
    }

    /** A pending transaction of the form's package_id by [method]; the error reply otherwise. */
    fun startQr(request: Request, method: String): Pair<StubTransaction?, Reply?> {
        val id = accountId(request) ?: return null to unauthorized()
        val itemId = request.form["package_id"]?.toIntOrNull()
        val (pkg, item) = item(itemId) ?: return null to fail(404, "Không tìm thấy gói")
        val codeText = request.form["promotion_code"].orEmpty()
        val code = if (codeText.isBlank()) null else promotionCode(itemId!!, codeText).let { (c, reason) ->
            c ?: return null to fail(400, reason!!)
        }
        val priced = item.deepCopy().apply { addProperty("price", discounted(item, code)) }
        return billing().addPending(id, pkg, priced, method) to null
    }

    fun qrImage(txn: StubTransaction) = "https://static.streaming.example/qr/${txn.id}.png"
    fun payUrl(txn: StubTransaction) = "https://pay.streaming.example/${txn.method.lowercase()}/${txn.id}?amount=${txn.amount}"

    for ((path, method) in listOf("transaction-momo" to "MOMO", "transaction-vnpay-qr" to "VNPAY")) {
        server.post("/backend/billing/$path") { request ->
            val (txn, error) = startQr(request, method)
            error ?: ok(JsonObject().apply {
                addProperty("errorCode", 0)
                addProperty("localMessage", "")
                addProperty("message", "Quét mã để thanh toán")
                addProperty("orderId", txn!!.id)
                addProperty("payUrl", payUrl(txn))
                addProperty("qrCodeImg", qrImage(txn))
                addProperty("qrCodeUrl", payUrl(txn))
                addProperty("requestId", txn.id)
                addProperty("signature", txn.id.hashCode().toString(16))
            })
        }
    }

    for ((path, method) in listOf("transaction-zalopay" to "ZALOPAY", "transaction-moca" to "MOCA")) {
        server.post("/backend/billing/$path") { request ->
            val (txn, error) = startQr(request, method)
            error ?: ok(JsonObject().apply {
                addProperty("tnxId", txn!!.id)
                addProperty("message", "Quét mã để thanh toán")
                addProperty("orderId", txn.id)
                addProperty("localMessage", "")
                addProperty("qrCodeImg", qrImage(txn))
                addProperty("qrDisplayTime", 300)
                addProperty("error", 0)
            })
        }
    }

    server.post("/backend/billing/transaction-asiapay") { request ->
        val (txn, error) = startQr(request, "ASIAPAY")
        error ?: ok(JsonObject().apply {
            addProperty("errorCode", 0)
            addProperty("message", "")
            addProperty("localMessage", "")
            addProperty("orderID", txn!!.id)
            addProperty("payLink", payUrl(txn))
            addProperty("hashString2D", txn.id.hashCode().toString(16))
            addProperty("hashString3D", txn.id.reversed().hashCode().toString(16))
            add("data", JsonObject())
        })
    }

    fun statusText(status: Int) = when (status) { 1 -> "Thanh toán thành công"; 2 -> "Thanh toán thất bại"; else -> "Đang chờ thanh toán" }

    /** QRPaymentStatusModel of the caller's transaction [ref]. */
    fun qrStatus(request: Request, ref: String?): Reply {
        val id = accountId(request) ?: return unauthorized()
        val txn = ref?.let { txnOf(id, it) } ?: return ok(JsonObject().apply {
            addProperty("status", 2)
            addProperty("error_code", "404")
            addProperty("message", "Không tìm thấy giao dịch")
            addProperty("error_string", "Không tìm thấy giao dịch")
            addProperty("txn_ref", ref ?: "")
        })
        return ok(JsonObject().apply {
            addProperty("status", txn.status)
            addProperty("amount", txn.amount.toString())
            addProperty("error_code", "0")
            addProperty("message", statusText(txn.status))
            addProperty("package_id", txn.itemId)
            addProperty("package_group_id", txn.packageId)
            addProperty("package_duration", txn.durationDays)
            addProperty("package_name", txn.itemName)
            addProperty("txn_ref", txn.id)
            addProperty("expiry_date", "")
            addProperty("error_string", "")
        })
    }

    server.get("/backend/billing/statustransaction-vnpay") { qrStatus(it, it.query["txn_ref"]) }
    server.get("/backend/billing/statustransaction-momo") { qrStatus(it, it.query["txn_ref"]) }
    server.get("/backend/billing/statustransaction-moca/{id}") { qrStatus(it, it.query["tnxId"] ?: it.params["id"]) }
    server.get("/backend/billing/statustransaction-zalopay/{orderID}") { qrStatus(it, it.params["orderID"]) }

    server.get("/backend/billing/statustransaction-asiapay") { request ->
        val id = accountId(request) ?: return@get unauthorized()
        val txn = request.query["txn_ref"]?.let { txnOf(id, it) } ?: return@get fail(404, "Không tìm thấy giao dịch")
        ok(JsonObject().apply {
            addProperty("status", txn.status.toString())
            addProperty("message", statusText(txn.status))
            addProperty("txn_ref", txn.id)
            addProperty("amount", txn.amount.toString())
            addProperty("package_id", txn.itemId.toString())
            addProperty("package_group_id", txn.packageId.toString())
            addProperty("package_name", txn.itemName)
            addProperty("package_duration", txn.durationDays.toString())
            addProperty("error_code", "0")
        })
    }

    // A wallet is never bound here, so a charge by token finds none.
    server.get("/backend/billing/agreement-pay-binding-status-zalopay/{userID}") { request ->
        val id = accountId(request) ?: return@get unauthorized()
        if (request.params["userID"] != id) return@get fail(403, "Không đúng tài khoản")
        ok(JsonObject().apply {
            addProperty("user_id", id)
            addProperty("status", 0)
            addProperty("created_at", "")
            addProperty("updated_at", "")
        })
    }

    server.post("/backend/billing/agreement-pay-binding-zalopay") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        ok(JsonObject().apply {
            addProperty("errorCode", 0)
            addProperty("message", "Quét mã để liên kết ví")
            addProperty("localMessage", "")
            addProperty("qrCodeImg", "https://static.streaming.example/qr/bind-$id.png")
            addProperty("qrDisplayTime", 300)
        })
    }

    server.post("/backend/billing/charge-by-token-zalopay") { request ->
        accountId(request) ?: return@post unauthorized()
        ok(JsonObject().apply {
            addProperty("status", 2)
            addProperty("error_code", "1")
            addProperty("message", "Chưa liên kết ví")
            addProperty("error_string", "Chưa liên kết ví")
            addProperty("package_id", request.form["package_id"]?.toIntOrNull() ?: 0)
        })
    }

    fun voucher(code: String?) = vouchers.find { it.get("code").asString.equals(code?.trim(), true) }

    server.post("/backend/billing/voucher-code/info") { request ->
        accountId(request) ?: return@post unauthorized()
        val voucher = voucher(request.form["voucher_code"]) ?: return@post fail(400, "Mã quà tặng không hợp lệ")
        val (pkg, item) = item(voucher.get("item").asInt)!!
        ok(JsonObject().apply {
            addProperty("id", item.get("id").asInt)
            addProperty("name", item.get("sub_name").asString)
            addProperty("price", item.get("price").asInt)
            addProperty("old_price", item.get("old_price").asInt)
            addProperty("duration", item.get("duration").asInt)
            addProperty("start_date", "")
            addProperty("expired_date", "")
            addProperty("name_group", pkg.get("name").asString)
            addProperty("gift", voucher.get("gift").asString)
        })
    }

    server.post("/backend/billing/voucher-code/use") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val voucher = voucher(request.form["voucher_code"]) ?: return@post fail(400, "Mã quà tặng không hợp lệ")
        val code = voucher.get("code").asString.uppercase()
        if (!state.usedVouchers.add(code)) return@post fail(400, "Mã quà tặng đã được sử dụng")
        val (pkg, item) = item(voucher.get("item").asInt)!!
        billing().addPending(id, pkg, item, "VOUCHER")
        ok(JsonObject().apply {
            addProperty("success", false)
            addProperty("expired_date", "")
            addProperty("error_code", "0")
            addProperty("error_string", "Mã quà tặng đang chờ xác nhận")
        })
    }

    // The store payment of a package item: pending, and never confirmed.
    server.post("/backend/billing/transaction-google") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val (pkg, item) = item(request.form["package_id"]?.toIntOrNull()) ?: return@post ok(JsonObject().apply {
            addProperty("errorCode", 404)
            addProperty("message", "Không tìm thấy gói")
            addProperty("orderID", "")
            addProperty("signature", "")
        })
        val txn = billing().addPending(id, pkg, item, "GOOGLE")
        ok(JsonObject().apply {
            addProperty("errorCode", 0)
            addProperty("message", "")
            addProperty("orderID", txn.id)
            addProperty("signature", txn.id.hashCode().toString(16))
        })
    }

    server.post("/backend/billing/payment-callback-google") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val txn = request.form["order_id"]?.let { txnOf(id, it) } ?: return@post ok(JsonObject().apply {
            addProperty("status", 2)
            addProperty("error_code", "404")
            addProperty("message", "Không tìm thấy giao dịch")
        })
        // The store's failure ends the transaction; its success cannot be verified here.
        if (request.form["status"] != "1" && txn.status == 0) txn.status = 2
        ok(JsonObject().apply {
            addProperty("status", txn.status)
            addProperty("message", statusText(txn.status))
            addProperty("package_id", txn.itemId)
            addProperty("package_group_id", txn.packageId)
            addProperty("package_duration", txn.durationDays)
            addProperty("package_name", txn.packageName)
            addProperty("txn_ref", txn.id)
            addProperty("recurring", txn.recurring)
        })
    }

    // The renewals that were not paid: recurring transactions still pending.
    server.get("/backend/billing/payment-conversion/repay-notification") { request ->
        val id = accountId(request) ?: return@get unauthorized()
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject().apply {
                add("subscriptions", JsonArray().apply {
                    billing().of(id).filter { it.recurring == 1 && it.status == 0 }.distinctBy { it.packageId }.forEach { t ->
                        add(JsonObject().apply {
                            addProperty("status", 0)
                            addProperty("package_name", t.packageName)
                        })
                    }
                })
            })
        })
    }

    fun tvodError(message: String) = ok(JsonObject().apply {
        addProperty("error_code", 1)
        addProperty("error_message", message)
    })

    /** PersonalTVodInfo of [contentId]: its offer, not rented. */
    fun personalTVod(request: Request, contentId: String): Reply {
        accountId(request) ?: return unauthorized()
        val tvod = tvods.find { it.get("content_id").asString == contentId } ?: return tvodError("Nội dung không có gói thuê")
        return ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject().apply {
                add("tvod", JsonObject().apply {
                    addProperty("price", tvod.get("price").asDouble)
                    addProperty("benefit_type", 0)
                    addProperty("tvod_benefit_type", 0)
                })
                add("bizInfo", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("tvod_product_id", tvod.get("tvod_product_id").asInt)
                        addProperty("android_product_id", tvod.get("android_product_id").asString)
                        addProperty("price", tvod.get("price").asDouble)
                        addProperty("waiting_dur_msg", tvod.get("waiting_dur_msg").asString)
                        addProperty("consuming_dur_msg", tvod.get("consuming_dur_msg").asString)
                    })
                })
            })
        })
    }

    for (kind in listOf("movie", "show", "simulcast", "live-event")) {
        server.get("/backend/billing/tvod/$kind/info/{content_id}") { personalTVod(it, it.params.getValue("content_id")) }
    }

    server.get("/backend/billing/tvod/offer/{product}") { request ->
        val tvod = tvods.find { it.get("tvod_product_id").asString == request.params["product"] }
            ?: return@get tvodError("Không tìm thấy gói thuê")
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject().apply {
                addProperty("android_product_id", tvod.get("android_product_id").asString)
                addProperty("until", tvod.get("offer_until")?.asLong ?: 0)
            })
        })
    }

    server.post("/backend/billing/tvod/transaction/iap") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val body = request.json()?.asJsonObject
        val productId = body?.get("tvod_product_id")?.takeIf { !it.isJsonNull }?.asInt
        val tvod = tvods.find { it.get("tvod_product_id").asInt == productId } ?: return@post tvodError("Không tìm thấy gói thuê")
        if (body!!.get("android_product_id")?.asString != tvod.get("android_product_id").asString)
            return@post tvodError("Sản phẩm không khớp với gói thuê")
        val rental = TVodRental("tvod-" + UUID.randomUUID().toString().take(8), id, productId!!, "txn-" + UUID.randomUUID().toString().take(8))
        state.rentals[rental.orderId] = rental
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject().apply {
                addProperty("order_id", rental.orderId)
                addProperty("signature", rental.orderId.hashCode().toString(16))
            })
        })
    }

    server.patch("/backend/billing/tvod/transaction/iap/fulfill/{order_id}") { request ->
        val id = accountId(request) ?: return@patch unauthorized()
        val rental = state.rentals[request.params["order_id"]]?.takeIf { it.accountId == id }
            ?: return@patch tvodError("Không tìm thấy giao dịch")
        // The store's failure ends the rental; its success cannot be verified here.
        if (request.json()?.asJsonObject?.get("status")?.asInt != 1) rental.status = 2
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject())
        })
    }

    server.get("/backend/billing/tvod/transaction/{order_id}") { request ->
        val id = accountId(request) ?: return@get unauthorized()
        val rental = state.rentals[request.params["order_id"]]?.takeIf { it.accountId == id }
            ?: return@get tvodError("Không tìm thấy giao dịch")
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject().apply {
                addProperty("status", rental.status)
                addProperty("txn_id", rental.txnId)
            })
        })
    }

    // The account's pre-orders in the window, with the server's clock.
    server.get("/backend/user/tvod/reminders") { request ->
        val id = accountId(request) ?: return@get unauthorized()
        val now = now()
        val future = (request.query["time_length_future"]?.toLongOrNull() ?: 72) * 3600
        val past = (request.query["time_length_past"]?.toLongOrNull() ?: 24) * 3600
        val mine = state.preOrders.toList().filter { it.accountId == id }
        fun list(filter: (PreOrder) -> Boolean) = JsonArray().apply {
            mine.filter(filter).sortedBy { it.eventTime }.forEach { p ->
                add(JsonObject().apply {
                    addProperty("content_id", p.contentId)
                    addProperty("content_title", p.title)
                    addProperty("event_time", p.eventTime)
                    addProperty("event_end_time", p.eventEndTime)
                    addProperty("server_time", now)
                })
            }
        }
        ok(JsonObject().apply {
            add("live_event", list { it.eventTime <= now && it.eventEndTime > now && it.eventTime >= now - past })
            add("coming_soon", list { it.eventTime > now && it.eventTime <= now + future })
        })
    }

    server.post("/backend/user/result-transaction") { request ->
        val id = accountId(request) ?: return@post unauthorized()
        val email = request.form["email"].orEmpty().trim()
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) return@post fail(400, "Email không hợp lệ")
        val ref = request.form["txn_ref"].orEmpty()
        val known = txnOf(id, ref) != null || state.rentals.values.any { it.accountId == id && it.txnId == ref }
        if (!known) return@post fail(404, "Không tìm thấy giao dịch")
        state.receipts[ref] = email
        ok(JsonObject().apply { addProperty("success", true) })
    }

    // Activation of the promotion on this device: noted once; the account is not made VIP here.
    server.post("/backend/billing/prom/tv/auto-active/apply") { request ->
        val device = request.json()?.asJsonObject?.get("device_uuid")?.asString.orEmpty()
        if (state.promotionFor(device) == null) return@post ok(JsonObject().apply {
            addProperty("error_code", 1)
            addProperty("error_message", "Khuyến mãi không còn áp dụng cho thiết bị này")
        })
        state.activatedDevices.add(device)
        ok(JsonObject().apply {
            addProperty("error_code", 0)
            add("data", JsonObject())
        })
    }
}
