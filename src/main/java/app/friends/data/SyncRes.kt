/*
 * Serializable sync result holding message and receipt lists plus a now value; absent fields
 * default to empty or zero.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable data class SyncRes(
    val messages: List<MessageDto> = emptyList(),
    val receipts: List<MessageDto> = emptyList(),
    val now: Long = 0,
)
