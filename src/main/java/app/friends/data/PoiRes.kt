/*
 * Response wrapper whose missing pois field decodes as an empty list.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class PoiRes(val pois: List<PoiDto> = emptyList())
