/*
 * Serializable profile update request whose name, historyDays and sharing fields default to null
 * when not set.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable data class UpdateMeReq(
    val name: String? = null, val historyDays: Int? = null, val sharing: Boolean? = null,
)
