/*
 * Stops own-location streaming when the owning Compose effect is disposed.
 */
package app.friends.ui

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.location.FusedLocationProviderClient

/**
 * Disposal for own-location updates: stop streaming only if we started them.
 */
internal class LocationUpdatesDisposable(
    private val active: Boolean,
    private val client: FusedLocationProviderClient,
    private val callback: OwnFixCallback,
) : DisposableEffectResult {
    override fun dispose() {
        // Removal matches by callback instance, so this must be the registered object; when active
        // is false nothing is called.
        if (active) client.removeLocationUpdates(callback)
    }
}
