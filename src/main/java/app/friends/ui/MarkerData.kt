package app.friends.ui

import android.graphics.Bitmap
import org.osmdroid.util.GeoPoint

/** A map marker's presentation inputs. */
data class MarkerData(
    val uid: Long, val pos: GeoPoint, val name: String, val color: Int,
    val photo: Bitmap?, val stale: Boolean, val moving: Boolean,
    val bearing: Float?, val isMe: Boolean,
)
