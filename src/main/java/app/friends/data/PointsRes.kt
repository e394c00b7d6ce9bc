/*
 * Serializable points payload; missing fields decode to an empty list and sequence 0.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class PointsRes(val points: List<PointDto> = emptyList(), val lastSeq: Long = 0)
