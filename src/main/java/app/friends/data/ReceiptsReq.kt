/*
 * Serializable data holder pairing a list of id strings with one kind string.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptsReq(val ids: List<String>, val kind: String)
