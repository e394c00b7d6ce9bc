/*
 * Map tile source that builds each tile URL on the app's own server, under a path for the given
 * style, with the stored token as a query parameter.
 */
package app.friends.ui

import app.friends.data.Prefs

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

/** Тайл-источник через тайл-прокси сервера; токен передаётся в query. */
class ProxyTileSource(
    private val prefs: Prefs,
    style: String,
) : OnlineTileSourceBase(
    "Friends-" + style, 0, 20, 256, ".png",
    arrayOf(prefs.serverUrl + "/tiles/" + style + "/"),
) {
    /**
     * Produces baseUrl + "zoom/x/y.png?token=…". The token is read on every request, and an empty
     * value is sent when it is null.
     */
    override fun getTileURLString(pMapTileIndex: Long): String =
        baseUrl + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex) +
            "/" + MapTileIndex.getY(pMapTileIndex) + mImageFilenameEnding +
            "?token=" + (prefs.token ?: "")
}
