/*
 * Body of a points upload.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class PointsReq(val points: List<PointDto>)
