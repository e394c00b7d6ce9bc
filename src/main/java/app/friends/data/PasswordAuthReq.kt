/*
 * Serializable credential payload; name may be omitted and falls back to its default.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable data class PasswordAuthReq(val email: String, val password: String, val name: String = "")
