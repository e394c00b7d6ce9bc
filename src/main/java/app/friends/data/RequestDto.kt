/*
 * One friend request: its id and the user on the other side.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class RequestDto(val id: Long, val user: UserDto)
