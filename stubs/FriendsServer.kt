/*
 * STAND-IN: a small working replacement of the Friends server, for the README's start and the
 * tests. It is not the real server: it keeps users, sessions, friendships, requests, messages,
 * receipts, attachments, points and avatars in memory and answers every call of the contract in
 * ../shared/SERVER.md from what it was sent. HTTP, TLS and websockets come from OkHttp's
 * mockwebserver3 and okhttp-tls; it listens on this machine only (localhost) with a certificate it
 * makes for localhost, which it writes into a trust store that the app's JVM is pointed at
 * (javax.net.ssl.trustStore). Settings: stubs/server.properties; points of interest: stubs/pois.json.
 */
package stubs

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.conscrypt.Conscrypt

/**
 * Requests go through dispatch into route, which matches the method and the non-empty path
 * segments; the auth and version routes answer without a token, and any other path needs a token
 * from the Bearer header or the token query parameter that maps through tokens to a user, else
 * 401. A missing or unparsable JSON body throws BadRequest, which dispatch turns into a 400 reply.
 * All state lives in concurrent maps, while the messages list is read and changed only inside
 * synchronized(messages) and each upload is appended under a lock on its Attachment, which rejects
 * with 409 any offset other than the bytes already held. Changes to friendships, profiles, points,
 * messages and receipts are pushed as JSON events to each open websocket of the affected users,
 * which socketListener records on open and drops on close or failure. start must run before any
 * request, and it makes one localhost certificate per JVM that is added to the trust store file.
 */
class FriendsServer(private val settings: Map<String, String> = loadSettings()) : Dispatcher() {
    private class User(
        val id: Long, val email: String, var name: String, var passwordHash: String?,
        var avatar: ByteArray? = null, var avatarVersion: Int = 0, var historyDays: Int = 30, var sharing: Boolean = true,
    )
    private class Request(val id: Long, val from: Long, val to: Long)
    private class Message(val json: MutableMap<String, JsonElement>, val seq: Long, val sender: Long, val recipient: Long, var changedAt: Long)
    private class Attachment(val id: String, val mime: String, val name: String, val size: Long, val owner: Long) {
        val bytes = Buffer()
    }
    private class Point(val json: JsonObject, val userId: Long, val ts: Long, val id: String)

    private val ids = AtomicLong(1)
    private val seq = AtomicLong(0)
    private val users = ConcurrentHashMap<Long, User>()
    private val tokens = ConcurrentHashMap<String, Long>()
    private val friendships = ConcurrentHashMap.newKeySet<Pair<Long, Long>>()
    private val requests = ConcurrentHashMap<Long, Request>()
    private val messages = ArrayList<Message>()
    private val attachments = ConcurrentHashMap<String, Attachment>()
    private val points = ConcurrentHashMap<Long, MutableList<Point>>()
    private val sockets = ConcurrentHashMap<Long, MutableSet<WebSocket>>()
    private val json = Json { ignoreUnknownKeys = true }
    private val pois: JsonArray by lazy {
        val f = File(settings["pois"] ?: "stubs/pois.json")
        if (f.exists()) json.parseToJsonElement(f.readText()).jsonArray else JsonArray(emptyList())
    }

    val server = MockWebServer()

