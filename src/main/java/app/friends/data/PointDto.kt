/*
 * Serializable location point of one user: a client-made id, coordinates, optional accuracy and
 * speed, the capture time and the owner's id.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class PointDto(
    val id: String,
    val lat: Double,
    val lon: Double,
    val accuracy: Float? = null,
    val speed: Float? = null,
    val ts: Long,
    val userId: Long = 0,
)
