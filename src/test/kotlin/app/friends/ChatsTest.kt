/*
 * Checks the Chats tab list through the launched app: one row per friend, the last incoming text
 * shown in the row, and a count of unread messages. Anna befriends two Peers who then send
 * messages over TestServer. Opening Boris's chat and coming back must clear only his count. Each
 * wait polls the screen or the local database.
 */
package app.friends

import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the Chats tab against the stand-in server. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatsTest {
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    @Test
    fun aRowPerFriendWithLastMessageAndBadgeOpensTheChat() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        val vera = Peer("Vera")
        repo.befriend(boris)
        repo.befriend(vera)
        val s = launchApp()
        s.click("Чаты")
        s.waitFor("Boris")
        assertTrue(s.has("Vera"))
        boris.send(repo.me.value!!.id, "Ты дома?")
        boris.send(repo.me.value!!.id, "Привет, как ты?")
        vera.send(repo.me.value!!.id, "Завтра?")
        s.waitFor("Привет, как ты?")
        s.waitFor("Завтра?")
        // Boris sent two messages, so his count reads "2".
        assertTrue("Boris's badge counts his two unread", s.has("2"))
        s.click("Boris")
        s.waitFor("Назад")
        s.waitFor("Привет, как ты?")
        // reading the chat sends the read receipt: the badge is gone on the way back
        waitUntil("read") { kotlinx.coroutines.runBlocking { repo.db.messages().unreadIds(boris.id, repo.me.value!!.id) }.isEmpty() }
        s.click("Назад")
        s.waitFor("Vera")
        // Vera's single unread keeps a "1" while Boris's "2" disappears.
        waitUntil("Boris's badge gone, Vera's stays") { !s.has("2") && s.has("1") }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
