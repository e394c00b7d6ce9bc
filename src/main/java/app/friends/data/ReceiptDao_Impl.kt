/*
 * Implements ReceiptDao by preparing SQLite statements on the connection Room hands out. Each
 * method runs inside performSuspending. The read uses a read-only connection, and the writes run
 * in a writable transaction. Every prepared statement is closed in a finally block, even when
 * binding or stepping throws.
 */
package app.friends.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
class ReceiptDao_Impl(
  __db: RoomDatabase,
) : ReceiptDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReceiptOut: EntityInsertAdapter<ReceiptOut>
  init {
    this.__db = __db
    // Inserts go through ReceiptOutInsertAdapter, whose SQL uses INSERT OR IGNORE, matching the
    // DAO's conflict strategy.
    this.__insertAdapterOfReceiptOut = ReceiptOutInsertAdapter()
  }

  public override suspend fun add(r: ReceiptOut): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReceiptOut.insert(_connection, r)
  }

  public override suspend fun all(): List<ReceiptOut> {
    val _sql: String = "SELECT * FROM receipt_outbox"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so the order of SELECT * does not matter; a missing
        // column throws.
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _result: MutableList<ReceiptOut> = mutableListOf()
        // Each step() advances one row until none remain; an empty table returns an empty list.
        while (_stmt.step()) {
          val _item: ReceiptOut
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          _item = ReceiptOut(_tmpMessageId,_tmpKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun remove(ids: List<String>, kind: String) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM receipt_outbox WHERE messageId IN (")
    val _inputSize: Int = ids.size
    // Adds one placeholder per id, so two ids give "IN (?,?) AND kind = ?".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND kind = ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Kind binds after all ids, using 1-based indices; with three ids it is parameter 4.
        val _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, kind)
        // A single step runs the whole DELETE for every matching row.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM receipt_outbox"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
