// Part of the backend stand-in (see StubServer): the profiles of the signed-in account, the "who is
// watching" lobby (UserProfileAPI in com/my/app/api/UserProfileAPI.kt, UserAPI.getLobbyTutorial /
// lobbyTutorialInsert). The account is the one of the bearer token in [Sessions]; its first profile
// (the main one) has the account's id and name and is made on the first request, followed by the
// account's profiles in account_profiles of profiles.json. Avatars, genders, age ranges and the
// profile limit come from profiles.json.
//
// - GET    /backend/user/profiles: {"data":{"items":[profile…]}}.
// - POST   /backend/user/profiles: creates one, {"data":{"id"}}; error 20 past max_profiles.
// - GET    /backend/user/profiles/{id}: one profile; error 109 for an id the account does not hold.
// - PUT    /backend/user/profiles/{id}: the non-null fields of the body; "pinCode": "" removes the PIN.
// - DELETE /backend/user/profiles/{id}: the main profile cannot be deleted (400).
// - POST   /backend/user/profiles/{id}/access: {"data":{"accessToken"}}, a token for that profile
//   (sent back as the profile_token header); a profile with a PIN needs the right "pinCode" (400).
// - POST   /backend/user/profiles/{id}/pin/verify: checks the PIN (400 when wrong).
// - POST   /backend/user/profiles/{id}/pin/forgot: {"data":{}} for a password account (no OTP),
//   {"data":{"confirmNo","duration"}} when an OTP is sent to the account's e-mail.
// - POST   /backend/user/profiles/password/verify: the account password (400 when wrong).
// - PUT    /backend/user/profiles/{id}/pin: new PIN after the password ("newPinCode", "password").
// - POST   /backend/user/profiles/{id}/pin/otp: checks the OTP, or resets the PIN with "newPinCode".
// - GET    /backend/user/profiles/avatars?page=N: avatar groups, avatar_page_size a page (from 1).
// - GET    /backend/user/profiles/genders, /ages?is_kid=B: {"data":{"items":[{"id","name"}]}}.
// - GET    /backend/user/lobby-tutorial/get/user-tutorial: 404 until the account has seen it;
//   POST /backend/user/lobby-tutorial/insert records it.
// - GET    /backend/user/profiles/age-agreement: 404 until the account has confirmed the viewer's
//   age (the accounts of age_agreed in profiles.json have); PUT with "ageAgreement" true records it.
// - GET    /backend/cm/v5/page_ribbons/{id}: not served here; the profile_token header of the
//   request is recorded in [ProfileState.seenProfileTokens] and the page's own route answers.
// Without a signed-in token every one of them answers 401.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** One profile of an account; ageRange is the id of an age range of profiles.json. */
class StubProfile(
    val id: String,
    var name: String,
    var avatarId: Int?,
    var gender: Int?,
    var ageRange: Int?,
    val isKid: Boolean,
    var pinCode: String?
)

/** The profiles of each account (by account id), the profile tokens and the lobby tutorials seen. */
class ProfileState {
    val profiles = ConcurrentHashMap<String, MutableList<StubProfile>>()

    /** profile token → (account id, profile id). */
    val profileTokens = ConcurrentHashMap<String, Pair<String, String>>()

    /** The OTPs of forgotten PINs: confirmNo → (profile id, code). */
    val pinOtps = ConcurrentHashMap<String, Pair<String, String>>()

    val tutorialSeen: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The accounts (by id) that confirmed the viewer's age. */
    val ageAgreed: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The profile tokens that came with the page requests, in order. */
    val seenProfileTokens: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
}

