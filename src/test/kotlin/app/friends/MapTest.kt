/*
 * Drives the Map tab through the launched app and reads the osmdroid MapView directly. map finds
 * the view in the window, and markerAt matches a Marker overlay by its coordinates. Tests move a
 * friend through the Peer, which TestServer pushes to the app. The map's centre, markers and drawn
 * pixels are then polled. A POI is tapped with a synthetic event at the marker's projected pixel.
 */
package app.friends

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** From the app's start: the Map tab with a friend who shares points, against the stand-in server. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapTest {
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    /**
     * The MapView is looked up again on each call, so a recomposed screen still yields the current
     * one.
     */
    private fun Screen.map(): MapView {
        // Depth-first search from the decor view: a MapView is returned at once, otherwise each
        // child of a ViewGroup is searched in order and the first hit wins.
        fun find(v: View): MapView? = v as? MapView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView) ?: error("no MapView")
    }

    /**
     * Positions match within 1e-6 degrees on both axes.
     */
    private fun MapView.markerAt(lat: Double, lon: Double) =
        overlays.filterIsInstance<Marker>().any { abs(it.position.latitude - lat) < 1e-6 && abs(it.position.longitude - lon) < 1e-6 }

    @Test
    fun friendsMarkerStripAndLiveMove() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        boris.moveTo(55.7520, 37.6150)
        val s = launchApp()
        s.waitFor("Boris")
        s.waitFor("только что")
        waitUntil("marker at the latest point") { s.map().markerAt(55.7520, 37.6150) }
        // the stand-in server's tiles are drawn
        waitUntil("tiles drawn", 20_000) { s.pixels(0xFFEEECE6.toInt()) + s.pixels(0xFFEEECDC.toInt()) > 20_000 }
        // picked in the strip, Boris is followed: the map was moved away, his next point recentres it
        s.click("Boris")
        // The centre must be within 1e-4 degrees of Boris's point.
        waitUntil("centred on Boris") { s.map().mapCenter.let { abs(it.latitude - 55.7520) < 1e-4 && abs(it.longitude - 37.6150) < 1e-4 } }
        // Moving the map away means recentring can only come from the next point.
        s.map().controller.setCenter(GeoPoint(55.70, 37.50))
        // a new point pushed by the server moves the marker
        boris.moveTo(55.7530, 37.6170)
        waitUntil("marker moved") { s.map().markerAt(55.7530, 37.6170) }
        waitUntil("map follows") { s.map().mapCenter.let { abs(it.latitude - 55.7530) < 1e-4 && abs(it.longitude - 37.6170) < 1e-4 } }
    }

    @Test
    fun pointsOfInterestOfTheVisibleCells() {
        repo.registerAndLogin("Anna")
        val s = launchApp()
        s.waitFor("Карта")
        val map = s.map()
        map.controller.setZoom(17.0)
        // At zoom 17 on this point, the POI loaded for the visible cell has a marker exactly
        // there.
        map.controller.setCenter(GeoPoint(55.7539, 37.6208))
        s.settle()
        waitUntil("POI cell loaded and drawn") { map.markerAt(55.7539, 37.6208) }
        // a tapped POI is selected: it stays drawn after the map moves away to another cell's POI
        val poi = map.overlays.filterIsInstance<Marker>().single { abs(it.position.latitude - 55.7539) < 1e-6 }
        s.pixels(0)   // drawn, as on a screen, before it is tapped
        // The POI's screen pixel from the map's current projection; a tap event at that point goes
        // straight to the marker.
        val at = map.projection.toPixels(poi.position, null)
        // onSingleTapConfirmed returns true when the marker takes the tap.
        assertTrue(poi.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0), map))
        map.controller.setCenter(GeoPoint(55.7601, 37.6255))
        s.settle()
        waitUntil("the other POI drawn") { map.markerAt(55.7601, 37.6255) }
        // The tapped POI stays drawn even though the map now shows another cell.
        assertTrue(map.markerAt(55.7539, 37.6208))
    }

    @Test
    fun stripTapThenWriteOpensTheChat() {
        repo.registerAndLogin("Anna")
        val vera = Peer("Vera")
        repo.befriend(vera)
        vera.moveTo(55.7520, 37.6150)
        val s = launchApp()
        s.click("Vera")
        // "Написать" on the picked friend opens the chat, known by its "Назад" label.
        s.click("Написать")
        s.waitFor("Назад")
    }

    @Test
    fun theFriendReceivesWatchWhileTheMapIsShown() {
        repo.registerAndLogin("Anna")
        val gleb = Peer("Gleb")
        repo.befriend(gleb)
        // Listens as Gleb, collecting what the server pushes to him.
        val pushed = gleb.listen()
        val s = launchApp()
        s.waitFor("Gleb")
        // A pushed frame containing the quoted word "watch" shows the app asked to watch Gleb
        // while his row is on the map.
        waitUntil("watch relayed to the friend") { pushed.any { "\"watch\"" in it } }
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
