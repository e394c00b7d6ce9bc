/*
 * Room queries over own_points that queue points for upload: unsent rows are read in batches,
 * flagged as sent, and old sent rows are pruned.
 */
package app.friends.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PointDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(p: OwnPoint)

    /**
     * Oldest first; until markSent gets these ids, the same rows come back on the next call.
     */
    @Query("SELECT * FROM own_points WHERE sent=0 ORDER BY ts ASC LIMIT :limit")
    suspend fun unsent(limit: Int): List<OwnPoint>

    @Query("UPDATE own_points SET sent=1 WHERE id IN (:ids)")
    suspend fun markSent(ids: List<String>)

    @Query("SELECT COUNT(*) FROM own_points WHERE sent=0")
    fun unsentCount(): Flow<Int>

    /**
     * Both bounds are inclusive.
     */
    @Query("SELECT * FROM own_points WHERE ts BETWEEN :from AND :to ORDER BY ts ASC")
    suspend fun range(from: Long, to: Long): List<OwnPoint>

    @Query("SELECT * FROM own_points ORDER BY ts DESC LIMIT 1")
    suspend fun last(): OwnPoint?

    @Query("DELETE FROM own_points")
    suspend fun clear()

    /**
     * Unsent rows are kept whatever their age.
     */
    @Query("DELETE FROM own_points WHERE sent=1 AND ts < :before")
    suspend fun pruneSent(before: Long)
}
