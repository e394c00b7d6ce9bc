/*
 * Serializable data holder carrying a single Long field named received.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class ReceivedRes(val received: Long)
