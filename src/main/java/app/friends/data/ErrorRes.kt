/*
 * Serializable error body that still decodes when the error field is absent.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class ErrorRes(val error: String = "")
