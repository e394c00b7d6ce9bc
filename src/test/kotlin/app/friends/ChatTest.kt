/*
 * Drives one chat screen through the launched app against TestServer, with a Peer playing the
 * friend on the other end. Each test logs Anna in with registerAndLogin, befriends a fresh Peer
 * through the repo, then opens the chat with openChat. The UI is driven through Screen, and the
 * results are checked twice: on the server through the Peer's own sync, and in the app through
 * repo.db. Attachments are picked by answering the activity started for a result with a file Uri.
 * Media length comes from ShadowMediaPlayer info registered in advance under the path the test
 * expects the download to take.
 */
package app.friends

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.media.MediaPlayer
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** From the app's start: the chat with a friend, two users on the stand-in server. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {
    /**
     * A getter rather than a stored value, so each access reads the repo of the application
     * Robolectric built for the running test.
     */
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    /**
     * Runs startManifestProviders ahead of every test method, before the test logs in or launches
     * the app.
     */
    @Before
    fun phone() = startManifestProviders()

    /** Logs in, befriends [peer] and opens their chat from the Chats tab. */
    private fun openChat(peer: Peer): Screen {
        val s = launchApp()
        s.click("Чаты")
        s.click(peer.email.substringBefore('@').filter { it.isLetter() }.replaceFirstChar { it.uppercase() })
        // The chat is taken as open once its "Назад" label shows.
        s.waitFor("Назад")
        return s
    }

    /**
     * Reads the Peer's full message history from the start: afterSeq=0 and receiptsSince=0 return
     * everything. It throws if the answer has no "messages" array.
     */
    private fun Peer.messages() = call("GET", "/messages/sync?afterSeq=0&receiptsSince=0").jsonObject["messages"]!!.jsonArray.map { it.jsonObject }

    @Test
    fun twoTextsAreDeliveredAndReadByTheFriend() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        val s = openChat(boris)
        s.type("Сообщение", "Первое")
        s.click("Отправить")
        s.type("Сообщение", "Второе")
        s.click("Отправить")
        s.waitFor("Второе")
        // The first wait only proves the text is on screen; this one polls the server until both
        // sends have arrived.
        waitUntil("both on the server") { boris.messages().size == 2 }
        // Joins the server ids as quoted JSON strings: ids a and b give "a","b", so the body
        // becomes {"ids":["a","b"],"kind":"read"}.
        val ids = boris.messages().joinToString(",") { "\"${it["id"]!!.jsonPrimitive.content}\"" }
        boris.call("POST", "/messages/receipts", """{"ids":[$ids],"kind":"read"}""")
        // Polls the local database until every row of the chat carries a readAt, so the mark
        // checked next comes from the stored receipts.
        waitUntil("read receipts applied") { runBlocking { repo.db.messages().chat(boris.id).first() }.all { it.readAt != null } }
        s.waitFor("✓✓")
    }

    @Test
    fun anIncomingMessageShowsWhileTheChatIsOpenAndAnEmptyTextIsNotSent() {
        repo.registerAndLogin("Anna")
        val vera = Peer("Vera")
        repo.befriend(vera)
        val s = openChat(vera)
        // Sends to Anna's id while her chat is on screen, so the message arrives live rather than
        // on opening.
        vera.send(repo.me.value!!.id, "Ты где?")
        s.waitFor("Ты где?")
        // the chat is open: it is read at once, no notification stays
        waitUntil("marked read") { runBlocking { repo.db.messages().unreadIds(vera.id, repo.me.value!!.id) }.isEmpty() }
        // Three spaces count as blank text.
        s.type("Сообщение", "   ")
        // With only blanks, the send action is replaced by the voice button, so no empty message
        // can be sent.
        assertFalse("no send button for blank text", s.has("Отправить"))
        assertTrue(s.has("Голосовое сообщение"))
    }

    @Test
    fun olderMessagesAreLoadedFromTheServer() {
        repo.registerAndLogin("Anna")
        val gleb = Peer("Gleb")
        repo.befriend(gleb)
        // Thirty texts, "старое 00" to "старое 29", because %02d pads the index to two digits.
        repeat(30) { gleb.send(repo.me.value!!.id, "старое %02d".format(it)) }
        // The local copy must be complete before it is wiped, or the reload checked below could
        // not be told apart from the live sync.
        waitUntil("synced") { runBlocking { repo.db.messages().chat(gleb.id).first() }.size == 30 }
        runBlocking { repo.db.messages().clear() }       // a new phone: nothing stored locally
        val s = openChat(gleb)
        // more than fit: the chat opens at the newest
        s.waitFor("старое 29")
        // The oldest message is stored but scrolled out of view.
        assertFalse(s.has("старое 00"))
        // All 30 rows are back in the database, fetched from the server on opening.
        assertEquals(30, runBlocking { repo.db.messages().chat(gleb.id).first() }.size)
    }

    @Test
    fun aFailedMessageIsRetried() {
        repo.registerAndLogin("Anna")
        val dina = Peer("Dina")
        repo.befriend(dina)
        val s = openChat(dina)
        dina.send(repo.me.value!!.id, "Привет")
        s.waitFor("Привет")
        // the friendship ends on the other side: the server refuses the message
        dina.call("DELETE", "/friends/${repo.me.value!!.id}")
        s.type("Сообщение", "Ты тут?")
        s.click("Отправить")
        // The refusal shows as this error text on the message instead of a silent drop.
        s.waitFor("Вы больше не друзья")
        // A larger top coordinate is further down the screen, so the failed message keeps its
        // place below the earlier one.
        assertTrue("the unsent message is the last one", s.top("Ты тут?") > s.top("Привет"))
        // Both sides ask to be friends again, Dina by a raw request to Anna's id and Anna through
        // the api, so the retried send is accepted.
        dina.call("POST", "/friends/requests", """{"userId":${repo.me.value!!.id}}""")
        runBlocking { repo.api.requestFriend(dina.id) }
        s.click("Повторить загрузку")
        // Success is judged on Dina's side: the retried text must reach the server.
        waitUntil("sent after retry") { dina.messages().any { it["text"]?.jsonPrimitive?.content == "Ты тут?" } }
    }

    @Test
    fun aPhotoAndAFileAreSentAndOpened() {
        repo.registerAndLogin("Anna")
        val egor = Peer("Egor")
        repo.befriend(egor)
        val s = openChat(egor)
        // an empty file is refused with its reason, and the chat goes on
        val empty = File(s.activity.cacheDir, "empty.txt").apply { writeText("") }
        s.click("Вложение")
        s.click("Файл")
        // Robolectric records the picker the app started for a result; the test answers that same
        // intent with RESULT_OK and the file's Uri, as a picker app would.
        val pick0 = shadowOf(s.activity).nextStartedActivityForResult
        shadowOf(s.activity).receiveResult(pick0.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(empty)))
        waitUntil("told why") { ShadowToast.getTextOfLatestToast() == "Пустой файл" }
        val photo = File(s.activity.cacheDir, "cat.jpg").apply {
            // A real 640×480 JPEG at quality 90, so the upload carries a decodable image.
            outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        s.click("Вложение")
        s.click("Фото")
        val pick = shadowOf(s.activity).nextStartedActivityForResult
        shadowOf(s.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val doc = File(s.activity.cacheDir, "plan.txt").apply { writeText("план на выходные") }
        s.click("Вложение")
        s.click("Файл")
        val pick2 = shadowOf(s.activity).nextStartedActivityForResult
        shadowOf(s.activity).receiveResult(pick2.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(doc)))
        // A longer limit, 20_000, because two uploads and two sends must finish.
        waitUntil("both uploaded and sent", 20_000) { egor.messages().size == 2 }
        // Exactly one message is of type "file"; single fails if there are none or two.
        val file = egor.messages().single { it["type"]!!.jsonPrimitive.content == "file" }
        // The bytes the friend downloads must be the text written into plan.txt.
        val bytes = egor.download(file["attachmentId"]!!.jsonPrimitive.content)
        assertEquals("план на выходные", String(bytes))
        // open the file: handed to another app through the FileProvider
        s.click("📎 " + file["fileName"]!!.jsonPrimitive.content)
        // Drains every activity started on the application until an ACTION_VIEW appears; the
        // sequence ends when nextStartedActivity returns null, and the next poll looks again.
        var view: Intent? = null
        waitUntil("viewer started") {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.action == Intent.ACTION_VIEW }?.let { view = it }
            view != null
        }
        // The viewer gets a content Uri, not the file Uri that was picked.
        assertEquals("content", view!!.data!!.scheme)
        // open the photo full screen
        s.click("Фото")
        s.waitFor("Закрыть")
    }

    @Test
    fun aVoiceNoteIsRecordedAndSent() {
        repo.registerAndLogin("Anna")
        val zoya = Peer("Zoya")
        repo.befriend(zoya)
        // Granted up front, so recording starts without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val s = openChat(zoya)
        s.click("Голосовое сообщение")
        s.waitFor("Отправить голосовое")
        Thread.sleep(1_500)   // a note shorter than a second is discarded
        s.click("Отправить голосовое")
        waitUntil("voice note on the server") { zoya.messages().any { it["type"]!!.jsonPrimitive.content == "voice" } }
        // single also checks that nothing but the voice note was sent.
        val voice = zoya.messages().single()
        // The reported duration covers at least the second and a half waited above.
        assertTrue(voice["durationMs"]!!.jsonPrimitive.content.toLong() >= 1000)
        assertEquals(4000, zoya.download(voice["attachmentId"]!!.jsonPrimitive.content).size)
    }

    @Test
    fun anIncomingVoiceNotePlaysAndIsMarkedListened() {
        repo.registerAndLogin("Anna")
        val yan = Peer("Yan")
        repo.befriend(yan)
        // Only the first part of sendNote's result, the attachment id, is kept.
        val (att) = yan.sendNote(repo.me.value!!.id, "voice", "audio/mp4", "v.m4a", byteArrayOf(1, 2, 3))
        // the media player is Robolectric's: it is told how long the file plays
        val local = File(File(RuntimeEnvironment.getApplication().cacheDir, "att"), "${att}_v.m4a")
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay for that path, so
        // playback can start and run.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource(local.absolutePath),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0))
        val s = openChat(yan)
        s.click("Слушать")
        s.waitFor("Пауза")
        // Two of the three seconds are played on the main looper's clock without waiting in real
        // time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))   // two seconds played
        waitUntil("listened receipt sent") {
            // listenedAt is read from the Peer's own sync, so the receipt must have reached the
            // server.
            yan.messages().single()["listenedAt"] != null
        }
    }

    @Test
    fun aSecondVoiceNoteTappedWhileTheFirstLoadsIsTheOnlyOnePlaying() {
        repo.registerAndLogin("Anna")
        val yan = Peer("Yan")
        repo.befriend(yan)
        repeat(2) {
            // Each of the two notes gets its own attachment id and its own media info.
            val (att) = yan.sendNote(repo.me.value!!.id, "voice", "audio/mp4", "v.m4a", byteArrayOf(1, 2, 3))
            val local = File(File(RuntimeEnvironment.getApplication().cacheDir, "att"), "${att}_v.m4a")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        }
        val players = mutableListOf<MediaPlayer>()
        // Every MediaPlayer the shadow creates is recorded, to count them below.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val s = openChat(yan)
        waitUntil("both notes shown") { s.allTexts().count { it == "Слушать" } == 2 }
        // both taps land before either file is fetched
        s.nodes().filter { "Слушать" in s.texts(it) }
            .map { generateSequence(it) { n -> n.parent }.first { n -> n.config.contains(SemanticsActions.OnClick) } }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        // Waits for the repo's player to report playing.
        waitUntil("a note plays") { repo.player.state.value.playing }
        // Gives any late player a chance to be created before counting.
        Thread.sleep(500)
        s.settle()
        // Only one MediaPlayer may have been made for the two taps.
        assertEquals(1, players.size)
    }

    @Test
    fun aVideoNoteIsRecordedAndSentAndAnIncomingOneIsFetchedOnTap() {
        repo.registerAndLogin("Anna")
        val ira = Peer("Ira")
        repo.befriend(ira)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val s = openChat(ira)
        s.click("Вложение")
        s.click("Видео")
        s.waitFor("Кружок до минуты")
        // the round record button, the one 80 dp wide, has no text
        val size = (80 * s.activity.resources.displayMetrics.density).toInt()
        // A lambda that finds the only clickable node of exactly that width and invokes its click
        // action; it fails if there are none or several.
        val record = { s.nodes().single { it.config.contains(SemanticsActions.OnClick) && it.size.width == size }.config[SemanticsActions.OnClick].action!!.invoke() }
        // a note stopped at once is too short; the next recording shows its timer again
        record()
        s.waitFor("нажмите, чтобы отправить")
        s.click("Отправить")
        // The first recording is sent with no time passing, so it is refused.
        s.waitFor("Слишком короткий кружок")
        record()
        s.waitFor("нажмите, чтобы отправить")
        // Two seconds pass on the main looper's clock while the second recording runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))   // two seconds recorded
        s.click("Отправить")
        waitUntil("video note on the server", 20_000) { ira.messages().any { it["type"]!!.jsonPrimitive.content == "video" } }
        val note = ira.messages().single()
        // The app's own row for the sent note must carry a localPath; the bytes stored there are
        // compared with what Ira downloads.
        val sent = runBlocking { repo.db.messages().get(note["id"]!!.jsonPrimitive.content) }!!
        assertArrayEquals(File(sent.localPath!!).readBytes(), ira.download(note["attachmentId"]!!.jsonPrimitive.content))
        s.waitFor("Смотреть")
        // Ira's own note comes in; a tap on it fetches it
        val bytes = ByteArray(3000) { it.toByte() }
        // Only the second part of sendNote's result, the message id, is kept.
        val (_, id) = ira.sendNote(repo.me.value!!.id, "video", "video/mp4", "v.mp4", bytes)
        waitUntil("both notes shown") { s.allTexts().count { it == "Смотреть" } == 2 }
        s.click("Смотреть")
        waitUntil("fetched") {
            // The chain yields false until the row has a localPath, the file exists and its bytes
            // equal those sent.
            runBlocking { repo.db.messages().get(id) }?.localPath?.let { File(it).takeIf { f -> f.exists() }?.readBytes() }?.contentEquals(bytes) == true
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
