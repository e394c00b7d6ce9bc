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

/**
 * The row for a message the server knows. The other party is the peer; a row already stored keeps
 * its local file and upload progress, and timestamps the server has not sent yet.
 */
fun MessageDto.toEntity(myId: Long, existing: MessageEntity?): MessageEntity {
    val read = readAt ?: existing?.readAt
    return MessageEntity(
        id, if (senderId == myId) recipientId else senderId, seq, senderId, recipientId,
        type, text, attachmentId ?: existing?.attachmentId, durationMs, waveform, createdAt,
        deliveredAt ?: existing?.deliveredAt, read, listenedAt ?: existing?.listenedAt,
        if (read != null) 2 else STATE_SENT, existing?.localPath,
        fileName ?: existing?.fileName, mime ?: existing?.mime, fileSize ?: existing?.fileSize,
        existing?.progress ?: 0,
    )
}
