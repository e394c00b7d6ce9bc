/*
 * Undoes the map screen's lifecycle wiring when its Compose effect leaves: detaches the observer,
 * pauses the map and marks it hidden.
 */
package app.friends.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.friends.data.Repo
import org.osmdroid.views.MapView

/** Disposal for the MapView lifecycle observer — pause + mark-hidden + unregister. */
internal class MapViewObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val map: MapView?,
    private val repo: Repo,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        // A null map skips pausing, but the repo is still told the map is hidden.
        map?.onPause()
        repo.setMapVisible(false)
    }
}
