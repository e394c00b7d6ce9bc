/*
 * Holds one recorded location fix, with optional accuracy and speed.
 */
package app.friends.data

data class OwnPoint(
    val id: String,
    val lat: Double,
    val lon: Double,
    val accuracy: Float?,
    val speed: Float?,
    val ts: Long,
    val sent: Boolean,
)
