/*
 * Holds one location fix: coordinates, timestamp, and optional accuracy, speed and bearing.
 */
package app.friends.data

data class LiveFix(val lat: Double, val lon: Double, val accuracy: Float?, val speed: Float?, val bearing: Float?, val ts: Long)
