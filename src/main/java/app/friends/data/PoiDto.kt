/*
 * Serializable point of interest; when absent from input, type decodes as empty and hours and
 * address as null.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class PoiDto(
    val id: Long, val lat: Double, val lon: Double,
    val name: String, val kind: String, val type: String = "",
    val hours: String? = null, val address: String? = null,
)
