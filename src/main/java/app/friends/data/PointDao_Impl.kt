/*
 * Keeps the device's own location points in the own_points table and reads them back as OwnPoint
 * objects. Each write goes through performSuspending as a non-read-only transaction, and each read
 * goes through it as a read-only call without one. The sent column drives the upload cycle: rows
 * are fetched oldest first by unsent, flagged by markSent, and later removed by pruneSent once
 * they fall before a cutoff. unsentCount exposes the pending total as a Flow that re-queries
 * whenever own_points changes.
 */
package app.friends.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PointDao_Impl(
  __db: RoomDatabase,
) : PointDao {
  private val __db: RoomDatabase

  /**
   * Reused for every insert call; it supplies the SQL text and copies an OwnPoint's fields into
   * the statement's seven placeholders, in column order.
   */
  private val __insertAdapterOfOwnPoint: EntityInsertAdapter<OwnPoint>
  init {
    this.__db = __db
    this.__insertAdapterOfOwnPoint = object : EntityInsertAdapter<OwnPoint>() {
      // OR REPLACE makes a row that would break a uniqueness constraint replace the stored row,
      // so its values and its sent flag take those of the new row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `own_points` (`id`,`lat`,`lon`,`accuracy`,`speed`,`ts`,`sent`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OwnPoint) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.lat)
        statement.bindDouble(3, entity.lon)
        // A null accuracy is stored as SQL NULL, and the readers turn that back into null. Any
        // other value is widened from Float to Double because the statement binds only doubles.
        val _tmpAccuracy: Float? = entity.accuracy
        if (_tmpAccuracy == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpAccuracy.toDouble())
        }
        val _tmpSpeed: Float? = entity.speed
        if (_tmpSpeed == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpSpeed.toDouble())
        }
        statement.bindLong(6, entity.ts)
        // The Boolean is stored as 1 or 0; the sent = 0 and sent = 1 filters in the queries below
        // depend on this encoding.
        val _tmp: Int = if (entity.sent) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
  }

  /**
   * The insert runs inside a write transaction, so unsentCount observers see the new row only
   * after it commits.
   */
  public override suspend fun insert(point: OwnPoint): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOwnPoint.insert(_connection, point)
  }

  /**
   * Returns at most limit pending points, ordered from the oldest timestamp upward, so a batch
   * upload sends the earliest points first. In SQLite a negative LIMIT means no upper bound.
   */
  public override suspend fun unsent(limit: Int): List<OwnPoint> {
    val _sql: String = "SELECT * FROM own_points WHERE sent = 0 ORDER BY ts ASC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up by name once, before the row loop. A missing column
        // throws here rather than giving a wrong read later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "ts")
        val _columnIndexOfSent: Int = getColumnIndexOrThrow(_stmt, "sent")
        val _result: MutableList<OwnPoint> = mutableListOf()
        while (_stmt.step()) {
          val _item: OwnPoint
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpAccuracy: Float?
          if (_stmt.isNull(_columnIndexOfAccuracy)) {
            _tmpAccuracy = null
          } else {
            // A value that was stored from a Float comes back unchanged after the Double-to-Float
            // narrowing, for example 4.5f becomes 4.5 and then 4.5f again.
            _tmpAccuracy = _stmt.getDouble(_columnIndexOfAccuracy).toFloat()
          }
          val _tmpSpeed: Float?
          if (_stmt.isNull(_columnIndexOfSpeed)) {
            _tmpSpeed = null
          } else {
            _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          }
          val _tmpTs: Long
          _tmpTs = _stmt.getLong(_columnIndexOfTs)
          val _tmpSent: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSent).toInt()
          // Any nonzero stored value counts as sent, not only the 1 that the insert adapter
          // writes.
          _tmpSent = _tmp != 0
          _item = OwnPoint(_tmpId,_tmpLat,_tmpLon,_tmpAccuracy,_tmpSpeed,_tmpTs,_tmpSent)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The Flow runs the count once when collected and runs it again after each committed change to
   * own_points, including inserts, markSent, pruneSent and clear.
   */
  public override fun unsentCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM own_points WHERE sent = 0"
    return createFlow(__db, false, arrayOf("own_points")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row, even on an empty table, where it gives 0. The else
        // branch only covers a step that returns no row.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * BETWEEN includes both ends, so from = 100 and to = 200 match ts 100 and ts 200. A from greater
   * than to matches nothing and returns an empty list.
   */
  public override suspend fun range(from: Long, to: Long): List<OwnPoint> {
    val _sql: String = "SELECT * FROM own_points WHERE ts BETWEEN ? AND ? ORDER BY ts ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "ts")
        val _columnIndexOfSent: Int = getColumnIndexOrThrow(_stmt, "sent")
        val _result: MutableList<OwnPoint> = mutableListOf()
        while (_stmt.step()) {
          val _item: OwnPoint
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpAccuracy: Float?
          if (_stmt.isNull(_columnIndexOfAccuracy)) {
            _tmpAccuracy = null
          } else {
            _tmpAccuracy = _stmt.getDouble(_columnIndexOfAccuracy).toFloat()
          }
          val _tmpSpeed: Float?
          if (_stmt.isNull(_columnIndexOfSpeed)) {
            _tmpSpeed = null
          } else {
            _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          }
          val _tmpTs: Long
          _tmpTs = _stmt.getLong(_columnIndexOfTs)
          val _tmpSent: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSent).toInt()
          _tmpSent = _tmp != 0
          _item = OwnPoint(_tmpId,_tmpLat,_tmpLon,_tmpAccuracy,_tmpSpeed,_tmpTs,_tmpSent)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the single row with the largest ts. Among rows that share that ts, the one returned is
   * not fixed by the query.
   */
  public override suspend fun last(): OwnPoint? {
    val _sql: String = "SELECT * FROM own_points ORDER BY ts DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are resolved before the step, so a schema mismatch throws even when the
        // table is empty.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "ts")
        val _columnIndexOfSent: Int = getColumnIndexOrThrow(_stmt, "sent")
        val _result: OwnPoint?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpAccuracy: Float?
          if (_stmt.isNull(_columnIndexOfAccuracy)) {
            _tmpAccuracy = null
          } else {
            _tmpAccuracy = _stmt.getDouble(_columnIndexOfAccuracy).toFloat()
          }
          val _tmpSpeed: Float?
          if (_stmt.isNull(_columnIndexOfSpeed)) {
            _tmpSpeed = null
          } else {
            _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          }
          val _tmpTs: Long
          _tmpTs = _stmt.getLong(_columnIndexOfTs)
          val _tmpSent: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSent).toInt()
          _tmpSent = _tmp != 0
          _result = OwnPoint(_tmpId,_tmpLat,_tmpLon,_tmpAccuracy,_tmpSpeed,_tmpTs,_tmpSent)
        } else {
          // An empty table yields null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The IN list gets one placeholder per id, so the statement text depends on ids.size. With three
   * ids the text ends in IN (?,?,?), and those are bound 1 to 3 in list order.
   */
  public override suspend fun markSent(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE own_points SET sent = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // This runs as a write transaction, so one table-change notification covers all the ids.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the UPDATE. Ids that match no row are ignored, and rows that are already
        // sent stay at 1.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only rows that are both sent and strictly older than before are deleted. Unsent points survive
   * whatever their age, and a point whose ts equals before is kept.
   */
  public override suspend fun pruneSent(before: Long) {
    val _sql: String = "DELETE FROM own_points WHERE sent = 1 AND ts < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, before)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row, including points not yet sent, and triggers a re-emission from unsentCount.
   */
  public override suspend fun clear() {
    val _sql: String = "DELETE FROM own_points"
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
    /**
     * An empty list, because every column maps to a String, Double, Float, Long or Boolean handled
     * inline.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
