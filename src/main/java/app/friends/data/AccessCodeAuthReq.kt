/*
 * Serializable body carrying an email and access code, with name optional.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class AccessCodeAuthReq(val email: String, val code: String, val name: String = "")
