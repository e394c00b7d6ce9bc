/*
 * Serializable request carrying an email and a name, which may be omitted when decoding.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class DevAuthReq(val email: String, val name: String = "")
