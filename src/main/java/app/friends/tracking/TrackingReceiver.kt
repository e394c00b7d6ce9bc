/*
 * Handles three broadcasts. Stop shuts the tracking service down. A swiped notification is
 * restored while tracking is enabled, wanted and running. Boot or app replacement restarts the
 * service for a logged-in user who wants background tracking. Intents with any other action are
 * ignored.
 */
package app.friends.tracking

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.friends.Notifier
import app.friends.repo

/** Starts tracking after reboot / app update, and handles the Stop action + swipe. */
class TrackingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val repo = context.repo
        when (intent.action) {
            ACTION_STOP -> {
                // Stop action: shut the tracking service down.
                TrackingService.stop(context)
            }
            ACTION_DISMISSED -> {
                // Tracking is set to run and the service is alive, but its notification
                // was swiped: bring it back.
                if (!repo.backgroundTracking.value) return
                if (!repo.trackingWanted.value) return
                if (!TrackingService.running.value) return
                Notifier.restoreTracking(context)
            }
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                if (!repo.loggedIn || !repo.backgroundTracking.value || !repo.trackingWanted.value) return
                // Without background location permission the service is not started after boot or
                // update.
                if (context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) return
                TrackingService.start(context)
            }
        }
    }

    companion object {
        const val ACTION_DISMISSED = "app.friends.tracking.DISMISSED"
        const val ACTION_STOP = "app.friends.tracking.STOP"
    }
}
