/*
 * Serializable request naming a user by numeric id; the field is required.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestReq(val userId: Long)
