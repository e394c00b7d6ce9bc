/*
 * Serializable request body that carries a single ID token string.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable data class GoogleAuthReq(val idToken: String)
