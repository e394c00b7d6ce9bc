/*
 * One row per message, keyed by string id, which MessageDao updates in place as the message's
 * state and attachment change.
 */
package app.friends.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * These indices serve the peerId filters and the createdAt ordering; progress starts at 0 and
 * error at null.
 */
@Entity(tableName = "message", indices = [Index("peerId"), Index("createdAt")])
data class MessageEntity(
    @PrimaryKey val id: String, val peerId: Long, val seq: Long, val senderId: Long, val recipientId: Long,
    val type: String, val text: String?, val attachmentId: String?, val durationMs: Long?,
    val waveform: String?, val createdAt: Long, val deliveredAt: Long?, val readAt: Long?,
    val listenedAt: Long?, val state: Int, val localPath: String?,
    val fileName: String?, val mime: String?, val fileSize: Long?, val progress: Int = 0, val error: String? = null,
)
