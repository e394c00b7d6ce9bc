/*
 * Produces video preview bitmaps by decoding the frame at time zero on the IO dispatcher, scaled
 * to fit 360 by 360. It keeps up to 40 of them in an LRU cache keyed by id, so cached() returns
 * only what load() has stored.
 */
package app.friends.ui

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.LruCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Thumbnail видео. Берёт первый кадр через MediaMetadataRetriever
 * и кэширует по id, чтобы не декодить заново.
 */
object VideoThumbs {
    private val cache = LruCache<String, Bitmap>(40)

    fun cached(id: String): Bitmap? = cache.get(id)

    suspend fun load(id: String, file: File): Bitmap? = withContext(Dispatchers.IO) {
        cache.get(id)?.let { return@withContext it }
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(file.absolutePath)
            val frame = mmr.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 360, 360)
            // A null frame is not cached, so a later load tries the file again.
            if (frame != null) cache.put(id, frame)
            frame
        } catch (_: Exception) {
            null
        } finally {
            runCatching { mmr.release() }
        }
    }
}
