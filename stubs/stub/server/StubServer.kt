// Stands in for the game's server (the app's /api/1/... endpoints and ToS/privacy pages) and for the
// ip-api.com geolocation (GET /json, which locates the caller's address): a plain in-memory HTTP
// server on 127.0.0.1 for tests and runs. It can't verify a store's purchase token, so no purchase is
// confirmed and every user stays on the free plan.
// Its config, plans and regions come from stubs/stub/server/server-data.json (read relative to the
// project directory).
package stub.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import ro.cynetor.cards.user.UserRank

class StubServer private constructor(private val http: HttpServer, private val api: ServerState) {

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        try {
            val body = ex.requestBody.readBytes()
            val path = ex.requestURI.path
            val query = decodeForm(ex.requestURI.rawQuery)
            when {
                path == "/json" -> send(ex, 200, "application/json", json.toJson(geolocation(ex.remoteAddress.address)))
                path.startsWith("/public/tos-pp/") -> send(ex, 200, "text/html", page(path.substringAfterLast('/')))
                path.startsWith("/api/1/user/profile-picture/") -> {
                    val bytes = api.pictures[query["file_name"]] ?: throw Failure(30, "Picture not found")
                    ex.responseHeaders.add("Content-Type", "image/jpeg")
                    ex.sendResponseHeaders(200, bytes.size.toLong())
                    ex.responseBody.use { it.write(bytes) }
                }
                else -> {
                    val data = route(ex, path.removePrefix("/api/1/").split('/'), query, body)
                    send(ex, 200, "application/json", json.toJson(mapOf("status" to 0, "data" to data)))
                }
            }
        } catch (f: Failure) {
            val httpCode = when (f.code) { 30 -> 404; 11, 31 -> 401; else -> 400 }
            val error = mapOf("status" to f.code, "data" to mapOf("message" to f.message))
            send(ex, httpCode, "application/json", json.toJson(error))
        } catch (e: Exception) {
            val error = mapOf("status" to 1, "data" to mapOf("message" to e.toString()))
            send(ex, 500, "application/json", json.toJson(error))
        }
    }

    private fun route(ex: HttpExchange, s: List<String>, query: Map<String, String>, body: ByteArray): Any? {
        val user by lazy { api.auth(ex.requestHeaders.getFirst("Authorization")) }
        val input by lazy { json.fromJson(String(body, Charsets.UTF_8)) as Map<*, *> }
        val form by lazy { decodeForm(String(body, Charsets.UTF_8)) }
        val post = ex.requestMethod == "POST"
        return when (s[0] + "/" + s.getOrElse(1) { "" }) {
            "user/login" -> api.login(input)
            "user/register" -> api.register(input)
            "user/change-password" -> api.changePassword(user, form["current_password"], form["new_password"])
            "user/forgot-password" -> api.forgotPassword(form["email"].orEmpty())
            "user/edit" -> api.edit(user, input)
            "user/change-profile-picture" -> api.changePicture(user, filePart(ex, body))
            "user-settings/update" -> run { api.updateSettings(user, input); api.privateUser(user) }
            "opponent-player/sync" -> api.sync(user, input)
            "leaderboard/general" -> api.general(query["zone_id"]?.toInt(), query["page"]?.toInt() ?: 0)
            "leaderboard/general-user-position" -> mapOf("value" to api.generalPosition(s[2].toInt()))
            "leaderboard/general-total-players" -> mapOf("value" to api.ranked(s[2].toInt()).size)
            "leaderboard/hot" -> api.hot(s[2], s[3], query["zone_id"]?.toInt())
            "leaderboard/hot-user-position" ->
                mapOf("value" to api.hotRanked(s[2], s[3], s[5].toInt()).indexOfFirst { it.user.id == s[4].toInt() } + 1)
            "leaderboard/hot-total-players" -> mapOf("value" to api.hotRanked(s[2], s[3], s[4].toInt()).size)
            "report/report-user" -> api.report(user, input)
            "purchase/validate" -> api.validatePurchase(user, input)
            "purchase/restore" -> api.privateUser(user)
            "config/" -> api.data["config"]
            "plan/all" -> api.plans
            else -> when {
                s[0] == "region" && s.size == 2 -> api.locations.values.filter { it.country == s[1].toInt() }
                    .map { mapOf("id" to it.id, "name" to it.name) }
                s[0] == "user" && s.size == 2 && !post -> api.publicUser(api.users[s[1].toInt()] ?: throw Failure(30, "User not found"))
                else -> throw Failure(30, "No such endpoint: ${ex.requestMethod} ${ex.requestURI.path}")
            }
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The bytes of the multipart part named "file". */
    private fun filePart(ex: HttpExchange, body: ByteArray): ByteArray {
        val boundary = ex.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val part = String(body, Charsets.ISO_8859_1).split("--$boundary").first { it.contains("name=\"file\"") }
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    /**
     * The geolocation of the caller's address: a loopback or private address is the service's
     * "reserved range" failure; a public one can't be located either, as there is no geo database.
     */
    private fun geolocation(address: InetAddress): Map<String, Any> {
        val reserved = address.isLoopbackAddress || address.isSiteLocalAddress || address.isLinkLocalAddress || address.isAnyLocalAddress
        // Unlike ip-api.com, which answers a public address with status "success" and its country,
        // region, city and coordinates, this stub answers every address with status "fail". Only
        // the "reserved range" failure for a loopback or private address matches the real service.
        return mapOf("status" to "fail", "message" to if (reserved) "reserved range" else "no location data", "query" to address.hostAddress)
    }

    private fun page(name: String): String {
        val title = when (name) {
            "terms-of-service" -> "Terms of Service"
            "privacy-policy" -> "Privacy Policy"
            else -> throw Failure(30, "Page not found")
        }
        return "<html><head><title>$title</title></head><body><h1>$title</h1>" +
            "<p>$title of the Cards game (stand-in page).</p></body></html>"
    }

    companion object {
        private val json = Moshi.Builder().build().adapter(Any::class.java)

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val data = wholeNumbers(json.fromJson(File("stubs/stub/server/server-data.json").readText())) as Map<*, *>
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = StubServer(http, ServerState(data))
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("Stub server running at ${server.baseUrl}")
        }

        /** Moshi reads every JSON number as a Double; the data file's numbers are whole, so they go out as Int. */
        private fun wholeNumbers(value: Any?): Any? = when (value) {
            is Double -> value.toInt()
            is Map<*, *> -> value.mapValues { wholeNumbers(it.value) }
            is List<*> -> value.map { wholeNumbers(it) }
            else -> value
        }

        private fun decodeForm(text: String?): Map<String, String> =
            text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
    }
}

/** An error answered as {"status":code,"data":{"message":...}} (codes of the app's Failures). */
class Failure(val code: Int, message: String) : Exception(message)

/** The server's state (users, games, reports, pictures) and its rules; all in memory. */
class ServerState(val data: Map<*, *>) {

    class Location(val id: Int, val name: String, val country: Int)
    class Game(val opponent: String, val time: Long, val won: Boolean)
    class HotEntry(val user: User, val won: Int, val lost: Int)

    class User(val id: Int, val email: String, var password: String, val token: String, var location: Location) {
        var nickname: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var description: String? = null
        var picture: String? = null
        var locale: Map<String, Any?> = emptyMap()
        var pushEnabled = true
        var xp = 0
        val won = OPPONENTS.associateWith { 0 }.toMutableMap()
        val lost = OPPONENTS.associateWith { 0 }.toMutableMap()
        val games = ArrayList<Game>()
        var lastSeen = 0L
        var resetAsked = false
        val reportedBy = HashSet<Int>()
    }

    val users = LinkedHashMap<Int, User>()
    val pictures = HashMap<String, ByteArray>()
    private val lastReports = HashMap<Pair<Int, Int>, Long>()
    val plans = data["plans"] as List<*>
    val locations = LinkedHashMap<Int, Location>().apply {
        for (region in data["regions"] as List<*>) {
            region as Map<*, *>
            val names = region["names"] as List<*>
            for (i in 0 until int(region["count"])) {
                val id = size + 1
                put(id, Location(id, names.getOrNull(i)?.toString() ?: "${region["filler"]} ${i + 1}", int(region["id"])))
            }
        }
    }

    fun auth(token: String?): User {
        val user = users.values.firstOrNull { it.token == token } ?: throw Failure(11, "Invalid token")
        if (user.reportedBy.size >= BAN_AFTER_REPORTS) throw Failure(31, "Account banned")
        return user.also { it.lastSeen = System.currentTimeMillis() }
    }

    private fun checkVersion(input: Map<*, *>) {
        if (int(input["app_version"]) < int(data["min_app_version"])) throw Failure(2, "Version not supported")
    }

    private fun checkPassword(password: String?) {
        if (password == null || password.length < 6 || password.contains(' ')) throw Failure(8, "Weak password")
    }

    fun login(input: Map<*, *>): Any {
        checkVersion(input)
        val email = input["email"].toString().trim()
        val user = users.values.firstOrNull { it.email.equals(email, ignoreCase = true) } ?: throw Failure(12, "E-mail not found")
        if (user.password != input["password"]) throw Failure(11, "Invalid credentials")
        return privateUser(auth(user.token))
    }

    fun register(input: Map<*, *>): Any {
        checkVersion(input)
        val email = input["email"].toString().trim().lowercase()
        if (users.values.any { it.email == email }) throw Failure(4, "E-mail already in use")
        checkPassword(input["password"] as String?)
        val user = User(users.size + 1, email, input["password"] as String, UUID.randomUUID().toString(), location(input["region"]))
        updateSettings(user, input["user_settings"] as Map<*, *>)
        for (result in input["opponent_player_results"] as List<*>? ?: emptyList<Any>()) {
            result as Map<*, *>
            addResults(user, result["opponent_player"].toString(), int(result["games_won"]), int(result["games_lost"]))
        }
        users[user.id] = user
        return privateUser(auth(user.token))
    }

    fun changePassword(user: User, current: String?, new: String?): Any {
        if (current != user.password) throw Failure(7, "Invalid current password")
        checkPassword(new)
        user.password = new!!
        user.resetAsked = false
        return mapOf("message" to "Password changed")
    }

    fun forgotPassword(email: String): Any {
        val user = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) } ?: throw Failure(12, "E-mail not found")
        if (user.resetAsked) throw Failure(13, "Reset already initiated")
        user.resetAsked = true
        return mapOf("message" to "A reset link was sent to ${user.email}")
    }

    fun edit(user: User, input: Map<*, *>): Any {
        val nickname = input["nickname"] as String?
        if (!nickname.isNullOrBlank() && users.values.any { it !== user && it.nickname.equals(nickname, ignoreCase = true) }) {
            throw Failure(10, "Nickname taken")
        }
        nickname?.let { user.nickname = it }
        (input["first_name"] as String?)?.let { user.firstName = it }
        (input["last_name"] as String?)?.let { user.lastName = it }
        (input["description"] as String?)?.let { user.description = it }
        input["region"]?.let { user.location = location(it) }
        (input["user_settings"] as Map<*, *>?)?.let { updateSettings(user, it) }
        return privateUser(user)
    }

    fun changePicture(user: User, bytes: ByteArray): Any {
        val name = "${user.id}_${System.currentTimeMillis()}.jpg"
        pictures[name] = bytes
        user.picture = name
        return mapOf("image" to name)
    }

    fun updateSettings(user: User, settings: Map<*, *>) {
        val locale = settings["locale"] as Map<*, *>
        user.locale = mapOf("id" to int(locale["id"]), "language_code" to locale["language_code"], "country_code" to locale["country_code"])
        (settings["is_push_enabled"] as Boolean?)?.let { user.pushEnabled = it }
    }

    fun sync(user: User, input: Map<*, *>): Any {
        for (opponent in OPPONENTS) {
            val played = (input[opponent.lowercase()] as Map<*, *>)["played_games"] as List<*>
            for (game in played) {
                game as Map<*, *>
                val won = game["won"] == true
                user.games.add(Game(opponent, (game["timestamp"] as Number).toLong(), won))
                addResults(user, opponent, if (won) 1 else 0, if (won) 0 else 1)
            }
        }
        return privateUser(user)
    }

    private fun addResults(user: User, opponent: String, won: Int, lost: Int) {
        user.won[opponent] = user.won.getValue(opponent) + won
        user.lost[opponent] = user.lost.getValue(opponent) + lost
        user.xp += won * XP_PER_WIN + lost * XP_PER_LOSS
    }

    /** Players with at least one game, of the zone (all zones when null), by xp. */
    fun ranked(zone: Int?): List<User> = users.values
        .filter { it.won.values.sum() + it.lost.values.sum() > 0 && (zone == null || it.location.country == zone) }
        .sortedWith(compareByDescending<User> { it.xp }.thenBy { it.id })

    fun general(zone: Int?, page: Int): Any = ranked(zone).drop(page * PAGE_SIZE).take(PAGE_SIZE).map {
        names(it) + mapOf("user_id" to it.id, "xp" to it.xp, "user_rank" to rank(it.xp), "won_games" to it.won.values.sum(),
            "lost_games" to it.lost.values.sum())
    }

    fun generalPosition(id: Int): Int {
        val user = users[id] ?: throw Failure(30, "User not found")
        val position = ranked(user.location.country).indexOf(user) + 1
        return if (position > 0) position else throw Failure(30, "Not in the leaderboard")
    }

    /** Players by games won (then fewer lost) in the period against the opponent. */
    fun hotRanked(period: String, opponent: String, zone: Int?): List<HotEntry> {
        val since = System.currentTimeMillis() - PERIOD_DAYS.getValue(period) * 24L * 3600 * 1000
        return users.values.filter { zone == null || it.location.country == zone }.map { user ->
            val games = user.games.filter { it.opponent == opponent && it.time >= since }
            HotEntry(user, games.count { it.won }, games.count { !it.won })
        }.filter { it.won + it.lost > 0 }
            .sortedWith(compareByDescending<HotEntry> { it.won }.thenBy { it.lost }.thenBy { it.user.id })
    }

    fun hot(period: String, opponent: String, zone: Int?): Any = hotRanked(period, opponent, zone).map {
        names(it.user) + mapOf("user_id" to it.user.id, "user_rank" to rank(it.user.xp), "won_count" to it.won, "lost_count" to it.lost)
    }

    fun report(user: User, input: Map<*, *>): Any {
        val accused = users[int(input["accused_user_id"])] ?: throw Failure(30, "User not found")
        val now = System.currentTimeMillis()
        val key = user.id to accused.id
        if (now - (lastReports[key] ?: 0L) < REPORT_COOLDOWN_MS) throw Failure(28, "Report cooldown")
        lastReports[key] = now
        accused.reportedBy.add(user.id)
        return mapOf("message" to "Report received")
    }

    /** No store can be asked to confirm the purchase token, so no purchase is verified: the user stays unpaid. */
    fun validatePurchase(user: User, input: Map<*, *>): Any {
        plans.map { it as Map<*, *> }
            .firstOrNull { it["google_id"] == input["product_id"] && it["on_store"] == true && it["is_enabled"] == true }
            ?: throw Failure(1, "Unknown product ${input["product_id"]}")
        throw Failure(1, "Purchase of user ${user.id} not verified: the store could not confirm it")
    }

    private fun location(region: Any?): Location =
        locations[int((region as Map<*, *>)["id"])] ?: throw Failure(30, "Unknown region")

    private fun names(user: User) = mapOf("nickname" to user.nickname, "first_name" to user.firstName,
        "last_name" to user.lastName, "profile_picture" to user.picture)

    fun publicUser(user: User): Map<String, Any?> = names(user) + mapOf(
        "id" to user.id, "description" to user.description,
        "is_online" to (System.currentTimeMillis() - user.lastSeen < ONLINE_MS), "xp" to user.xp, "user_rank" to rank(user.xp),
        "region" to mapOf("id" to user.location.id, "name" to user.location.name), "zone_id" to user.location.country,
        "won_games" to user.won.values.sum(), "lost_games" to user.lost.values.sum(),
        "opponent_player_results" to OPPONENTS.map {
            mapOf("games_won" to user.won[it], "games_lost" to user.lost[it], "opponent_player" to it)
        })

    fun privateUser(user: User): Map<String, Any?> {
        // No purchase is ever verified, so every user holds the free plan.
        val subscription =
            mapOf("purchase_date" to 0L, "expire_date" to 0L, "plan" to plans.first { int((it as Map<*, *>)["price_in_cents"]) == 0 })
        val permissions = mapOf("has_report_users" to true, "has_change_profile_picture" to true, "has_change_name" to true,
            "has_change_description" to true)
        return publicUser(user) + mapOf("email" to user.email, "token" to user.token, "user_settings" to mapOf(
            "subscription" to subscription, "permissions" to permissions, "locale" to user.locale, "is_push_enabled" to user.pushEnabled))
    }

    companion object {
        val OPPONENTS = listOf("ANDREW", "LINDA", "JOHN")
        val PERIOD_DAYS = mapOf("DAY" to 1, "WEEK" to 7, "MONTH" to 30)
        const val XP_PER_WIN = 3
        const val XP_PER_LOSS = 1
        const val PAGE_SIZE = 20
        const val BAN_AFTER_REPORTS = 3
        const val REPORT_COOLDOWN_MS = 10 * 60 * 1000L
        const val ONLINE_MS = 5 * 60 * 1000L

        fun rank(xp: Int): String = UserRank.entries.last { it.requiredXp <= xp }.name

        private fun int(value: Any?): Int = (value as Number).toInt()
    }
}
