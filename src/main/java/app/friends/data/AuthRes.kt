/*
 * Serializable pairing of a token string with a UserDto, encoded as one object.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class AuthRes(val token: String, val user: UserDto)
