/*
 * Turns fused-location callbacks into LiveFix records for the repo, using only the newest location
 * of each batch.
 */
package app.friends.ui

import android.os.SystemClock
import app.friends.data.LiveFix
import app.friends.data.Repo
import app.friends.tracking.TrackingPolicy
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/** Feeds own location fixes into the repo. */
internal class OwnFixCallback(private val repo: Repo) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // A batch without a last location is dropped and the repo hears nothing.
        val loc = result.lastLocation ?: return
        val now = System.currentTimeMillis()
        // Wall time and boot-elapsed time are sampled back to back and handed to
        // TrackingPolicy.fixWallTime with the fix's own elapsed stamp.
        val nowElapsed = SystemClock.elapsedRealtimeNanos()
        // Accuracy, speed and bearing become null when the location lacks them, instead of the
        // platform's zero.
        repo.onOwnFix(
            LiveFix(
                loc.latitude, loc.longitude,
                if (loc.hasAccuracy()) loc.accuracy else null,
                if (loc.hasSpeed()) loc.speed else null,
                if (loc.hasBearing()) loc.bearing else null,
                TrackingPolicy.fixWallTime(now, nowElapsed, loc.elapsedRealtimeNanos)
            )
        )
    }
}
