/*
 * Recomputes the viewport through viewportOf on each scroll or zoom and writes it into Compose
 * state for readers.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.views.MapView

/** Publishes the map's current viewport whenever it scrolls or zooms. */
internal class ViewportListener(
    private val view: MapView,
    private val viewport: MutableState<Viewport?>,
) : MapListener {
    /**
     * The event argument is never read; the viewport comes from the view itself, so a null event
     * changes nothing.
     */
    override fun onScroll(event: ScrollEvent?): Boolean { viewport.value = viewportOf(view); return false }
    override fun onZoom(event: ZoomEvent?): Boolean { viewport.value = viewportOf(view); return false }
}

/** The visible bounding box and zoom of the map. */
internal fun viewportOf(view: MapView): Viewport {
    val box = view.boundingBox
    return Viewport(box.latSouth, box.lonWest, box.latNorth, box.lonEast, view.zoomLevelDouble)
}
