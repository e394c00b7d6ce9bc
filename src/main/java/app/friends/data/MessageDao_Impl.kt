/*
 * Room's generated form of MessageDao, written by hand in the shape of PointDao_Impl and
 * ReceiptDao_Impl: each query prepares its statement on the connection Room hands out, reads go
 * through performSuspending without a transaction, writes inside a writable one, and the two list
 * flows re-query after every committed change to the message table.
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

/**
 * MessageDao_Impl keeps no state beyond the database and one insert adapter, so each call prepares
 * its own statement and closes it in a finally block; a failing bind or step still releases the
 * statement before the exception leaves performSuspending or the flow.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  /**
   * Every query and both flows go through this database; the two booleans passed to
   * performSuspending are read-only and in-transaction, so reads pass (true, false) and writes
   * pass (false, true).
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call.
   */
  private val __insertAdapterOfMessageEntity: EntityInsertAdapter<MessageEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMessageEntity = object : EntityInsertAdapter<MessageEntity>() {
      // INSERT OR REPLACE swaps out a colliding row in full, so after an upsert every column,
      // including localPath, progress and error, holds the value in the entity passed rather than
      // the stored one; the column order here fixes the bind indices 1 to 21 below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `message` (`id`,`peerId`,`seq`,`senderId`,`recipientId`,`type`,`text`,`attachmentId`,`durationMs`,`waveform`,`createdAt`,`deliveredAt`,`readAt`,`listenedAt`,`state`,`localPath`,`fileName`,`mime`,`fileSize`,`progress`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each index must match the position of its column in the INSERT list; nullable properties
      // go through bindTextOrNull or bindLongOrNull so a Kotlin null is stored as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: MessageEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.peerId)
        statement.bindLong(3, entity.seq)
        statement.bindLong(4, entity.senderId)
        statement.bindLong(5, entity.recipientId)
        statement.bindText(6, entity.type)
        bindTextOrNull(statement, 7, entity.text)
        bindTextOrNull(statement, 8, entity.attachmentId)
        bindLongOrNull(statement, 9, entity.durationMs)
        bindTextOrNull(statement, 10, entity.waveform)
        statement.bindLong(11, entity.createdAt)
        bindLongOrNull(statement, 12, entity.deliveredAt)
        bindLongOrNull(statement, 13, entity.readAt)
        bindLongOrNull(statement, 14, entity.listenedAt)
        // state and progress are Ints stored as integers; readRows narrows them back with toInt.
        statement.bindLong(15, entity.state.toLong())
        bindTextOrNull(statement, 16, entity.localPath)
        bindTextOrNull(statement, 17, entity.fileName)
        bindTextOrNull(statement, 18, entity.mime)
        bindLongOrNull(statement, 19, entity.fileSize)
        statement.bindLong(20, entity.progress.toLong())
        bindTextOrNull(statement, 21, entity.error)
      }
    }
  }

  /**
   * A write inside a writable transaction; the adapter binds the entity and runs the statement on
   * the connection Room hands out.
   */
  public override suspend fun upsert(m: MessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, m)
  }

  /**
   * readRows collects every row with that id; firstOrNull turns an absent id into null.
   */
  public override suspend fun `get`(id: String): MessageEntity? {
    val _sql: String = "SELECT * FROM message WHERE id=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        readRows(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun chat(peer: Long): Flow<List<MessageEntity>> {
    // Newest first by seq, with createdAt breaking ties; rows sharing a seq, such as unsent ones,
    // keep their typing order reversed. Example: seqs 5, 0 (typed at 10), 3, 0 (typed at 20) come
    // out as 5, 3, 0@20, 0@10.
    val _sql: String = "SELECT * FROM message WHERE peerId=? ORDER BY seq DESC, createdAt DESC"
    // false means the query runs without a transaction; the lambda runs again each time the
    // message table changes, so each emission is a fresh list.
    return createFlow(__db, false, arrayOf("message")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, peer)
        readRows(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun all(): Flow<List<MessageEntity>> {
    // Groups rows by peerId ascending and orders each group newest first, as chat does.
    val _sql: String = "SELECT * FROM message ORDER BY peerId, seq DESC, createdAt DESC"
    return createFlow(__db, false, arrayOf("message")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readRows(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun oldestSeq(peer: Long): Long? {
    // Rows with seq 0 or below are left out, so unsent messages never count as the oldest.
    // Example: seqs 0, 4, 7 give 4.
    val _sql: String = "SELECT MIN(seq) FROM message WHERE peerId=? AND seq > 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, peer)
        // MIN over no matching rows still yields one row holding NULL; the isNull check turns that
        // into a Kotlin null.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets deliveredAt and state 1 on every listed id in one statement.
   */
  public override suspend fun markDelivered(ids: List<String>, t: Long) {
    updateByIds("UPDATE message SET deliveredAt=?, state=1 WHERE id IN (", t, ids)
  }

  /**
   * Sets readAt and state 2 on every listed id in one statement.
   */
  public override suspend fun markRead(ids: List<String>, t: Long) {
    updateByIds("UPDATE message SET readAt=?, state=2 WHERE id IN (", t, ids)
  }

  /**
   * Only listenedAt changes; state is left as it is.
   */
  public override suspend fun markListened(id: String, t: Long) {
    val _sql: String = "UPDATE message SET listenedAt=? WHERE id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, t)
        _stmt.bindText(2, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun unreadIds(peer: Long, me: Long): List<String> {
    // peerId and senderId both take peer, so only messages the friend sent to me in that chat
    // qualify; ids with readAt already set are skipped.
    val _sql: String = "SELECT id FROM message WHERE peerId=? AND senderId=? AND recipientId=? AND readAt IS NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, peer)
        _stmt.bindLong(2, peer)
        _stmt.bindLong(3, me)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getText(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun undelivered(me: Long): List<MessageEntity> {
    // My own messages still at state 0, except those of type 'loc'.
    val _sql: String = "SELECT * FROM message WHERE state=0 AND senderId=? AND type!='loc'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, me)
        readRows(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pending(): List<MessageEntity> {
    // File and voice messages at state 0, whoever sent them.
    val _sql: String = "SELECT * FROM message WHERE type IN ('file','voice') AND state=0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readRows(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The attachment id is bound as parameter 1 through updateColumn; the message id goes to
   * parameter 2.
   */
  public override suspend fun setAttachment(id: String, aid: String) {
    updateColumn("UPDATE message SET attachmentId=? WHERE id=?", id) { it.bindText(1, aid) }
  }

  /**
   * progress is bound as a Long; readRows narrows it back with toInt.
   */
  public override suspend fun setProgress(id: String, p: Int) {
    updateColumn("UPDATE message SET progress=? WHERE id=?", id) { it.bindLong(1, p.toLong()) }
  }

  /**
   * A null error is stored as SQL NULL, which the chat reads as no error.
   */
  public override suspend fun setError(id: String, e: String?) {
    updateColumn("UPDATE message SET error=? WHERE id=?", id) { bindTextOrNull(it, 1, e) }
  }

  public override suspend fun setLocalPath(id: String, path: String) {
    updateColumn("UPDATE message SET localPath=? WHERE id=?", id) { it.bindText(1, path) }
  }

  /**
   * Removes every row; both flows then emit an empty list.
   */
  public override suspend fun clear() {
    val _sql: String = "DELETE FROM message"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /** One-column update of the row with that id; the value is parameter 1, the id parameter 2. */
  private suspend fun updateColumn(_sql: String, id: String, bindValue: (SQLiteStatement) -> Unit) {
    // bindValue must bind only parameter 1, since parameter 2 is bound here; an id that matches no
    // row changes nothing.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        bindValue(_stmt)
        _stmt.bindText(2, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /** The time is parameter 1, the ids follow as one placeholder each. */
  private suspend fun updateByIds(prefix: String, t: Long, ids: List<String>) {
    // The SQL is built per call because the number of placeholders follows ids.size. Example:
    // three ids give "… WHERE id IN (?,?,?)".
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(prefix)
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The time takes parameter 1, so the ids start at 2. Example: ids [a, b] bind t at 1, a at
        // 2 and b at 3.
        _stmt.bindLong(1, t)
        var _argIndex: Int = 2
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /** Reads every remaining row of a SELECT * over message; columns are looked up by name. */
  private fun readRows(_stmt: SQLiteStatement): List<MessageEntity> {
    // Indices are looked up once by name before the loop, so the column order of SELECT * does not
    // matter; getColumnIndexOrThrow throws when a column is absent.
    val _cId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _cPeerId: Int = getColumnIndexOrThrow(_stmt, "peerId")
    val _cSeq: Int = getColumnIndexOrThrow(_stmt, "seq")
    val _cSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
    val _cRecipientId: Int = getColumnIndexOrThrow(_stmt, "recipientId")
    val _cType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _cText: Int = getColumnIndexOrThrow(_stmt, "text")
    val _cAttachmentId: Int = getColumnIndexOrThrow(_stmt, "attachmentId")
    val _cDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
    val _cWaveform: Int = getColumnIndexOrThrow(_stmt, "waveform")
    val _cCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
    val _cDeliveredAt: Int = getColumnIndexOrThrow(_stmt, "deliveredAt")
    val _cReadAt: Int = getColumnIndexOrThrow(_stmt, "readAt")
    val _cListenedAt: Int = getColumnIndexOrThrow(_stmt, "listenedAt")
    val _cState: Int = getColumnIndexOrThrow(_stmt, "state")
    val _cLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
    val _cFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
    val _cMime: Int = getColumnIndexOrThrow(_stmt, "mime")
    val _cFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
    val _cProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
    val _cError: Int = getColumnIndexOrThrow(_stmt, "error")
    val _result: MutableList<MessageEntity> = mutableListOf()
    while (_stmt.step()) {
      // Arguments are positional and must follow MessageEntity's constructor order; nullable
      // columns go through textOrNull or longOrNull, the others are read directly.
      _result.add(MessageEntity(
        _stmt.getText(_cId), _stmt.getLong(_cPeerId), _stmt.getLong(_cSeq), _stmt.getLong(_cSenderId),
        _stmt.getLong(_cRecipientId), _stmt.getText(_cType), textOrNull(_stmt, _cText),
        textOrNull(_stmt, _cAttachmentId), longOrNull(_stmt, _cDurationMs), textOrNull(_stmt, _cWaveform),
        _stmt.getLong(_cCreatedAt), longOrNull(_stmt, _cDeliveredAt), longOrNull(_stmt, _cReadAt),
        longOrNull(_stmt, _cListenedAt), _stmt.getLong(_cState).toInt(), textOrNull(_stmt, _cLocalPath),
        textOrNull(_stmt, _cFileName), textOrNull(_stmt, _cMime), longOrNull(_stmt, _cFileSize),
        _stmt.getLong(_cProgress).toInt(), textOrNull(_stmt, _cError),
      ))
    }
    return _result
  }

  /**
   * getRequiredConverters returns an empty list: MessageEntity needs no type converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    /**
     * Checks isNull before reading, so a NULL column becomes a Kotlin null rather than a default
     * text.
     */
    private fun textOrNull(s: SQLiteStatement, i: Int): String? = if (s.isNull(i)) null else s.getText(i)

    /**
     * The Long counterpart of textOrNull, used for optional times, duration and size.
     */
    private fun longOrNull(s: SQLiteStatement, i: Int): Long? = if (s.isNull(i)) null else s.getLong(i)

    /**
     * Writes SQL NULL for a Kotlin null, otherwise the text.
     */
    private fun bindTextOrNull(s: SQLiteStatement, i: Int, v: String?) {
      if (v == null) s.bindNull(i) else s.bindText(i, v)
    }

    private fun bindLongOrNull(s: SQLiteStatement, i: Int, v: Long?) {
      if (v == null) s.bindNull(i) else s.bindLong(i, v)
    }
  }
}
