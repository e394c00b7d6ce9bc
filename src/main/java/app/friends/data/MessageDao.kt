/*
 * Room access to the message table: rows are upserted by id, read back as live flows per peer or
 * overall, and advanced through state 0, 1, 2 as delivery and read times arrive. Attachment
 * columns are updated one at a time.
 */
package app.friends.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    /**
     * REPLACE overwrites the entire row with the same id, so fields such as progress and error are
     * not kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(m: MessageEntity)
    @Query("SELECT * FROM message WHERE id=:id") suspend fun get(id: String): MessageEntity?
    @Query("SELECT * FROM message WHERE peerId=:peer ORDER BY seq DESC, createdAt DESC") fun chat(peer: Long): Flow<List<MessageEntity>>
    @Query("SELECT * FROM message ORDER BY peerId, seq DESC, createdAt DESC") fun all(): Flow<List<MessageEntity>>
    /**
     * Rows with seq 0 or below are ignored; the result is null when no row qualifies.
     */
    @Query("SELECT MIN(seq) FROM message WHERE peerId=:peer AND seq > 0") suspend fun oldestSeq(peer: Long): Long?
    @Query("UPDATE message SET deliveredAt=:t, state=1 WHERE id IN (:ids)") suspend fun markDelivered(ids: List<String>, t: Long)
    @Query("UPDATE message SET readAt=:t, state=2 WHERE id IN (:ids)") suspend fun markRead(ids: List<String>, t: Long)
    @Query("UPDATE message SET listenedAt=:t WHERE id=:id") suspend fun markListened(id: String, t: Long)
    /**
     * peer must be both conversation and sender, so only incoming messages count.
     */
    @Query("SELECT id FROM message WHERE peerId=:peer AND senderId=:peer AND recipientId=:me AND readAt IS NULL") suspend fun unreadIds(peer: Long, me: Long): List<String>
    /**
     * Only own state-0 rows, skipping 'loc' messages.
     */
    @Query("SELECT * FROM message WHERE state=0 AND senderId=:me AND type!='loc'") suspend fun undelivered(me: Long): List<MessageEntity>
    /**
     * Unlike undelivered, this has no sender filter.
     */
    @Query("SELECT * FROM message WHERE type IN ('file','voice') AND state=0") suspend fun pending(): List<MessageEntity>
    @Query("UPDATE message SET attachmentId=:aid WHERE id=:id") suspend fun setAttachment(id: String, aid: String)
    @Query("UPDATE message SET progress=:p WHERE id=:id") suspend fun setProgress(id: String, p: Int)
    @Query("UPDATE message SET error=:e WHERE id=:id") suspend fun setError(id: String, e: String?)
    @Query("UPDATE message SET localPath=:path WHERE id=:id") suspend fun setLocalPath(id: String, path: String)
    @Query("DELETE FROM message") suspend fun clear()
}
