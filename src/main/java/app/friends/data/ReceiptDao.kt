/*
 * Room DAO for the receipt outbox: queue receipts, list them, delete by ids and kind, or empty the
 * table.
 */
package app.friends.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReceiptDao {
    /**
     * IGNORE makes re-queuing an existing (messageId, kind) pair a no-op.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun add(r: ReceiptOut)
    @Query("SELECT * FROM receipt_outbox") suspend fun all(): List<ReceiptOut>
    @Query("DELETE FROM receipt_outbox WHERE messageId IN (:ids) AND kind = :kind")
    suspend fun remove(ids: List<String>, kind: String)
    @Query("DELETE FROM receipt_outbox") suspend fun clear()
}
