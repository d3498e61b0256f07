// Part of the backend stand-in (see StubServer): signing in by phone or e-mail and password,
// registering and resetting the password with an OTP, restoring an account pending deletion and
// signing in by a code confirmed on another device (UserAPI.login, register, validateOtp,
// otpConfirm, forgot, restoreAccountV2, loginByDevice, verifyLoginByDevice), and saving the genres
// of an account still in the guest flow (API.submitGenreList). The accounts and the
// OTP and device-code settings come from accounts.json; a signed-in token's profile is put into
// [Sessions], so GET /backend/user/profile answers it.
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** An account of the stand-in; status 3 is an account pending deletion until [deletedAt] (epoch seconds). */
class Account(
    val id: String,
    val username: String,
    var password: String,
    val givenName: String,
    val email: String,
    val ctryCode: String?,
    var status: Int,
    val isPremium: Int,
    val provider: Int?,
    var deletedAt: Long?,
    /** The genres picked as a guest, not yet saved to the account until [savedGenres] holds them. */
    val guestGenres: List<String>? = null,
    var savedGenres: List<String>? = null
) {
    val isPhone: Boolean get() = !username.contains('@')

    /** The profile as UserAPI reads it (com.my.app.user.Profile). */
    fun profile(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("given_name", givenName)
        addProperty("email", email)
        addProperty("mobile", if (isPhone) username else "")
        addProperty("email_verified", !isPhone)
        addProperty("phone_verified", isPhone)
        addProperty("status", status)
        addProperty("is_premium", isPremium)
        addProperty("address", "")
        addProperty("allow_push", 0)
        addProperty("avatar", "")
        addProperty("dob", "")
        addProperty("gender", 0)
        addProperty("have_search_history", false)
        addProperty("have_watchlater", false)
        addProperty("have_watchmore", false)
        addProperty("trial_code", "")
        addProperty("uu_code", id)
        addProperty("calling_no", if (isPhone && ctryCode == "US") 1 else 84)
        addProperty("country", ctryCode ?: "VN")
        addProperty("provider", provider ?: 0)
        deletedAt?.let { addProperty("deleted_at", it) }
        // An account with a guest's genres is in the guest flow until it saves its genres.
        guestGenres?.let { genres ->
            addProperty("show_guestid_flow", savedGenres == null)
            add("data_guestid_flow", JsonObject().apply { add("genre_ids", StubServer.gson.toJsonTree(savedGenres ?: genres)) })
        }
    }
}

/** What an OTP was sent for. */
enum class OtpPurpose { REGISTER, FORGOT, RESTORE }

/** An OTP sent to [username]: the code, until when it is valid, and whether it passed validation. */
class OtpSend(
    val confirmationNo: String,
    val purpose: OtpPurpose,
    val username: String,
    val ctryCode: String?,
    val code: String,
    val expiresAt: Long,
    var validated: Boolean = false
)

/** A login code of a TV; [username] is set once it is confirmed on another device. */
class DeviceCode(val code: String, val deviceId: String?, val expiresAt: Long, var username: String? = null) {
    val checks = AtomicInteger()
}

/** Accounts, OTPs (by confirmation number, and the last one per phone or e-mail), tokens and device codes. */
class LoginState(
    val otpLength: Int,
    val otpExpiresIn: Int,
    val maxSends: Int,
    val lockSeconds: Int,
    val deviceExpiresIn: Int,
    val deviceInterval: Int,
    val deviceLink: String,
    /** The account a shown code is confirmed for after [deviceConfirmAfterChecks] status checks; null: never by itself. */
    val deviceConfirmAccount: String?,
    val deviceConfirmAfterChecks: Int
) {
    val accounts = ConcurrentHashMap<String, Account>()
    val otps = ConcurrentHashMap<String, OtpSend>()
    val lastOtp = ConcurrentHashMap<String, OtpSend>()
    /** Send times (epoch seconds) per phone or e-mail, and until when sending is locked. */
    val sends = ConcurrentHashMap<String, MutableList<Long>>()
    val lockedUntil = ConcurrentHashMap<String, Long>()
    /** The account of each access and refresh token issued. */
    val accessTokens = ConcurrentHashMap<String, String>()
    val refreshTokens = ConcurrentHashMap<String, String>()
    val deviceCodes = ConcurrentHashMap<String, DeviceCode>()
    private val random = SecureRandom()

    /** The code last sent to [username], as a test reads it off the phone. */
    fun otpFor(username: String): String? = lastOtp[username]?.code

    fun newCode(length: Int): String = (1..length).joinToString("") { random.nextInt(10).toString() }

    /** Confirms a device code for an account, as the app or web page of the account would. */
    fun confirmDevice(code: String, username: String): Boolean {
        val device = deviceCodes[code] ?: return false
        if (!accounts.containsKey(username) || device.expiresAt < now()) return false
        device.username = username
        return true
    }
}

