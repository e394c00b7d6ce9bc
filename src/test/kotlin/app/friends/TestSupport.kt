package app.friends

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.friends.data.AuthRes
import app.friends.data.Repo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.startup.InitializationProvider
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.platform.app.InstrumentationRegistry
import kotlin.coroutines.ContinuationInterceptor
import stubs.FriendsServer
import java.time.Duration

/** One stand-in server per test JVM, started before the first app is built. */
object TestServer {
    val server = FriendsServer()
    val url: String = server.start(0)
}

/**
 * What a phone does before the app's code runs and Robolectric does not: creates the content
 * providers of the manifest, here androidx.startup's, which starts WorkManager.
 */
fun startManifestProviders() {
    Robolectric.setupContentProvider(InitializationProvider::class.java, "app.friends.androidx-startup")
}

private val launched = mutableListOf<Screen>()

/**
 * Starts MainActivity as the launcher does, on a screen in touch mode as a phone's is. Compose
 * keeps one main-thread dispatcher per process, and Robolectric empties the main looper between
 * tests: a frame or task it had posted is dropped while its "scheduled" flag stays set, so the
 * flags are cleared first, as a new process would have them.
 */
fun launchApp(intent: Intent? = null): Screen {
    // an activity left by an earlier test would still collect process-wide state such as Nav
    launched.forEach { runCatching { it.close() } }
    launched.clear()
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
    }
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    shadowOf(Looper.getMainLooper()).idle()
    return Screen(controller.get()) { controller.pause().stop().destroy() }.also { launched.add(it) }
}

