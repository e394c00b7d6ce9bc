/*
 * Small geometry and wording helpers for positions: great-circle distance, whether a position is
 * too old to count as live, how long ago it was taken, and speed in km/h.
 */
package app.friends.data

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object Geo {
    private const val EARTH_RADIUS_M = 6_371_000.0

    /** A position older than this is no longer shown as live (tracking stores one every 5 minutes at least). */
    const val STALE_MS = 15 * 60_000L

    /** Haversine distance in metres. */
    fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * asin(sqrt(a.coerceIn(0.0, 1.0)))
    }

    fun isStale(now: Long, ts: Long): Boolean = now - ts > STALE_MS

    /** "только что", "5 мин назад", "3 ч назад", "2 дн назад". */
    fun agoLabel(now: Long, ts: Long): String {
        val min = (now - ts).coerceAtLeast(0) / 60_000
        return when {
            min < 1 -> "только что"
            min < 60 -> "$min мин назад"
            min < 24 * 60 -> "${min / 60} ч назад"
            else -> "${min / (24 * 60)} дн назад"
        }
    }

    fun speedKmh(speedMps: Float?): Int = ((speedMps ?: 0f) * 3.6f).roundToInt()
}
