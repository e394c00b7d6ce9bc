/*
 * Checks notifications, their taps, and the background sync behind them. Messages and friend
 * requests arrive over the socket, then the posted notification is found by its title. Its content
 * intent is replayed to launch the app, and the test checks where the app opens. The sync work
 * must be enqueued on login and cancelled on logout. SyncWorker is run directly to check its
 * success and retry results.
 */
package app.friends

import android.Manifest
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.testing.TestListenableWorkerBuilder
import app.friends.sync.SyncWorker
import org.junit.Assert.assertEquals
import androidx.work.WorkManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Notifications, the background sync that raises them, and where their taps lead. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication() as FriendsApp
    private val repo get() = app.repo
    /**
     * Read through the app on each access, like repo.
     */
    private val nm get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun phone() {
        startManifestProviders()
        // Granted before each test, so posting notifications is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Notifications are told apart by the title in their extras, the "android.title" key.
     */
    private fun titled(title: String) = shadowOf(nm).allNotifications.filter { it.extras.getString("android.title") == title }

    @Test
    fun aMessageInTheBackgroundOpensThatChatAndReadingClearsIt() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        // The message is sent only once the socket is up, so it arrives as a push.
        waitUntil("socket") { repo.connected.value }
        boris.send(repo.me.value!!.id, "Ты скоро?")
        waitUntil("notification") { titled("Boris").isNotEmpty() }
        // The PendingIntent's saved intent is replayed as the launch intent, as if the
        // notification were tapped.
        val tap = shadowOf(titled("Boris").single().contentIntent).savedIntent
        val s = launchApp(tap)
        s.waitFor("Назад")
        s.waitFor("Ты скоро?")
        // Reading the chat removes Boris's notification.
        waitUntil("cleared once read") { titled("Boris").isEmpty() }
    }

    @Test
    fun aFriendRequestOpensTheFriendsTab() {
        repo.registerAndLogin("Anna")
        repo.befriend(Peer("Boris"))
        waitUntil("socket") { repo.connected.value }
        Peer("Vera").call("POST", "/friends/requests", """{"userId":${repo.me.value!!.id}}""")
        waitUntil("notification") { titled("Запрос в друзья").isNotEmpty() }
        val tap = shadowOf(titled("Запрос в друзья").single().contentIntent).savedIntent
        val s = launchApp(tap)
        // The tap lands on the Friends tab with the one request shown.
        s.waitFor("ХОТЯТ ДРУЖИТЬ · 1")
    }

    @Test
    fun theBackgroundSyncIsScheduledWhileLoggedIn() {
        repo.registerAndLogin("Anna")
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get()
        assertTrue(work.any { it.state == WorkInfo.State.ENQUEUED })
        kotlinx.coroutines.runBlocking { repo.logout() }
        val after = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get()
        // After logout every job of the unique "sync" work is cancelled.
        assertTrue(after.all { it.state == WorkInfo.State.CANCELLED })
    }

    @Test
    fun theSyncWorkerRunsTheBackgroundSyncAndRetriesWhenItFails() = kotlinx.coroutines.runBlocking {
        repo.registerAndLogin("Anna")
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).build()
        // With a working session the worker reports success.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // The account is real but the server address given to onLogin is unreachable, so the next
        // sync fails and the worker asks for a retry.
        repo.onLogin("https://localhost:1", kotlinx.coroutines.runBlocking {
            repo.api.register(TestServer.url, uniqueEmail("anna"), "secret1", "Anna")
        })
        assertEquals(ListenableWorker.Result.retry(), TestListenableWorkerBuilder<SyncWorker>(app).build().doWork())
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
