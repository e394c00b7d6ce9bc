/*
 * Outbox row; the composite key lets one message queue several receipt kinds.
 */
package app.friends.data

import androidx.room.Entity

@Entity(tableName = "receipt_outbox", primaryKeys = ["messageId", "kind"])
data class ReceiptOut(val messageId: String, val kind: String)
