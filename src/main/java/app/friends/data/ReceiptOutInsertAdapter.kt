/*
 * Gives Room the insert SQL and bindings for ReceiptOut rows; rows with a duplicate primary key
 * are skipped silently.
 */
package app.friends.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("REDUNDANT_PROJECTION", "LocalVariableName")
internal class ReceiptOutInsertAdapter : EntityInsertAdapter<ReceiptOut>() {
  protected override fun createQuery(): String = "INSERT OR IGNORE INTO `receipt_outbox` (`messageId`,`kind`) VALUES (?,?)"

  /**
   * Indices are 1-based and follow the column order in createQuery.
   */
  protected override fun bind(statement: SQLiteStatement, entity: ReceiptOut) {
    statement.bindText(1, entity.messageId)
    statement.bindText(2, entity.kind)
  }
}
