/*
 * Reply to a friend request: "accepted" when the other side had already asked, else "pending".
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestRes(val status: String = "")
