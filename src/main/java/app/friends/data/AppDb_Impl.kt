package app.friends.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDb_Impl : AppDb() {
  private val _pointDao: Lazy<PointDao> = lazy {
    PointDao_Impl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _receiptDao: Lazy<ReceiptDao> = lazy {
    ReceiptDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "33ceef0eb549dba00dee8e9e25008222", "f837a4891b512ce7df45495f4b59e91c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `own_points` (`id` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `accuracy` REAL, `speed` REAL, `ts` INTEGER NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_own_points_sent_ts` ON `own_points` (`sent`, `ts`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_own_points_ts` ON `own_points` (`ts`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `peerId` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `senderId` INTEGER NOT NULL, `recipientId` INTEGER NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `attachmentId` TEXT, `durationMs` INTEGER, `waveform` TEXT, `createdAt` INTEGER NOT NULL, `deliveredAt` INTEGER, `readAt` INTEGER, `listenedAt` INTEGER, `state` INTEGER NOT NULL, `localPath` TEXT, `fileName` TEXT, `mime` TEXT, `fileSize` INTEGER, `progress` INTEGER NOT NULL, `error` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_message_peerId_createdAt` ON `message` (`peerId`, `createdAt`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_message_seq` ON `message` (`seq`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `receipt_outbox` (`messageId` TEXT NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`messageId`, `kind`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '33ceef0eb549dba00dee8e9e25008222')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `own_points`")
        connection.execSQL("DROP TABLE IF EXISTS `message`")
        connection.execSQL("DROP TABLE IF EXISTS `receipt_outbox`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsOwnPoints: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOwnPoints.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOwnPoints.put("lat", TableInfo.Column("lat", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOwnPoints.put("lon", TableInfo.Column("lon", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOwnPoints.put("accuracy", TableInfo.Column("accuracy", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOwnPoints.put("speed", TableInfo.Column("speed", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOwnPoints.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOwnPoints.put("sent", TableInfo.Column("sent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOwnPoints: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOwnPoints: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOwnPoints.add(TableInfo.Index("index_own_points_sent_ts", false,
            listOf("sent", "ts"), listOf("ASC", "ASC")))
        _indicesOwnPoints.add(TableInfo.Index("index_own_points_ts", false, listOf("ts"),
            listOf("ASC")))
        val _infoOwnPoints: TableInfo = TableInfo("own_points", _columnsOwnPoints,
            _foreignKeysOwnPoints, _indicesOwnPoints)
        val _existingOwnPoints: TableInfo = read(connection, "own_points")
        if (!_infoOwnPoints.equals(_existingOwnPoints)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |own_points(app.friends.data.OwnPoint).
              | Expected:
              |""".trimMargin() + _infoOwnPoints + """
              |
              | Found:
              |""".trimMargin() + _existingOwnPoints)
        }
        val _columnsMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("peerId", TableInfo.Column("peerId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("seq", TableInfo.Column("seq", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("senderId", TableInfo.Column("senderId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("recipientId", TableInfo.Column("recipientId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("text", TableInfo.Column("text", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("attachmentId", TableInfo.Column("attachmentId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("durationMs", TableInfo.Column("durationMs", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("waveform", TableInfo.Column("waveform", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("deliveredAt", TableInfo.Column("deliveredAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("readAt", TableInfo.Column("readAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("listenedAt", TableInfo.Column("listenedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("state", TableInfo.Column("state", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("mime", TableInfo.Column("mime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("fileSize", TableInfo.Column("fileSize", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("error", TableInfo.Column("error", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMessages.add(TableInfo.Index("index_message_peerId_createdAt", false,
            listOf("peerId", "createdAt"), listOf("ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_message_seq", false, listOf("seq"),
            listOf("ASC")))
        val _infoMessages: TableInfo = TableInfo("message", _columnsMessages,
            _foreignKeysMessages, _indicesMessages)
        val _existingMessages: TableInfo = read(connection, "message")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |message(app.friends.data.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessages + """
              |
              | Found:
              |""".trimMargin() + _existingMessages)
        }
        val _columnsReceiptOutbox: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReceiptOutbox.put("messageId", TableInfo.Column("messageId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptOutbox.put("kind", TableInfo.Column("kind", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceiptOutbox: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReceiptOutbox: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReceiptOutbox: TableInfo = TableInfo("receipt_outbox", _columnsReceiptOutbox,
            _foreignKeysReceiptOutbox, _indicesReceiptOutbox)
        val _existingReceiptOutbox: TableInfo = read(connection, "receipt_outbox")
        if (!_infoReceiptOutbox.equals(_existingReceiptOutbox)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |receipt_outbox(app.friends.data.ReceiptOut).
              | Expected:
              |""".trimMargin() + _infoReceiptOutbox + """
              |
              | Found:
              |""".trimMargin() + _existingReceiptOutbox)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "own_points", "message",
        "receipt_outbox")
  }

  public override fun clearAllTables() {
    super.performClear(false, "own_points", "message", "receipt_outbox")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(PointDao::class, PointDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReceiptDao::class, ReceiptDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun points(): PointDao = _pointDao.value

  public override fun messages(): MessageDao = _messageDao.value

  public override fun receipts(): ReceiptDao = _receiptDao.value
}
