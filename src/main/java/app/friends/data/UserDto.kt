/*
 * Serializable user record where id, name and email are required, while avatar, history days and
 * sharing fall back to their defaults.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: Long,
    val name: String,
    val email: String,
    val avatarUrl: String? = null,
    val historyDays: Int = 30,
    val sharing: Boolean = true,
)