private fun now(): Long = System.currentTimeMillis() / 1000

/** A v2 envelope (com.my.app.model.common.CommonResponse). */
private fun v2(errorCode: Int, message: String, data: JsonElement? = null) = JsonObject().apply {
    addProperty("error_code", errorCode)
    addProperty("error_message", message)
    add("data", data ?: JsonNull.INSTANCE)
}

/**
 * A v2 error: HTTP [status] with the body CommonErrorResponse reads ("error_code", "error_message"),
 * plus the keys of [fail] for the parsers of the older endpoints.
 */
private fun v2Fail(status: Int, errorCode: Int, message: String) = Reply(status, v2(errorCode, message).apply {
    addProperty("message", message)
    addProperty("http_code", status)
    addProperty("error", errorCode)
})

private fun JsonObject.str(name: String): String? =
    get(name)?.takeUnless { it.isJsonNull }?.asString?.trim()?.takeIf { it.isNotEmpty() }

private fun bearer(request: Request): String? =
    request.header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

/**
 * - POST /backend/user/v2/login {username, password}: the session {access_token, refresh_token,
 *   profile}; 400 with 4004 for an unknown account, 4001 for a wrong password. An account pending
 *   deletion signs in too (its profile has status 3), so that it can be restored.
 * - POST /backend/user/v2/register {username, ctry_code}: 4009 when the account exists; else an OTP
 *   is sent for the registration: {confirmation_no, expires_in}, or 4010 with retry_after_time when
 *   [LoginState.maxSends] were sent within the lock time.
 * - POST /backend/user/v2/password/forgot {username}: an OTP for a new password (4004 unknown, 4010).
 * - POST /backend/user/v2/me/restore (the token of the account pending deletion): an OTP for the
 *   restore; 401 without a known token, 400 with 4006 for an account not pending deletion, 410 once
 *   its deletion time has passed.
 * - POST /backend/user/v2/otp/validate {confirmation_no, otp_code}: 4003 unknown confirmation, 4005
 *   expired, 4002 wrong code; else the OTP is marked validated.
 * - POST /backend/user/v2/otp/confirm {confirmation_no, otp_code, password}: completes the action of
 *   the OTP (creates the account, sets the new password, or restores the account) and answers the
 *   session as login does. Register and forgot need a password of 6 characters or more (4007).
 * - POST /backend/user/v2/device/login {device_id}: a login code {code, link, expires_in, interval}
 *   for the TV.
 * - GET /backend/user/v2/device/login?code=C: the session once the code is confirmed (by
 *   [LoginState.confirmDevice] or by the data's confirm_account after confirm_after_checks checks);
 *   4012 while waiting, 4005 once expired, 4003 for an unknown code.
 * - POST /backend/cm/v5/collection {genre_ids} (a signed-in token): saves the account's genres, which
 *   ends its guest flow; 401 without a known token, 400 without genres.
 */
