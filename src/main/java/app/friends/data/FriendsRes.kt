/*
 * The server's friend lists: friends, incoming and outgoing requests; absent lists decode empty.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class FriendsRes(
    val friends: List<UserDto> = emptyList(),
    val incoming: List<RequestDto> = emptyList(),
    val outgoing: List<RequestDto> = emptyList(),
)
