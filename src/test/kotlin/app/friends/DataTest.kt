/*
 * Exercises the data layer without the UI. Messages and own points go through a fresh Room
 * database, the api answers come from TestServer, and Geo and normalizeServerUrl are checked as
 * plain functions. In the database test the order of calls matters: a row is stored, changed
 * locally, then overwritten by a server copy to show what survives. Points are inserted, marked
 * sent and pruned in turn. The api test logs in through repo.onLogin before calls that need a
 * session.
 */
package app.friends

import org.robolectric.RuntimeEnvironment
import app.friends.data.AppDb
import app.friends.data.Geo
import app.friends.data.MessageDto
import app.friends.data.OwnPoint
import app.friends.data.normalizeServerUrl
import app.friends.data.toEntity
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

/** The data layer as the app builds it: Room through AppDb, JSON through Api, and the pure rules. */
@RunWith(FriendsTestRunner::class)
class DataTest {
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    @Test
    fun messageAndOwnPointsRoundTripThroughTheDatabase() = runBlocking {
        // Its own database instance, not the repo's, closed at the end of the test.
        val db = AppDb.create(RuntimeEnvironment.getApplication())
        val dto = MessageDto(id = "m1", seq = 5, senderId = 2, recipientId = 1, type = "file", attachmentId = "a1",
            createdAt = 100, fileName = "doc.pdf", mime = "application/pdf", fileSize = 10)
        // The first toEntity argument is 1, which is the recipientId of the dto, so the row's peer
        // is the sender, 2, as asserted below.
        db.messages().upsert(dto.toEntity(1, null))
        db.messages().setLocalPath("m1", "/tmp/doc.pdf")
        db.messages().markRead(listOf("m1"), 200)
        val row = db.messages().get("m1")!!
        assertEquals(2L, row.peerId)
        assertEquals(200L, row.readAt)
        assertEquals(2, row.state)
        // The chat query for peer 2 returns just this row.
        assertEquals(listOf("m1"), db.messages().chat(2).first().map { it.id })
        // a later copy from the server keeps the local file and the read time
        db.messages().upsert(dto.toEntity(1, row))
        assertEquals("/tmp/doc.pdf", db.messages().get("m1")!!.localPath)
        assertEquals(200L, db.messages().get("m1")!!.readAt)

        db.points().insert(OwnPoint("p1", 55.0, 37.0, 5f, null, 1000, false))
        db.points().insert(OwnPoint("p2", 55.1, 37.1, null, 1.5f, 2000, false))
        // Both points are unsent and come back in insertion order, under a limit of 10.
        assertEquals(listOf("p1", "p2"), db.points().unsent(10).map { it.id })
        db.points().markSent(listOf("p1"))
        // Marking p1 sent leaves one unsent point.
        assertEquals(1, db.points().unsentCount().first())
        // Pruning at 5000 drops the sent p1 at time 1000; the unsent p2 survives, as the range
        // query shows.
        db.points().pruneSent(5000)
        assertEquals(listOf("p2"), db.points().range(0, 5000).map { it.id })
        // a point stored again under its id replaces the row
        db.points().insert(OwnPoint("p2", 56.0, 38.0, null, null, 3000, true))
        // Only one row is left, now at latitude 56.0.
        assertEquals(listOf(56.0), db.points().range(0, 5000).map { it.lat })
        db.close()
    }

    @Test
    fun serverAnswersDecodeThroughApi() = runBlocking {
        val api = repo.api
        val email = uniqueEmail("dora")
        // A fresh email each run, so registration never meets an existing account.
        val auth = api.register(TestServer.url, email, "secret1", "Dora")
        assertEquals(email, auth.user.email)
        assertEquals("Dora", auth.user.name)
        assertTrue(auth.user.sharing)
        // The auth is handed to the repo before the calls that need a logged-in session.
        repo.onLogin(TestServer.url, auth)
        val friends = api.friends()
        assertTrue(friends.friends.isEmpty() && friends.incoming.isEmpty())
        val page = api.sync(0, 0)
        assertTrue(page.messages.isEmpty())
        // The sync page carries the server's current time, which must be positive.
        assertTrue(page.now > 0)
        // A search for an email that no one holds returns null rather than failing.
        assertNull(api.search("nobody-${System.nanoTime()}@example.com"))
    }

    @Test
    fun geoDistanceAndStaleRules() {
        // one degree of latitude is about 111 km
        assertEquals(111_195.0, Geo.distanceMeters(55.0, 37.0, 56.0, 37.0), 100.0)
        // The same point twice gives a distance of zero.
        assertEquals(0.0, Geo.distanceMeters(55.0, 37.0, 55.0, 37.0), 0.001)
        val now = 10_000_000L
        // The boundary: a point exactly STALE_MS old is still fresh; one millisecond older is
        // stale.
        assertFalse(Geo.isStale(now, now - Geo.STALE_MS))
        assertTrue(Geo.isStale(now, now - Geo.STALE_MS - 1))
        // Thirty seconds ago reads "только что"; five minutes ago reads "5 мин назад".
        assertEquals("только что", Geo.agoLabel(now, now - 30_000))
        assertEquals("5 мин назад", Geo.agoLabel(now, now - 5 * 60_000))
        // 10 m/s times 3.6 is 36 km/h.
        assertEquals(36, Geo.speedKmh(10f))
    }

    @Test
    fun serverAddressesAreNormalizedOrRefused() {
        // Surrounding spaces are trimmed, the host is lower-cased and the trailing slash is
        // dropped.
        assertEquals("https://server.example", normalizeServerUrl(" https://Server.Example/ "))
        // A port and a path are kept; only the trailing slash goes.
        assertEquals("https://localhost:8443/api", normalizeServerUrl("https://localhost:8443/api/"))
        // Text that is not an address is refused with null, as are a scheme other than http or
        // https and an address with a query.
        assertNull(normalizeServerUrl("server example"))
        assertNull(normalizeServerUrl("ftp://server.example"))
        assertNull(normalizeServerUrl("https://server.example/?a=1"))
    }


    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