    /** Starts on localhost with TLS; port 0 picks a free one. Returns the https base address. */
    fun start(port: Int = settings["port"]?.toInt() ?: 0): String {
        val tls = serverCertificates()
        // Conscrypt, the TLS the app's host (Robolectric) puts first; the JDK's own TLS breaks once it is installed.
        val ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider())
        ssl.init(arrayOf(tls.keyManager), arrayOf(tls.trustManager), null)
        server.useHttps(ssl.socketFactory)
        server.protocolNegotiationEnabled = false
        server.dispatcher = this
        server.start(InetAddress.getByName("localhost"), port)
        return "https://localhost:${server.port}"
    }

    fun stop() = server.close()

    override fun dispatch(request: RecordedRequest): MockResponse = try {
        route(request)
    } catch (e: BadRequest) {
        error(400, "bad_request")
    }

    private class BadRequest : Exception()

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.url
        val p = url.pathSegments.filter { it.isNotEmpty() }
        val m = r.method ?: "GET"
        val body: JsonObject? = r.body?.utf8()?.takeIf { it.isNotBlank() && r.headers["Content-Type"]?.contains("json") == true }
            ?.let { runCatching { json.parseToJsonElement(it).jsonObject }.getOrElse { throw BadRequest() } }
        when {
            m == "POST" && p == listOf("auth", "register") -> return register(body ?: throw BadRequest())
            m == "POST" && p == listOf("auth", "password") -> return password(body ?: throw BadRequest())
            m == "POST" && p == listOf("auth", "code") -> return code(body ?: throw BadRequest())
            m == "POST" && p == listOf("auth", "dev") -> return dev(body ?: throw BadRequest())
            m == "POST" && p == listOf("auth", "google") -> return error(501, "google_not_configured")
            m == "GET" && p == listOf("app", "version") -> return ok(buildJsonObject {
                put("versionCode", settings["versionCode"]?.toInt() ?: 7)
                put("versionName", settings["versionName"] ?: "0.7")
                put("url", settings["versionUrl"] ?: "/download/friends.apk")
            })
        }
        val user = authUser(r) ?: return error(401, "unauthorized")
        return when {
            p == listOf("ws") -> MockResponse.Builder().webSocketUpgrade(socketListener(user)).build()
            // /tiles/{style}/{z}/{x}/{y}.png
            m == "GET" && p.size == 5 && p[0] == "tiles" -> MockResponse.Builder().code(200).setHeader("Content-Type", "image/png")
                .body(Buffer().write(Tiles.png(p[1], p[3].toInt(), p[4].removeSuffix(".png").toInt()))).build()
            p == listOf("me") && m == "GET" -> ok(userJson(user))
            p == listOf("me") && m == "PUT" -> updateMe(user, body ?: throw BadRequest())
            p == listOf("me", "avatar") && m == "PUT" -> {
                user.avatar = r.body?.toByteArray() ?: throw BadRequest()
                user.avatarVersion++
                changedProfile(user)
            }
            p == listOf("me", "avatar") && m == "DELETE" -> { user.avatar = null; changedProfile(user) }
            p.size == 2 && p[0] == "avatars" && m == "GET" -> {
                val owner = users[p[1].substringBefore('.').toLongOrNull()] ?: return error(404, "not_found")
                val bytes = owner.avatar ?: return error(404, "not_found")
                MockResponse.Builder().setHeader("Content-Type", "image/jpeg").body(Buffer().write(bytes)).build()
            }
            p == listOf("users", "search") -> {
                val email = url.queryParameter("email")?.trim()?.lowercase() ?: throw BadRequest()
                users.values.find { it.email == email }?.let { ok(userJson(it)) } ?: error(404, "not_found")
            }
            p == listOf("friends") && m == "GET" -> ok(friendsJson(user))
            p == listOf("friends", "requests") && m == "POST" -> requestFriend(user, body ?: throw BadRequest())
            p.size == 4 && p[0] == "friends" && p[1] == "requests" && m == "POST" -> answerRequest(user, p[2].toLong(), p[3] == "accept")
            p.size == 2 && p[0] == "friends" && m == "DELETE" -> {
                val other = p[1].toLong()
                friendships.remove(pair(user.id, other))
                notify(user.id, "friends"); notify(other, "friends")
                ok(buildJsonObject { put("ok", true) })
            }
            p == listOf("locations") && m == "POST" -> postPoints(user, body ?: throw BadRequest())
            p == listOf("locations", "latest") -> ok(pointsJson(friendsOf(user.id).mapNotNull { id ->
                users[id]?.takeIf { it.sharing }?.let { points[id]?.maxByOrNull { it.ts } }
            }))
            p.size == 3 && p[0] == "locations" && p[2] == "history" -> {
                val owner = p[1].toLong()
                if (owner != user.id && (owner !in friendsOf(user.id) || users[owner]?.sharing != true)) return error(403, "not_friends")
                val from = url.queryParameter("from")?.toLongOrNull() ?: 0L
                val to = url.queryParameter("to")?.toLongOrNull() ?: Long.MAX_VALUE
                ok(pointsJson(points[owner].orEmpty().filter { it.ts in from..to }.sortedBy { it.ts }))
            }
            p == listOf("locations", "mine") && m == "DELETE" -> { points.remove(user.id); ok(buildJsonObject { put("ok", true) }) }
            p.size == 3 && p[0] == "poi" -> {
                val cx = p[1].toInt(); val cy = p[2].toInt()
                ok(buildJsonObject {
                    put("pois", JsonArray(pois.filter {
                        val o = it.jsonObject
                        kotlin.math.floor(o.d("lon") / 0.01).toInt() == cx && kotlin.math.floor(o.d("lat") / 0.01).toInt() == cy
                    }))
                })
            }
            p.size == 3 && p[0] == "chats" && p[2] == "messages" && m == "POST" -> postMessage(user, p[1].toLong(), body ?: throw BadRequest())
            p.size == 3 && p[0] == "chats" && p[2] == "messages" && m == "GET" -> {
                val peer = p[1].toLong()
                val before = url.queryParameter("beforeSeq")?.toLongOrNull() ?: Long.MAX_VALUE
                val limit = url.queryParameter("limit")?.toIntOrNull() ?: 50
                val page = synchronized(messages) {
                    messages.filter { it.seq < before && between(it, user.id, peer) }.sortedByDescending { it.seq }.take(limit)
                }
                ok(JsonArray(page.map { JsonObject(it.json) }))
            }
            p == listOf("messages", "sync") -> {
                val after = url.queryParameter("afterSeq")?.toLongOrNull() ?: 0L
                val since = url.queryParameter("receiptsSince")?.toLongOrNull() ?: 0L
                val now = System.currentTimeMillis()
                val mine = synchronized(messages) { messages.filter { it.sender == user.id || it.recipient == user.id } }
                ok(buildJsonObject {
                    put("messages", JsonArray(mine.filter { it.seq > after }.sortedBy { it.seq }.take(500).map { JsonObject(it.json) }))
                    put("receipts", JsonArray(mine.filter { it.seq <= after && it.changedAt >= since }.map { JsonObject(it.json) }))
                    put("now", now)
                })
            }
            p == listOf("messages", "receipts") && m == "POST" -> receipts(user, body ?: throw BadRequest())
            p == listOf("attachments") && m == "POST" -> {
                val b = body ?: throw BadRequest()
                val a = Attachment(UUID.randomUUID().toString(), b.s("mime") ?: "application/octet-stream",
                    b.s("name") ?: "file", b.l("size") ?: throw BadRequest(), user.id)
                attachments[a.id] = a
                ok(attachmentJson(a))
            }
            p.size == 3 && p[0] == "attachments" && p[2] == "status" ->
                attachments[p[1]]?.let { ok(attachmentJson(it)) } ?: error(404, "not_found")
            p.size == 2 && p[0] == "attachments" && m == "PATCH" -> {
                val a = attachments[p[1]] ?: return error(404, "not_found")
                val offset = r.headers["Upload-Offset"]?.toLongOrNull() ?: throw BadRequest()
                synchronized(a) {
                    if (offset != a.bytes.size) {
                        return MockResponse.Builder().code(409).setHeader("Content-Type", "application/json")
                            .body("""{"error":"offset_conflict","received":${a.bytes.size}}""").build()
                    }
                    r.body?.let { a.bytes.write(it) }
                }
                ok(attachmentJson(a))
            }
            p.size == 2 && p[0] == "attachments" && m == "GET" -> {
                val a = attachments[p[1]] ?: return error(404, "not_found")
                if (a.owner != user.id && messagesWith(a.id).none { it.recipient == user.id || it.sender == user.id }) return error(403, "forbidden")
                MockResponse.Builder().setHeader("Content-Type", a.mime).body(a.bytes.copy()).build()
            }
            else -> error(404, "not_found")
        }
    }

    // ---- auth ----

    private fun register(b: JsonObject): MockResponse {
        val email = b.s("email")?.trim()?.lowercase() ?: throw BadRequest()
        val password = b.s("password") ?: throw BadRequest()
        if (!email.contains('@') || password.length < 5) return error(400, "bad_input")
        if (users.values.any { it.email == email }) return error(409, "email_taken")
        return session(newUser(email, b.s("name"), hash(email, password)))
    }

    private fun password(b: JsonObject): MockResponse {
        val email = b.s("email")?.trim()?.lowercase() ?: throw BadRequest()
        val u = users.values.find { it.email == email }
        if (u != null && u.passwordHash == null) return error(409, "no_password")
        if (u == null || u.passwordHash != hash(email, b.s("password") ?: "")) return error(401, "wrong_credentials")
        return session(u)
    }

    private fun code(b: JsonObject): MockResponse {
        val email = b.s("email")?.trim()?.lowercase() ?: throw BadRequest()
        val expected = settings["code.$email"] ?: return error(401, "wrong_code")
        if (b.s("code")?.trim() != expected) return error(401, "wrong_code")
        return session(users.values.find { it.email == email } ?: newUser(email, b.s("name"), null))
    }

    private fun dev(b: JsonObject): MockResponse {
        if (settings["dev"] != "true") return error(404, "disabled")
        val email = b.s("email")?.trim()?.lowercase() ?: throw BadRequest()
        return session(users.values.find { it.email == email } ?: newUser(email, b.s("name"), null))
    }

    private fun newUser(email: String, name: String?, hash: String?): User {
        val u = User(ids.getAndIncrement(), email, name?.takeIf { it.isNotBlank() } ?: email.substringBefore('@'), hash)
        users[u.id] = u
        return u
    }

    private fun session(u: User): MockResponse {
        val token = UUID.randomUUID().toString()
        tokens[token] = u.id
        return ok(buildJsonObject { put("token", token); put("user", userJson(u)) })
    }

    private fun authUser(r: RecordedRequest): User? {
        val token = r.headers["Authorization"]?.removePrefix("Bearer ")?.trim() ?: r.url.queryParameter("token")
        return token?.let { tokens[it] }?.let { users[it] }
    }

    // ---- profile and friends ----

    private fun updateMe(u: User, b: JsonObject): MockResponse {
        b.s("name")?.takeIf { it.isNotBlank() }?.let { u.name = it.trim() }
        b["historyDays"]?.jsonPrimitive?.intOrNull?.let { u.historyDays = it }
        val sharingBefore = u.sharing
        b["sharing"]?.jsonPrimitive?.booleanOrNull?.let { u.sharing = it }
        friendsOf(u.id).forEach { notify(it, "friends") }
        if (sharingBefore != u.sharing) friendsOf(u.id).forEach { notify(it, "sharing") }
        return ok(userJson(u))
    }

    private fun changedProfile(u: User): MockResponse {
        friendsOf(u.id).forEach { notify(it, "friends") }
        return ok(userJson(u))
    }

    private fun requestFriend(u: User, b: JsonObject): MockResponse {
        val other = users[b.l("userId") ?: throw BadRequest()] ?: return error(404, "not_found")
        if (other.id == u.id) return error(400, "self")
        if (pair(u.id, other.id) in friendships) return ok(buildJsonObject { put("status", "accepted") })
        val reverse = requests.values.find { it.from == other.id && it.to == u.id }
        val status = if (reverse != null) {
            requests.remove(reverse.id)
            friendships.add(pair(u.id, other.id))
            "accepted"
        } else {
            if (requests.values.none { it.from == u.id && it.to == other.id }) {
                val id = ids.getAndIncrement()
                requests[id] = Request(id, u.id, other.id)
            }
            "pending"
        }
        notify(u.id, "friends"); notify(other.id, "friends")
        return ok(buildJsonObject { put("status", status) })
    }

    private fun answerRequest(u: User, id: Long, accept: Boolean): MockResponse {
        val req = requests[id]?.takeIf { it.to == u.id } ?: return error(404, "not_found")
        requests.remove(id)
        if (accept) friendships.add(pair(req.from, req.to))
        notify(req.from, "friends"); notify(req.to, "friends")
        return ok(buildJsonObject { put("ok", true) })
    }

    private fun friendsOf(id: Long): List<Long> = friendships.mapNotNull {
        when (id) { it.first -> it.second; it.second -> it.first; else -> null }
    }

    private fun friendsJson(u: User) = buildJsonObject {
        put("friends", JsonArray(friendsOf(u.id).mapNotNull { users[it] }.sortedBy { it.id }.map { userJson(it) }))
        put("incoming", JsonArray(requests.values.filter { it.to == u.id }.map { requestJson(it.id, it.from) }))
        put("outgoing", JsonArray(requests.values.filter { it.from == u.id }.map { requestJson(it.id, it.to) }))
    }

    private fun requestJson(id: Long, userId: Long) = buildJsonObject { put("id", id); put("user", userJson(users.getValue(userId))) }

    private fun userJson(u: User) = buildJsonObject {
        put("id", u.id); put("name", u.name); put("email", u.email)
        if (u.avatar != null) put("avatarUrl", "/avatars/${u.id}.jpg?v=${u.avatarVersion}")
        put("historyDays", u.historyDays); put("sharing", u.sharing)
    }

    // ---- points ----

    private fun postPoints(u: User, b: JsonObject): MockResponse {
        val acked = ArrayList<String>()
        for (e in b["points"]?.jsonArray ?: throw BadRequest()) {
            val o = e.jsonObject
            val id = o.s("id") ?: continue
            val p = Point(JsonObject(o + ("userId" to JsonPrimitive(u.id))), u.id, o.l("ts") ?: continue, id)
            val list = points.getOrPut(u.id) { mutableListOf() }
            synchronized(list) { if (list.none { it.id == id }) list.add(p) }
            acked.add(id)
            if (u.sharing) friendsOf(u.id).forEach { send(it, buildJsonObject { put("type", "location"); put("point", p.json) }) }
        }
        return ok(buildJsonObject { put("acked", JsonArray(acked.map { JsonPrimitive(it) })) })
    }

    private fun pointsJson(list: List<Point>) = buildJsonObject {
        put("points", JsonArray(list.map { it.json }))
        put("lastSeq", list.size.toLong())
    }

    // ---- messages ----

    private fun postMessage(u: User, peer: Long, b: JsonObject): MockResponse {
        val id = b.s("id") ?: throw BadRequest()
        synchronized(messages) { messages.find { it.json["id"]?.jsonPrimitive?.content == id } }?.let { return ok(JsonObject(it.json)) }
        if (peer !in friendsOf(u.id)) return error(403, "not_friends")
        val type = b.s("type") ?: throw BadRequest()
        val att = b.s("attachmentId")?.let { attachments[it] ?: return error(400, "attachment_not_ready") }
        if (att != null && att.bytes.size < att.size) return error(400, "attachment_not_ready")
        val stored = synchronized(messages) {
            val s = seq.incrementAndGet()
            val j = LinkedHashMap<String, JsonElement>()
            j["id"] = JsonPrimitive(id); j["seq"] = JsonPrimitive(s)
            j["senderId"] = JsonPrimitive(u.id); j["recipientId"] = JsonPrimitive(peer); j["type"] = JsonPrimitive(type)
            for (k in listOf("text", "attachmentId", "durationMs", "waveform")) b[k]?.takeIf { it !is JsonNull }?.let { j[k] = it }
            j["createdAt"] = b["createdAt"] ?: JsonPrimitive(System.currentTimeMillis())
            if (att != null) { j["fileName"] = JsonPrimitive(att.name); j["mime"] = JsonPrimitive(att.mime); j["fileSize"] = JsonPrimitive(att.size) }
            Message(j, s, u.id, peer, System.currentTimeMillis()).also { messages.add(it) }
        }
        send(peer, buildJsonObject { put("type", "message"); put("message", JsonObject(stored.json)) })
        return ok(JsonObject(stored.json))
    }

    private fun receipts(u: User, b: JsonObject): MockResponse {
        val kind = b.s("kind") ?: throw BadRequest()
        val field = when (kind) { "delivered" -> "deliveredAt"; "read" -> "readAt"; "listened" -> "listenedAt"; else -> throw BadRequest() }
        val ids = b["ids"]?.jsonArray?.map { it.jsonPrimitive.content }?.toSet() ?: throw BadRequest()
        val now = System.currentTimeMillis()
        val changed = synchronized(messages) {
            messages.filter { it.recipient == u.id && it.json["id"]?.jsonPrimitive?.content in ids && it.json[field] == null }.onEach {
                it.json[field] = JsonPrimitive(now)
                if (field != "deliveredAt" && it.json["deliveredAt"] == null) it.json["deliveredAt"] = JsonPrimitive(now)
                it.changedAt = now
            }
        }
        changed.forEach { send(it.sender, buildJsonObject { put("type", "receipt"); put("message", JsonObject(it.json)) }) }
        return ok(buildJsonObject { put("updated", changed.size) })
    }

    private fun between(m: Message, a: Long, b: Long) = (m.sender == a && m.recipient == b) || (m.sender == b && m.recipient == a)

    private fun messagesWith(attachmentId: String) = synchronized(messages) {
        messages.filter { it.json["attachmentId"]?.jsonPrimitive?.content == attachmentId }
    }

    private fun attachmentJson(a: Attachment) = buildJsonObject {
        put("id", a.id); put("received", a.bytes.size); put("size", a.size)
        put("status", if (a.bytes.size >= a.size) "ready" else "uploading")
    }

    // ---- websocket ----

    private fun socketListener(u: User) = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.getOrPut(u.id) { ConcurrentHashMap.newKeySet() }.add(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            when (text) {
                "ping" -> webSocket.send("pong")
                "watch" -> friendsOf(u.id).forEach { notify(it, "watch") }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets[u.id]?.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets[u.id]?.remove(webSocket)
        }
    }

    private fun notify(userId: Long, type: String) = send(userId, buildJsonObject { put("type", type) })

    private fun send(userId: Long, event: JsonObject) {
        sockets[userId]?.forEach { it.send(event.toString()) }
    }

    // ---- helpers ----

    private fun pair(a: Long, b: Long) = if (a < b) a to b else b to a

    private fun hash(email: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$email:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    private fun ok(body: JsonElement) = MockResponse.Builder().code(200).setHeader("Content-Type", "application/json").body(body.toString()).build()

    private fun error(code: Int, error: String) = MockResponse.Builder().code(code)
        .setHeader("Content-Type", "application/json").body("""{"error":"$error"}""").build()

    private fun JsonObject.s(k: String) = this[k]?.takeIf { it !is JsonNull }?.jsonPrimitive?.contentOrNull
    private fun JsonObject.l(k: String) = this[k]?.takeIf { it !is JsonNull }?.jsonPrimitive?.longOrNull
    private fun JsonObject.d(k: String) = this[k]?.jsonPrimitive?.doubleOrNull ?: 0.0

    companion object {
        /** Where the trust store with the server's certificate goes; the app's JVM reads it through javax.net.ssl.trustStore. */
        val trustStore = File(System.getProperty("stubs.trustStore") ?: "target/stubs/truststore.p12")
        const val TRUST_PASSWORD = "changeit"

        private var certificate: HeldCertificate? = null

        /** One certificate for localhost per JVM, written into the trust store. */
        @Synchronized
        fun serverCertificates(): HandshakeCertificates {
            val held = certificate ?: HeldCertificate.Builder().commonName("localhost")
                .addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build().also {
                    certificate = it
                    // Added to what the store holds: another class loader of the same JVM (a second
                    // Robolectric sandbox) may have made its own server and certificate before.
                    val ks = KeyStore.getInstance("PKCS12", "SUN")
                    if (trustStore.exists()) trustStore.inputStream().use { s -> ks.load(s, TRUST_PASSWORD.toCharArray()) }
                    else ks.load(null, null)
                    ks.setCertificateEntry("friends-stub-" + UUID.randomUUID(), it.certificate)
                    trustStore.parentFile?.mkdirs()
                    trustStore.outputStream().use { out -> ks.store(out, TRUST_PASSWORD.toCharArray()) }
                }
            return HandshakeCertificates.Builder().heldCertificate(held).build()
        }

        fun loadSettings(file: File = File(System.getProperty("stubs.settings") ?: "stubs/server.properties")): Map<String, String> {
            val props = java.util.Properties()
            if (file.exists()) file.inputStream().use { props.load(it) }
            return props.stringPropertyNames().associateWith { props.getProperty(it) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = FriendsServer()
            println("Friends stand-in server: " + server.start())
        }
    }
}
