/*
 * Serializable reply carrying the acked strings; an absent field decodes to an empty list.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable data class AckRes(val acked: List<String> = emptyList())
