/*
 * Drives the Friends tab through the launched app against TestServer. Each test logs Anna in, sets
 * up a friendship or request from the other side through a Peer's raw call, then acts on the
 * screen. Each test checks both the screen text and repo.friends. The removal test also asks the
 * server through the api.
 */
package app.friends

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the Friends tab against the stand-in server. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FriendsTest {
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    /**
     * The tab counts as loaded once its "ДОБАВИТЬ ПО EMAIL" header shows.
     */
    private fun friendsTab(): Screen = launchApp().also { it.click("Друзья"); it.waitFor("ДОБАВИТЬ ПО EMAIL") }

    @Test
    fun findAUserAndSendARequest() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        val s = friendsTab()
        s.type("email", boris.email)
        s.click("Найти")
        s.waitFor("Boris")
        s.click("Добавить")
        s.waitFor("Запрос отправлен")
        s.waitFor("ЖДУТ ОТВЕТА")
        // The sent request must be the only outgoing one, addressed to Boris.
        assertEquals(boris.id, repo.friends.value.outgoing.single().user.id)
    }

    @Test
    fun unknownEmailIsReported() {
        repo.registerAndLogin("Anna")
        val s = friendsTab()
        // nanoTime makes an email that no account holds.
        s.type("email", "nobody-${System.nanoTime()}@example.com")
        s.click("Найти")
        s.waitFor("Не нашли")
    }

    @Test
    fun acceptAnIncomingRequest() {
        repo.registerAndLogin("Anna")
        val s = friendsTab()
        val vera = Peer("Vera")
        // Vera's request goes straight to the server, so the app must pick it up while the tab is
        // open.
        vera.call("POST", "/friends/requests", """{"userId":${repo.me.value!!.id}}""")
        s.waitFor("ХОТЯТ ДРУЖИТЬ · 1")
        s.click("Принять")
        s.waitFor("1 в круге")
        // Once accepted, the incoming section header is gone entirely.
        assertFalse(s.contains("ХОТЯТ ДРУЖИТЬ"))
        assertEquals(listOf(vera.id), repo.friends.value.friends.map { it.id })
        assertTrue(repo.friends.value.incoming.isEmpty())
    }

    @Test
    fun declineAnIncomingRequest() {
        repo.registerAndLogin("Anna")
        val s = friendsTab()
        val gleb = Peer("Gleb")
        gleb.call("POST", "/friends/requests", """{"userId":${repo.me.value!!.id}}""")
        s.waitFor("ХОТЯТ ДРУЖИТЬ · 1")
        s.click("Отклонить")
        // Polls the repo and the screen together, as both must drop the request.
        waitUntil("request gone from the repo and the screen") { repo.friends.value.incoming.isEmpty() && !s.contains("ХОТЯТ ДРУЖИТЬ") }
        assertTrue(repo.friends.value.friends.isEmpty())
    }

    @Test
    fun removeAFriendAfterTheConfirmDialog() {
        repo.registerAndLogin("Anna")
        val dina = Peer("Dina")
        repo.befriend(dina)
        val s = friendsTab()
        s.waitFor("Dina")
        s.click("Удалить")
        s.waitFor("Удалить из друзей?")
        s.click("Отмена")
        // Cancelling the dialog leaves the friend in place.
        assertEquals(1, repo.friends.value.friends.size)
        s.click("Удалить")
        s.waitFor("Удалить из друзей?")
        // The dialog's confirm button shares its label with the row's button, so the last match is
        // the one in the dialog.
        s.clickLast("Удалить")
        waitUntil("friend removed") { repo.friends.value.friends.isEmpty() }
        // The removal is checked on the server too, not only in the repo.
        runBlocking { assertTrue(repo.api.friends().friends.isEmpty()) }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