/** Idles the main looper and lets background work run until [cond] holds. */
fun waitUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (cond()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

private var emails = 0
fun uniqueEmail(name: String) = "$name${System.nanoTime()}-${emails++}@example.com"

/** Registers a user on the stand-in server through the app's own Api and logs the repo in. */
fun Repo.registerAndLogin(name: String, email: String = uniqueEmail(name)): AuthRes = runBlocking {
    api.register(TestServer.url, email, "secret1", name).also { onLogin(TestServer.url, it) }
}

/** Drives Compose through its semantics tree, as ui-test would. */
class Screen(val activity: Activity, private val onClose: () -> Unit = {}) {
    /** Leaves the activity as the back button would: paused, stopped and destroyed. */
    fun close() {
        if (!closed) onClose()
        closed = true
    }
    private var closed = false

    /** The Compose roots of every window on screen: the activity's and those of open dialogs. */
    private fun roots(): List<RootForTest> {
        fun find(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val global = Class.forName("android.view.WindowManagerGlobal")
        val wm = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = (global.getDeclaredField("mViews").apply { isAccessible = true }.get(wm) as List<View>).toList()
        return views.filter { it.isAttachedToWindow }.mapNotNull { find(it) }
    }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    /** As ui-test reads it: each root measured and laid out first (Robolectric draws no frames). */
    fun nodes() = roots().flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.rootSemanticsNode) }
    fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    fun allTexts() = nodes().flatMap { texts(it) }
    fun has(text: String) = allTexts().any { it == text }
    fun contains(part: String) = allTexts().any { part in it }

    /** Where the last node showing exactly [text] starts, from the top of its window. */
    fun top(text: String) = nodes().last { texts(it).contains(text) }.boundsInRoot.top

    fun waitFor(text: String, timeoutMs: Long = 10_000) = waitUntil("'$text' on screen; shown: ${allTexts()}", timeoutMs) { contains(text) }

    /** Clicks the nearest clickable node at or above the one showing [text]. */
    fun click(text: String) {
        waitFor(text)
        val all = nodes()
        val target = all.lastOrNull { t -> texts(t).any { it == text } } ?: all.last { t -> texts(t).any { text in it } }
        var n: SemanticsNode? = target
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        (n ?: error("nothing clickable at '$text'")).config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Clicks the last node showing exactly [text], e.g. a dialog's button over the screen's. */
    fun clickLast(text: String) {
        waitFor(text)
        var n: SemanticsNode? = nodes().last { t -> texts(t).any { it == text } }
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        (n ?: error("nothing clickable at '$text'")).config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** How many pixels of the window, drawn now, have exactly [argb]. */
    fun pixels(argb: Int): Int {
        val d = activity.window.decorView
        val bmp = android.graphics.Bitmap.createBitmap(d.width, d.height, android.graphics.Bitmap.Config.ARGB_8888)
        d.draw(android.graphics.Canvas(bmp))
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        return px.count { it == argb }
    }

    /** Clicks the [index]-th switch on screen, top to bottom. */
    fun toggle(index: Int) {
        val switches = nodes().filter { it.config.contains(SemanticsProperties.ToggleableState) }
        switches[index].config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types into the text field whose label or placeholder is [label]. */
    fun type(label: String, value: String) {
        waitFor(label)
        val field = nodes().first { f -> f.config.contains(SemanticsActions.SetText) && all(f).any { n -> texts(n).contains(label) } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    /** Whether the clickable node at [text] is enabled. */
    fun enabled(text: String): Boolean {
        var n: SemanticsNode? = nodes().last { t -> texts(t).any { it == text } }
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        return n != null && !n.config.contains(SemanticsProperties.Disabled)
    }

    fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
}

/** Another user's phone, reduced to plain HTTP calls against the stand-in server. */
class Peer(name: String) {
    private val http = okhttp3.OkHttpClient()
    private val jsonType = "application/json".toMediaType()
    val email = uniqueEmail(name.lowercase())
    private val auth = call("POST", "/auth/register", """{"email":"$email","password":"secret1","name":"$name"}""", null).jsonObject
    val token = auth["token"]!!.jsonPrimitive.content
    val id = auth["user"]!!.jsonObject["id"]!!.jsonPrimitive.long

    fun call(method: String, path: String, body: String? = null, bearer: String? = token): JsonElement {
        val req = Request.Builder().url(TestServer.url + path)
            .method(method, body?.toRequestBody(jsonType) ?: if (method == "GET") null else "".toRequestBody(jsonType))
        if (bearer != null) req.header("Authorization", "Bearer $bearer")
        http.newCall(req.build()).execute().use { resp ->
            val text = resp.body.string()
            check(resp.isSuccessful) { "$method $path: ${resp.code} $text" }
            return Json.parseToJsonElement(text)
        }
    }

    /** Opens the peer's websocket; what the server pushes lands in the returned list. */
    fun listen(): MutableList<String> {
        val got = java.util.Collections.synchronizedList(mutableListOf<String>())
        val open = java.util.concurrent.CountDownLatch(1)
        http.newWebSocket(Request.Builder().url(TestServer.url + "/ws").header("Authorization", "Bearer $token").build(),
            object : okhttp3.WebSocketListener() {
                override fun onOpen(webSocket: okhttp3.WebSocket, response: okhttp3.Response) = open.countDown()
                override fun onMessage(webSocket: okhttp3.WebSocket, text: String) { got.add(text) }
            })
        check(open.await(10, java.util.concurrent.TimeUnit.SECONDS)) { "peer socket did not open" }
        return got
    }

    /** Posts one own location point, as the peer's tracking would. */
    fun moveTo(lat: Double, lon: Double) = call("POST", "/locations",
        """{"points":[{"id":"${java.util.UUID.randomUUID()}","lat":$lat,"lon":$lon,"ts":${System.currentTimeMillis()},"userId":$id}]}""")

    fun download(attachmentId: String): ByteArray =
        http.newCall(Request.Builder().url("${TestServer.url}/attachments/$attachmentId").header("Authorization", "Bearer $token").build())
            .execute().use { it.body.bytes() }

    /** Uploads the whole attachment in one chunk. */
    fun upload(attachmentId: String, bytes: ByteArray) {
        http.newCall(Request.Builder().url("${TestServer.url}/attachments/$attachmentId").header("Authorization", "Bearer $token")
            .header("Upload-Offset", "0").header("Upload-Length", bytes.size.toString())
            .patch(bytes.toRequestBody("application/octet-stream".toMediaType())).build()).execute().close()
    }

    /** Uploads [bytes] and sends them to [to] as a 3-second note of [type]; returns the attachment's id and the message's. */
    fun sendNote(to: Long, type: String, mime: String, name: String, bytes: ByteArray): Pair<String, String> {
        val att = call("POST", "/attachments", """{"kind":"$type","mime":"$mime","name":"$name","size":${bytes.size}}""").jsonObject["id"]!!.jsonPrimitive.content
        upload(att, bytes)
        val id = java.util.UUID.randomUUID().toString()
        call("POST", "/chats/$to/messages",
            """{"id":"$id","type":"$type","attachmentId":"$att","durationMs":3000,"createdAt":${System.currentTimeMillis()}}""")
        return att to id
    }

    /** Accepts every incoming friend request. */
    fun acceptAll() = call("GET", "/friends").jsonObject["incoming"]!!.jsonArray.forEach {
        call("POST", "/friends/requests/${it.jsonObject["id"]!!.jsonPrimitive.long}/accept")
    }

    fun send(to: Long, text: String) =
        call("POST", "/chats/$to/messages", """{"id":"${java.util.UUID.randomUUID()}","type":"text","text":"$text","createdAt":${System.currentTimeMillis()}}""")
}

/** The app's user and [peer] become friends: the app asks through its Api, the peer accepts. */
fun Repo.befriend(peer: Peer) = runBlocking {
    api.requestFriend(peer.id)
    peer.acceptAll()
    refreshFriends()
}
