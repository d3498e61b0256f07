// Part of the backend stand-in (see StubServer): the football schedule and standings of the sport
// page's league page. sport.json holds each league's teams (code -> name) and matches (id, date
// "yyyy-MM-dd HH:mm", home, away, score [home, away] once played, the content_id / content_type
// that shows it); the leagues themselves are the "sport-football" config of catalogue.json
// (ConfigEndpoints, API.getSportConfigs).
//
// - GET /backend/cm/v5/football/match?competition_code=C: the league's matches by date,
//   SportScheduleResponse, FINISHED with the scores once played, else SCHEDULED (API.getSportSchedule).
// - GET /backend/cm/v5/football/ratings?competition_code=C: the standings computed from the played
//   matches, win 3 / draw 1, by points then goal difference then name, SportRankingResponse
//   (API.getSportRanking).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun sportEndpoints(server: StubServer) {
    val leagues = server.data.file("sport.json").asJsonObject.getAsJsonObject("leagues")

    fun league(request: Request): JsonObject? = request.query["competition_code"]?.let { leagues.getAsJsonObject(it) }

    fun team(teams: JsonObject, code: String, score: Int?) = JsonObject().apply {
        addProperty("id", code.hashCode())
        addProperty("name", teams.get(code).asString)
        addProperty("shortName", code)
        addProperty("tla", code)
        score?.let { addProperty("score", it) }
    }

    server.get("/backend/cm/v5/football/match") { request ->
        val league = league(request) ?: return@get fail(404, "Không tìm thấy giải đấu", request.query["competition_code"] ?: "")
        val teams = league.getAsJsonObject("teams")
        ok(JsonArray().apply {
            league.getAsJsonArray("matches").map { it.asJsonObject }.sortedBy { it.get("date").asString }.forEach { match ->
                val score = match.getAsJsonArray("score")
                add(JsonObject().apply {
                    addProperty("id", match.get("id").asInt)
                    addProperty("matchDate", match.get("date").asString)
                    addProperty("matchStatus", if (score != null) "FINISHED" else "SCHEDULED")
                    match.get("content_id")?.let { addProperty("contentId", it.asString) }
                    match.get("content_type")?.let { addProperty("contentType", it.asInt) }
                    add("homeTeam", team(teams, match.get("home").asString, score?.get(0)?.asInt))
                    add("awayTeam", team(teams, match.get("away").asString, score?.get(1)?.asInt))
                })
            }
        })
    }

    server.get("/backend/cm/v5/football/ratings") { request ->
        val league = league(request) ?: return@get fail(404, "Không tìm thấy giải đấu", request.query["competition_code"] ?: "")
        val teams = league.getAsJsonObject("teams")
        // code -> [played, points, goals for, goals against]
        val table = teams.keySet().associateWith { IntArray(4) }
        league.getAsJsonArray("matches").map { it.asJsonObject }.filter { it.has("score") }.forEach { match ->
            val goals = match.getAsJsonArray("score").map { it.asInt }
            listOf(match.get("home").asString to 0, match.get("away").asString to 1).forEach { (code, side) ->
                val own = goals[side]
                val other = goals[1 - side]
                table.getValue(code).apply {
                    this[0]++
                    this[1] += if (own > other) 3 else if (own == other) 1 else 0
                    this[2] += own
                    this[3] += other
                }
            }
        }
        val order = table.entries.sortedWith(compareByDescending<Map.Entry<String, IntArray>> { it.value[1] }
            .thenByDescending { it.value[2] - it.value[3] }.thenBy { teams.get(it.key).asString })
        ok(JsonArray().apply {
            order.forEachIndexed { index, (code, row) ->
                add(JsonObject().apply {
                    add("team", team(teams, code, null))
                    addProperty("position", index + 1)
                    addProperty("playedGames", row[0])
                    addProperty("points", row[1])
                    addProperty("goalsAgainst", row[3])
                    addProperty("goalDifference", row[2] - row[3])
                })
            }
        })
    }
}
