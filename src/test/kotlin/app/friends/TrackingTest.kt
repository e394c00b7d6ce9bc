/*
 * Tests tracking along the system's path: TrackingService.start only records a started service,
 * which the test then builds, creates and starts itself. FusedLocationStandIn holds the callbacks
 * the service registers and delivers fixes to them; stored points leave through the flush and a
 * Peer reads them from the server. Further tests cover the card's stop and delete intents and
 * restarts by TrackingReceiver on boot and by MainActivity, each gated by the repo's flags and by
 * granted permissions.
 */
package app.friends

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.friends.tracking.TrackingService
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.friends.tracking.TrackingReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.FusedLocationStandIn

/** TrackingService stores fixes through TrackingPolicy and the flush sends them; the friend sees them. */
@RunWith(FriendsTestRunner::class)
class TrackingTest {
    private val app get() = RuntimeEnvironment.getApplication() as FriendsApp
    private val repo get() = app.repo

    @Before
    fun phone() {
        startManifestProviders()
        // Clears callbacks kept from an earlier test, so the wait on registration sees only this
        // test's.
        FusedLocationStandIn.reset()
        TrackingService.running.value = false   // process-wide, as a new process starts it
    }

    /** The system's part: the service asked for by startForegroundService is created and started. */
    private fun runStartedService() = Robolectric.buildService(TrackingService::class.java,
        shadowOf(app).nextStartedService ?: error("no service started")).create().startCommand(0, 1)

    @Test
    fun fixesAreStoredSentAndSeenByTheFriend() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        TrackingService.start(app, share = true)
        // The start was only recorded; this creates and starts the service it asked for.
        val service = runStartedService().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Once started, the service must be in the foreground with its card.
        assertNotNull("tracking card", shadowOf(service).lastForegroundNotification)
        assertTrue(TrackingService.running.value)
        waitUntil("location request registered") { FusedLocationStandIn.callbacks.isNotEmpty() }
        FusedLocationStandIn.deliver(55.7520, 37.6150)
        // a second fix 1 m away is filtered by TrackingPolicy's distance gate
        FusedLocationStandIn.deliver(55.75201, 37.6150)
        // unsent(10) looks at up to ten rows; empty together with a stored last point means the
        // fix was stored and then sent.
        waitUntil("stored and sent") { runBlocking { repo.db.points().unsent(10).isEmpty() && repo.db.points().last() != null } }
        // Only the first fix is stored: 0.00001 degrees of latitude is about 1.1 m.
        assertEquals(1, runBlocking { repo.db.points().range(0, Long.MAX_VALUE) }.size)
        waitUntil("the friend sees it") {
            // Read as Boris, whose latest locations must include the app user's stored latitude.
            boris.call("GET", "/locations/latest").jsonObject["points"]!!.jsonArray.any {
                it.jsonObject["lat"]!!.jsonPrimitive.double == 55.7520
            }
        }
        service.onDestroy()
    }

    /** Tracking running with sharing on, as after the user turned it on. */
    private fun tracking(): TrackingService {
        repo.registerAndLogin("Anna")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        TrackingService.start(app, share = true)
        return runStartedService().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun turningSharingOnInSettingsStartsTrackingWithItsCard() {
        repo.registerAndLogin("Anna")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val s = launchApp()
        s.click("Ещё")
        s.waitFor("Показывать друзьям, где я")
        s.toggle(0)                      // a new user shares by default: off first
        waitUntil("sharing off") { repo.me.value?.sharing == false }
        s.toggle(0)
        // Drains every recorded started service and keeps the newest; last throws if none was
        // started.
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(TrackingService::class.java.name, started.component!!.className)
        // Runs that service as the system would, so its card can be checked.
        val service = Robolectric.buildService(TrackingService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull("tracking card", shadowOf(service).lastForegroundNotification)
        waitUntil("sharing on") { repo.me.value?.sharing == true }
    }

    @Test
    fun theCardsStopActionStopsTrackingAndSharing() {
        val service = tracking()
        val card = shadowOf(service).lastForegroundNotification!!
        // Fires the card's Остановить action as a tap would.
        card.actions.single { it.title == "Остановить" }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(repo.trackingWanted.value)
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Stopping from the card also tells the server that sharing is off.
        waitUntil("sharing off on the server") { repo.me.value?.sharing == false }
        // a start still pending when tracking stopped enters the foreground before it stops itself
        TrackingService.start(app)
        // The stop arrives before the system has run the start queued just above.
        TrackingService.stop(app)
        val late = runStartedService().get()
        assertNotNull("foreground entered", shadowOf(late).lastForegroundNotification)
        // After startForegroundService a service must enter the foreground, so it does, then stops
        // itself.
        assertTrue(shadowOf(late).isStoppedBySelf)
    }

    @Test
    fun aSwipedCardComesBackWhileTrackingRuns() {
        val service = tracking()
        repo.setBackgroundTracking(true)
        val nm = app.getSystemService(android.app.NotificationManager::class.java)
        nm.cancelAll()
        // The deleteIntent is what the system fires when the user swipes the card away.
        shadowOf(service).lastForegroundNotification!!.deleteIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(nm).getNotification(Notifier.TRACKING_ID))
    }

    @Test
    fun bootRestartsTrackingOnlyWithBackgroundPermission() {
        repo.registerAndLogin("Anna")
        repo.setTrackingWanted(true)
        repo.setBackgroundTracking(true)
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        TrackingReceiver().onReceive(app, boot)
        // nextStartedService also consumes the record, so each later check sees only the next
        // boot's start.
        assertNull("no background permission: nothing starts", shadowOf(app).nextStartedService)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        TrackingReceiver().onReceive(app, boot)
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // With the permission still granted, turning background tracking off alone prevents the
        // restart.
        repo.setBackgroundTracking(false)
        TrackingReceiver().onReceive(app, boot)
        assertNull("background tracking off: nothing starts", shadowOf(app).nextStartedService)
    }

    @Test
    fun mainActivityRestartsTrackingOrStopsItWithoutPermission() {
        repo.registerAndLogin("Anna")
        repo.setTrackingWanted(true)
        // Only the activity's start runs here; without any location permission it drops
        // trackingWanted.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse("no location permission: tracking stopped", repo.trackingWanted.value)
        repo.setTrackingWanted(true)
        // Coarse location alone is enough for the activity to start the service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    companion object {
        /**
         * Reading TestServer.url starts the shared server before the first test.
         */
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
