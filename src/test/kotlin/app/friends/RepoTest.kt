/*
 * Exercises the app's repo against the local test server, with no UI: the flush sends a queued
 * text, a socket push is stored, logout empties session state, and a sync against an unreachable
 * host fails. Delivery runs in the background, so the tests poll with waitUntil rather than
 * asserting at once.
 */
package app.friends

import org.robolectric.RuntimeEnvironment
import app.friends.data.STATE_PENDING
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Repo as the app builds it, against the stand-in server. */
@RunWith(FriendsTestRunner::class)
class RepoTest {
    /**
     * A getter, so each access reads the repo of the application Robolectric built for the current
     * test.
     */
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    @Test
    fun queuedTextIsSentByTheFlushAndMarkedSent() = runBlocking {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        repo.sendText(boris.id, "  привет  ")
        // The message leaves the undelivered list only once the flush has sent it.
        waitUntil("message sent") { runBlocking { repo.db.messages().undelivered(repo.me.value!!.id).isEmpty() } }
        val row = repo.db.messages().chat(boris.id).first().single()
        assertEquals("привет", row.text)
        assertTrue(row.seq > 0)
        assertTrue(row.state != STATE_PENDING)
    }

    @Test
    fun incomingSocketMessageLandsInTheDatabase() = runBlocking {
        repo.registerAndLogin("Vera")
        val gleb = Peer("Gleb")
        repo.befriend(gleb)
        waitUntil("socket connected") { repo.connected.value }
        gleb.send(repo.me.value!!.id, "как дела?")
        waitUntil("message received") { runBlocking { repo.db.messages().chat(gleb.id).first() }.any { it.text == "как дела?" } }
        // the delivered receipt goes back to the sender through the flush
        waitUntil("delivered receipt sent") { runBlocking { repo.db.receipts().all() }.isEmpty() }
    }

    @Test
    fun logoutClearsSessionTablesAndFlows() = runBlocking {
        repo.registerAndLogin("Dina")
        // Id 42 is no friend, so the text stays queued for logout to clear.
        repo.sendText(42, "черновик")
        repo.logout()
        assertFalse(repo.loggedIn)
        assertNull(repo.prefs.token)
        assertNull(repo.me.value)
        assertTrue(repo.friends.value.friends.isEmpty())
        assertTrue(repo.db.messages().undelivered(0).isEmpty() && repo.db.messages().chat(42).first().isEmpty())
    }

    @Test
    fun backgroundSyncFailsWhenTheServerDoes() = runBlocking {
        val auth = repo.api.register(TestServer.url, uniqueEmail("egor"), "secret1", "Egor")
        // Port 1 on localhost has no server in the test, so every sync request fails.
        repo.onLogin("https://localhost:1", auth)
        assertFalse(repo.backgroundSync())
    }

    companion object {
        /**
         * Reading TestServer.url initialises that object, which starts its server before any test
         * here.
         */
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