internal fun profileEndpoints(server: StubServer) {
    val data = server.data.file("profiles.json").asJsonObject
    val state = server.keep(ProfileState())
    val maxProfiles = data.get("max_profiles").asInt
    val pageSize = data.get("avatar_page_size").asInt
    val groups = data.getAsJsonArray("avatar_groups").map { it.asJsonObject }
    val avatars = groups.flatMap { it.getAsJsonArray("avatars").map { a -> a.asJsonObject } }
    val ages = data.getAsJsonArray("ages").map { it.asJsonObject }
    val kidAges = data.getAsJsonArray("kid_ages").map { it.asJsonObject }
    data.getAsJsonArray("age_agreed").forEach { state.ageAgreed.add(it.asString) }

    /** The signed-in account (its profile JSON in [Sessions]), null without a known bearer token. */
    fun account(request: Request): JsonObject? {
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return server.state<Sessions>().profiles[token]
    }

    fun seeded(accountId: String): List<StubProfile> =
        data.getAsJsonObject("account_profiles")?.getAsJsonArray(accountId)?.map { it.asJsonObject }?.map {
            StubProfile(it.text("id")!!, it.text("name")!!, it.int("avatar_id"), it.int("gender"), it.int("age_range"),
                it.get("is_kid")?.asBoolean ?: false, it.text("pin_code"))
        } ?: emptyList()

    /** The account's profiles, the main one made on first use. */
    fun profilesOf(account: JsonObject): MutableList<StubProfile> {
        val accountId = account.get("id").asString
        return state.profiles.computeIfAbsent(accountId) {
            java.util.Collections.synchronizedList((listOf(
                StubProfile(accountId, account.get("given_name")?.asString ?: "", null, null, null, false, null)
            ) + seeded(accountId)).toMutableList())
        }
    }

    fun avatarUrl(avatarId: Int?): String? =
        avatars.firstOrNull { it.get("id").asInt == avatarId }?.get("url")?.asString

    fun json(profile: StubProfile) = JsonObject().apply {
        addProperty("id", profile.id)
        addProperty("name", profile.name)
        addProperty("avatarUrl", avatarUrl(profile.avatarId))
        profile.gender?.let { addProperty("gender", it) }
        profile.ageRange?.let { addProperty("ageRange", it) }
        addProperty("isKid", profile.isKid)
        addProperty("hasPinCode", !profile.pinCode.isNullOrEmpty())
    }

    /** An age range given as its id or its name ("18-24"), as the id; null when unknown. */
    fun ageId(value: String?, kid: Boolean): Int? {
        value ?: return null
        val list = if (kid) kidAges + ages else ages + kidAges
        return value.toIntOrNull()?.takeIf { id -> list.any { it.get("id").asInt == id } }
            ?: list.firstOrNull { it.get("name").asString == value }?.get("id")?.asInt
    }

    /** Runs [block] with the signed-in account and its profile [id]; 401 / 109 otherwise. */
    fun withProfile(request: Request, block: (JsonObject, MutableList<StubProfile>, StubProfile) -> Reply): Reply {
        val account = account(request) ?: return profileFail(401, 401, "Vui lòng đăng nhập")
        val profiles = profilesOf(account)
        val profile = synchronized(profiles) { profiles.firstOrNull { it.id == request.params["id"] } }
            ?: return profileFail(400, 109, "Hồ sơ không tồn tại hoặc đã bị xóa")
        return block(account, profiles, profile)
    }

    server.get("/backend/user/profiles") { request ->
        val account = account(request) ?: return@get profileFail(401, 401, "Vui lòng đăng nhập")
        val profiles = profilesOf(account)
        ok(envelope(JsonObject().apply {
            add("items", JsonArray().apply { synchronized(profiles) { profiles.forEach { add(json(it)) } } })
        }))
    }

    server.post("/backend/user/profiles") { request ->
        val account = account(request) ?: return@post profileFail(401, 401, "Vui lòng đăng nhập")
        val body = request.json()?.asJsonObject ?: return@post profileFail(400, 400, "Thiếu thông tin hồ sơ")
        val name = body.text("name")?.trim()
        if (name.isNullOrEmpty()) return@post profileFail(400, 400, "Vui lòng nhập tên hồ sơ")
        val isKid = body.get("isKid")?.takeUnless { it.isJsonNull }?.asBoolean ?: false
        val profiles = profilesOf(account)
        val profile = synchronized(profiles) {
            if (profiles.size >= maxProfiles) return@post profileFail(400, 20, "Tài khoản đã có tối đa $maxProfiles hồ sơ")
            StubProfile(
                id = UUID.randomUUID().toString(),
                name = name,
                avatarId = body.int("avatarId"),
                gender = if (isKid) null else body.int("gender"),
                ageRange = ageId(body.text("ageRange"), isKid),
                isKid = isKid,
                pinCode = if (isKid) null else body.text("pinCode")?.takeIf { it.isNotEmpty() }
            ).also { profiles.add(it) }
        }
        ok(envelope(JsonObject().apply { addProperty("id", profile.id) }))
    }

    // Literal paths first, so "avatars", "genders" … are not taken for a profile id.
    server.get("/backend/user/profiles/avatars") { request ->
        account(request) ?: return@get profileFail(401, 401, "Vui lòng đăng nhập")
        val page = (request.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageGroups = groups.drop((page - 1) * pageSize).take(pageSize)
        ok(envelope(JsonObject().apply {
            addProperty("page", page)
            addProperty("size", pageSize)
            addProperty("total", groups.size)
            addProperty("count", pageGroups.size)
            add("items", JsonArray().apply {
                pageGroups.forEach { group ->
                    add(JsonObject().apply {
                        addProperty("id", group.get("id").asLong)
                        addProperty("name", group.get("name").asString)
                        add("avatarList", JsonArray().apply {
                            group.getAsJsonArray("avatars").forEachIndexed { index, avatar ->
                                add(avatar.asJsonObject.deepCopy().apply { addProperty("pos", index) })
                            }
                        })
                    })
                }
            })
        }))
    }

    server.get("/backend/user/profiles/genders") { request ->
        account(request) ?: return@get profileFail(401, 401, "Vui lòng đăng nhập")
        ok(envelope(JsonObject().apply { add("items", data.getAsJsonArray("genders")) }))
    }

    server.get("/backend/user/profiles/ages") { request ->
        account(request) ?: return@get profileFail(401, 401, "Vui lòng đăng nhập")
        val isKid = request.query["is_kid"]?.toBoolean() ?: false
        ok(envelope(JsonObject().apply { add("items", data.getAsJsonArray(if (isKid) "kid_ages" else "ages")) }))
    }

    server.get("/backend/user/profiles/age-agreement") { request ->
        val account = account(request) ?: return@get profileFail(401, 401, "Vui lòng đăng nhập")
        if (account.get("id").asString !in state.ageAgreed) return@get fail(404, "Chưa xác nhận độ tuổi")
        ok(envelope(JsonObject().apply { addProperty("ageAgreement", true) }))
    }

    server.put("/backend/user/profiles/age-agreement") { request ->
        val account = account(request) ?: return@put profileFail(401, 401, "Vui lòng đăng nhập")
        if (request.json()?.asJsonObject?.get("ageAgreement")?.asBoolean != true) return@put profileFail(400, 400, "Chưa xác nhận độ tuổi")
        state.ageAgreed.add(account.get("id").asString)
        ok(envelope(JsonObject().apply { addProperty("ageAgreement", true) }))
    }

    // Installed before the live and home pages, so it sees their requests first and passes them on.
    server.get("/backend/cm/v5/page_ribbons/{id}") { request ->
        request.header("profile_token")?.let { state.seenProfileTokens.add(it) }
        pass()
    }

    server.post("/backend/user/profiles/password/verify") { request ->
        val account = account(request) ?: return@post profileFail(401, 401, "Vui lòng đăng nhập")
        val password = request.json()?.asJsonObject?.text("password")
        val stored = server.state<LoginState>().accounts.values.firstOrNull { it.id == account.get("id").asString }
        if (stored == null || stored.password != password) return@post profileFail(400, 400, "Mật khẩu không đúng")
        ok(envelope(JsonObject()))
    }

    server.get("/backend/user/profiles/{id}") { request ->
        withProfile(request) { _, _, profile -> ok(envelope(json(profile))) }
    }

    server.put("/backend/user/profiles/{id}") { request ->
        withProfile(request) { _, _, profile ->
            val body = request.json()?.asJsonObject ?: return@withProfile profileFail(400, 400, "Thiếu thông tin hồ sơ")
            body.text("name")?.trim()?.let {
                if (it.isEmpty()) return@withProfile profileFail(400, 400, "Vui lòng nhập tên hồ sơ")
                profile.name = it
            }
            body.int("avatarId")?.let { profile.avatarId = it }
            if (!profile.isKid) {
                body.int("gender")?.let { profile.gender = it }
                ageId(body.text("ageRange"), false)?.let { profile.ageRange = it }
                body.text("pinCode")?.let { profile.pinCode = it.takeIf { pin -> pin.isNotEmpty() } }
            }
            ok(envelope(null))
        }
    }

    server.delete("/backend/user/profiles/{id}") { request ->
        withProfile(request) { account, profiles, profile ->
            if (profile.id == account.get("id").asString) return@withProfile profileFail(400, 400, "Không thể xóa hồ sơ chính")
            profiles.remove(profile)
            state.profileTokens.entries.removeIf { it.value.second == profile.id }
            ok(envelope(null))
        }
    }

    server.post("/backend/user/profiles/{id}/access") { request ->
        withProfile(request) { account, _, profile ->
            val pinCode = request.json()?.asJsonObject?.text("pinCode")
            if (!profile.pinCode.isNullOrEmpty() && profile.pinCode != pinCode) {
                return@withProfile profileFail(400, 400, "Mã PIN không đúng")
            }
            val token = UUID.randomUUID().toString()
            state.profileTokens[token] = account.get("id").asString to profile.id
            ok(envelope(JsonObject().apply { addProperty("accessToken", token) }))
        }
    }

    server.post("/backend/user/profiles/{id}/pin/verify") { request ->
        withProfile(request) { _, _, profile ->
            val pinCode = request.json()?.asJsonObject?.text("pinCode")
            if (profile.pinCode.isNullOrEmpty() || profile.pinCode != pinCode) {
                return@withProfile profileFail(400, 400, "Mã PIN không đúng")
            }
            ok(envelope(JsonObject()))
        }
    }

    // An account with an e-mail gets an OTP there; a phone account confirms with its password.
    server.post("/backend/user/profiles/{id}/pin/forgot") { request ->
        withProfile(request) { account, _, profile ->
            val email = account.get("email")?.asString
            if (email.isNullOrEmpty()) return@withProfile ok(envelope(JsonObject()))
            val confirmNo = UUID.randomUUID().toString()
            val code = (1..6).map { (0..9).random() }.joinToString("")
            state.pinOtps[confirmNo] = profile.id to code
            ok(envelope(JsonObject().apply {
                addProperty("confirmNo", confirmNo)
                addProperty("duration", 120)
            }))
        }
    }

    server.put("/backend/user/profiles/{id}/pin") { request ->
        withProfile(request) { account, _, profile ->
            val body = request.json()?.asJsonObject ?: return@withProfile profileFail(400, 400, "Thiếu mã PIN")
            val stored = server.state<LoginState>().accounts.values.firstOrNull { it.id == account.get("id").asString }
            if (stored == null || stored.password != body.text("password")) return@withProfile profileFail(400, 400, "Mật khẩu không đúng")
            val newPin = body.text("newPinCode")
            if (newPin == null || newPin.length != 4 || !newPin.all { it.isDigit() }) return@withProfile profileFail(400, 400, "Mã PIN gồm 4 chữ số")
            profile.pinCode = newPin
            ok(envelope(JsonObject()))
        }
    }

    server.post("/backend/user/profiles/{id}/pin/otp") { request ->
        withProfile(request) { _, _, profile ->
            val body = request.json()?.asJsonObject ?: return@withProfile profileFail(400, 400, "Thiếu mã OTP")
            val confirmNo = body.text("confirmNo") ?: ""
            val otp = state.pinOtps[confirmNo]
            if (otp == null || otp.first != profile.id) return@withProfile fail(404, "Yêu cầu xác thực không tồn tại")
            if (otp.second != body.text("otpCode")) return@withProfile profileFail(400, 4002, "Mã OTP không đúng")
            val newPin = body.text("newPinCode") ?: return@withProfile ok(envelope(JsonObject()))
            if (newPin.length != 4 || !newPin.all { it.isDigit() }) return@withProfile profileFail(400, 400, "Mã PIN gồm 4 chữ số")
            profile.pinCode = newPin
            state.pinOtps.remove(confirmNo)
            ok(envelope(JsonObject()))
        }
    }

    server.get("/backend/user/lobby-tutorial/get/user-tutorial") { request ->
        val account = account(request) ?: return@get profileFail(401, 401, "Vui lòng đăng nhập")
        if (account.get("id").asString !in state.tutorialSeen) return@get fail(404, "Chưa xem hướng dẫn")
        ok(JsonObject().apply { addProperty("user_id", account.get("id").asString) })
    }

    server.post("/backend/user/lobby-tutorial/insert") { request ->
        val account = account(request) ?: return@post profileFail(401, 401, "Vui lòng đăng nhập")
        state.tutorialSeen.add(account.get("id").asString)
        Reply(201, null)
    }
}

/** The envelope CommonResponse reads: error_code 0 and the data. */
private fun envelope(data: JsonElement?) = JsonObject().apply {
    addProperty("error_code", 0)
    addProperty("error_message", "")
    add("data", data)
}

/**
 * An error in both shapes the app reads: CommonResponse (error_code, error_message) for the profile
 * requests and {"message", "error"} for the PIN screen.
 */
private fun profileFail(status: Int, code: Int, message: String) = Reply(status, JsonObject().apply {
    addProperty("error_code", code)
    addProperty("error_message", message)
    addProperty("message", message)
    addProperty("http_code", status)
    addProperty("error", code)
    addProperty("data", "")
})

private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

private fun JsonObject.int(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt
