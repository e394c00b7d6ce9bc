/*
 * Hosts the Compose UI and turns notification extras into Nav state. While visible, it marks the
 * repo as foreground. When logged in, it starts and kicks the repo and revives location tracking
 * if needed.
 */
package app.friends

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.friends.tracking.TrackingService
import app.friends.ui.AppRoot
import app.friends.ui.Nav

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs before setContent, so the first composition already sees the requested peer or tab.
        handleIntent(intent)
        setContent { AppRoot() }
    }

    /**
     * Runs when a notification reopens the existing activity, since openIntent uses SINGLE_TOP.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        repo.foreground = true
        if (repo.loggedIn) {
            repo.start()
            repo.kick()
            resumeTracking()
        }
    }

    override fun onStop() {
        repo.foreground = false
        super.onStop()
    }

    /** Поднимает сбор, если он нужен, но не запущен; без разрешения на геопозицию — останавливает. */
    private fun resumeTracking() {
        val granted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        // Acts only when tracking is wanted but the service is not running; without either
        // location permission it calls stop instead of start.
        if (repo.trackingWanted.value && !TrackingService.running.value) {
            if (granted) TrackingService.start(this)
            else TrackingService.stop(this)
        }
    }

    /** Переход по extras из уведомления: peerId и open. */
    private fun handleIntent(i: Intent?) {
        // A null intent or missing extra yields -1, and only positive ids select a peer; open
        // equal to friends switches Nav.tab to 1.
        val peer = i?.getLongExtra(Notifier.EXTRA_PEER, -1L) ?: -1L
        if (peer > 0) Nav.peer.value = peer
        if (i?.getStringExtra(Notifier.EXTRA_OPEN) == "friends") Nav.tab.value = 1
    }
}
