/*
 * Room database over three entity tables, each reached through its own DAO accessor, with create
 * opening it from the friends.db file.
 */
package app.friends.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Changing a listed entity without raising version makes Room reject the existing file on open.
 */
@Database(
    entities = [OwnPoint::class, MessageEntity::class, ReceiptOut::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDb : RoomDatabase() {
    abstract fun points(): PointDao
    abstract fun messages(): MessageDao
    abstract fun receipts(): ReceiptDao

    companion object {
        /**
         * Each call builds a separate instance over the same file.
         */
        fun create(ctx: Context): AppDb = Room.databaseBuilder(
            ctx, AppDb::class.java, "friends.db"
        ).build()
    }
}