internal fun loginEndpoints(server: StubServer) {
    val data = server.data.file("accounts.json").asJsonObject
    val otp = data.getAsJsonObject("otp")
    val device = data.getAsJsonObject("device_code")
    val state = server.keep(
        LoginState(
            otpLength = otp.get("length").asInt,
            otpExpiresIn = otp.get("expires_in").asInt,
            maxSends = otp.get("max_sends").asInt,
            lockSeconds = otp.get("lock_seconds").asInt,
            deviceExpiresIn = device.get("expires_in").asInt,
            deviceInterval = device.get("interval").asInt,
            deviceLink = device.get("link").asString,
            deviceConfirmAccount = device.str("confirm_account"),
            deviceConfirmAfterChecks = device.get("confirm_after_checks")?.asInt ?: 0
        )
    )
    data.getAsJsonArray("accounts").forEach {
        val a = it.asJsonObject
        val account = Account(
            id = a.get("id").asString,
            username = a.get("username").asString,
            password = a.get("password").asString,
            givenName = a.str("given_name") ?: "",
            email = a.str("email") ?: "",
            ctryCode = a.str("ctry_code"),
            status = a.get("status").asInt,
            isPremium = a.get("is_premium")?.asInt ?: 0,
            provider = a.get("provider")?.asInt,
            deletedAt = a.get("deleted_at")?.asLong,
            guestGenres = a.getAsJsonArray("guest_genres")?.map { it.asString }
        )
        state.accounts[account.username] = account
    }

    // The profile of the account's sessions; an account with a pre-order has TVod content.
    fun profileOf(account: Account) = account.profile().apply {
        if (server.state<PaymentState>().preOrders.any { it.accountId == account.id }) addProperty("had_tvod", true)
    }

    fun session(account: Account): JsonObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        state.accessTokens[access] = account.username
        state.refreshTokens[refresh] = account.username
        val sessions = server.state<Sessions>()
        sessions.profiles[access] = profileOf(account)
        return JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            add("profile", profileOf(account))
        }
    }

    // An account's other_devices: sessions of other devices, signed in before the app starts.
    data.getAsJsonArray("accounts").forEach { a ->
        repeat(a.asJsonObject.get("other_devices")?.asInt ?: 0) { session(state.accounts.getValue(a.asJsonObject.get("username").asString)) }
    }

    /** Sends an OTP to [username] unless the send limit locks it; the answer of register, forgot and restore. */
    fun sendOtp(username: String, ctryCode: String?, purpose: OtpPurpose): Reply {
        val time = now()
        val locked = state.lockedUntil[username]
        if (locked != null && locked > time) {
            return ok(v2(4010, "Bạn đã yêu cầu gửi mã OTP quá số lần cho phép", JsonObject().apply {
                state.lastOtp[username]?.let { addProperty("confirmation_no", it.confirmationNo) }
                addProperty("retry_after_time", locked)
            }))
        }
        val times = state.sends.getOrPut(username) { mutableListOf() }
        synchronized(times) {
            times.removeAll { it <= time - state.lockSeconds }
            times.add(time)
            if (times.size >= state.maxSends) {
                state.lockedUntil[username] = time + state.lockSeconds
                times.clear()
            }
        }
        val send = OtpSend(
            confirmationNo = UUID.randomUUID().toString(),
            purpose = purpose,
            username = username,
            ctryCode = ctryCode,
            code = state.newCode(state.otpLength),
            expiresAt = time + state.otpExpiresIn
        )
        state.otps[send.confirmationNo] = send
        state.lastOtp[username] = send
        return ok(v2(0, "", JsonObject().apply {
            addProperty("confirmation_no", send.confirmationNo)
            addProperty("expires_in", state.otpExpiresIn)
        }))
    }

    /** The OTP of the body when its code is right and still valid; else the error to answer. */
    fun checkOtp(body: JsonObject): Pair<OtpSend?, Reply?> {
        val send = state.otps[body.str("confirmation_no") ?: ""]
            ?: return null to v2Fail(400, 4003, "Yêu cầu xác thực không tồn tại")
        if (send.expiresAt < now()) return null to v2Fail(400, 4005, "Mã OTP đã hết hạn")
        if (send.code != body.str("otp_code")) return null to v2Fail(400, 4002, "Mã OTP không đúng")
        return send to null
    }

    server.post("/backend/user/v2/login") { request ->
        val body = request.json()?.asJsonObject ?: return@post v2Fail(400, 4000, "Thiếu thông tin đăng nhập")
        val account = state.accounts[body.str("username") ?: ""]
            ?: return@post v2Fail(400, 4004, "Tài khoản không tồn tại")
        if (account.password != body.get("password")?.takeUnless { it.isJsonNull }?.asString) {
            return@post v2Fail(400, 4001, "Mật khẩu không đúng")
        }
        ok(v2(0, "", session(account)))
    }

    server.post("/backend/user/v2/register") { request ->
        val body = request.json()?.asJsonObject ?: return@post v2Fail(400, 4000, "Thiếu số điện thoại hoặc email")
        val username = body.str("username") ?: return@post v2Fail(400, 4000, "Thiếu số điện thoại hoặc email")
        if (state.accounts.containsKey(username)) return@post ok(v2(4009, "Tài khoản đã tồn tại"))
        sendOtp(username, body.str("ctry_code"), OtpPurpose.REGISTER)
    }

    server.post("/backend/user/v2/password/forgot") { request ->
        val body = request.json()?.asJsonObject ?: return@post v2Fail(400, 4000, "Thiếu số điện thoại hoặc email")
        val account = state.accounts[body.str("username") ?: ""]
            ?: return@post v2Fail(400, 4004, "Tài khoản không tồn tại")
        sendOtp(account.username, account.ctryCode, OtpPurpose.FORGOT)
    }

    server.post("/backend/user/v2/me/restore") { request ->
        val account = bearer(request)?.let { state.accessTokens[it] }?.let { state.accounts[it] }
            ?: return@post v2Fail(401, 401, "Vui lòng đăng nhập")
        if (account.status != 3) return@post v2Fail(400, 4006, "Tài khoản không ở trạng thái chờ xoá")
        if ((account.deletedAt ?: Long.MAX_VALUE) <= now()) return@post v2Fail(410, 410, "Tài khoản đã bị xoá")
        sendOtp(account.username, account.ctryCode, OtpPurpose.RESTORE)
    }

    server.post("/backend/user/v2/otp/validate") { request ->
        val body = request.json()?.asJsonObject ?: return@post v2Fail(400, 4003, "Yêu cầu xác thực không tồn tại")
        val (send, error) = checkOtp(body)
        if (send == null) return@post error!!
        send.validated = true
        ok(v2(0, "", JsonObject()))
    }

    server.post("/backend/user/v2/otp/confirm") { request ->
        val body = request.json()?.asJsonObject ?: return@post v2Fail(400, 4003, "Yêu cầu xác thực không tồn tại")
        val (send, error) = checkOtp(body)
        if (send == null) return@post error!!
        val password = body.get("password")?.takeUnless { it.isJsonNull }?.asString
        val account = when (send.purpose) {
            OtpPurpose.REGISTER -> {
                if (password == null || password.length < 6) return@post v2Fail(400, 4007, "Mật khẩu phải có ít nhất 6 ký tự")
                if (state.accounts.containsKey(send.username)) return@post v2Fail(400, 4009, "Tài khoản đã tồn tại")
                val isEmail = send.username.contains('@')
                Account(
                    id = "u-" + UUID.randomUUID().toString().take(8),
                    username = send.username,
                    password = password,
                    givenName = "",
                    email = if (isEmail) send.username else "",
                    ctryCode = if (isEmail) null else send.ctryCode ?: "VN",
                    status = 1,
                    isPremium = 0,
                    provider = if (isEmail) 1 else 0,
                    deletedAt = null
                ).also { state.accounts[it.username] = it }
            }
            OtpPurpose.FORGOT -> {
                if (password == null || password.length < 6) return@post v2Fail(400, 4007, "Mật khẩu phải có ít nhất 6 ký tự")
                val account = state.accounts[send.username] ?: return@post v2Fail(400, 4004, "Tài khoản không tồn tại")
                account.password = password
                account
            }
            OtpPurpose.RESTORE -> {
                val account = state.accounts[send.username] ?: return@post v2Fail(410, 410, "Tài khoản đã bị xoá")
                if (bearer(request)?.let { state.accessTokens[it] } != account.username) {
                    return@post v2Fail(401, 401, "Vui lòng đăng nhập")
                }
                if ((account.deletedAt ?: Long.MAX_VALUE) <= now()) return@post v2Fail(410, 410, "Tài khoản đã bị xoá")
                account.status = 1
                account.deletedAt = null
                account
            }
        }
        // An OTP completes one action only.
        state.otps.remove(send.confirmationNo)
        ok(v2(0, "", session(account)))
    }

    server.post("/backend/user/v2/device/login") { request ->
        val body = request.json()?.asJsonObject
        val code = state.newCode(6)
        val deviceCode = DeviceCode(code, body?.str("device_id"), now() + state.deviceExpiresIn)
        state.deviceCodes[code] = deviceCode
        ok(v2(0, "", JsonObject().apply {
            addProperty("code", code)
            addProperty("link", state.deviceLink)
            addProperty("expires_in", state.deviceExpiresIn)
            addProperty("interval", state.deviceInterval)
        }))
    }

    server.get("/backend/user/v2/device/login") { request ->
        val deviceCode = state.deviceCodes[request.query["code"] ?: ""]
            ?: return@get v2Fail(400, 4003, "Mã đăng nhập không tồn tại")
        if (deviceCode.expiresAt < now()) return@get v2Fail(400, 4005, "Mã đăng nhập đã hết hạn")
        val checks = deviceCode.checks.incrementAndGet()
        if (deviceCode.username == null && state.deviceConfirmAccount != null && checks >= state.deviceConfirmAfterChecks) {
            state.confirmDevice(deviceCode.code, state.deviceConfirmAccount)
        }
        val account = deviceCode.username?.let { state.accounts[it] }
            ?: return@get v2Fail(400, 4012, "Đang chờ xác nhận")
        // A confirmed code signs in once.
        state.deviceCodes.remove(deviceCode.code)
        ok(v2(0, "", session(account)))
    }

    server.post("/backend/cm/v5/collection") { request ->
        val token = bearer(request)
        val account = token?.let { state.accessTokens[it] }?.let { state.accounts[it] }
            ?: return@post fail(401, "Vui lòng đăng nhập")
        val genres = request.json()?.asJsonObject?.getAsJsonArray("genre_ids")?.map { it.asString }
            ?: return@post fail(400, "Thiếu thể loại", "genre_ids")
        account.savedGenres = genres
        server.state<Sessions>().profiles[token] = profileOf(account)
        ok("OK")
    }
}
