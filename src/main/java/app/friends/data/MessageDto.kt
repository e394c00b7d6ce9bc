/*
 * Holds one message record as a serializable value: its text, attachment and file details,
 * duration and waveform, and the delivered, read and listened timestamps.
 */
package app.friends.data

import kotlinx.serialization.Serializable

/**
 * When decoding, only id, type and createdAt must be present, and every other property falls back
 * to its default: zero for seq, senderId and recipientId, and null for the rest.
 */
@Serializable
data class MessageDto(
    val id: String,
    val seq: Long = 0,
    val senderId: Long = 0,
    val recipientId: Long = 0,
    val type: String,
    val text: String? = null,
    val attachmentId: String? = null,
    val durationMs: Long? = null,
    val waveform: String? = null,
    val createdAt: Long,
    val deliveredAt: Long? = null,
    val readAt: Long? = null,
    val listenedAt: Long? = null,
    // ── file attachments ─────────────────────────────────────────────────────────
    val fileName: String? = null,
    val mime: String? = null,
    val fileSize: Long? = null,
)
