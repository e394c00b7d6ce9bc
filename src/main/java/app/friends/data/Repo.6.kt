/*
 * Keeps message read and listened state and attachment files in step with a local Room database
 * and a remote API. Each change stores outgoing receipts, then kick() wakes a background loop
 * through a conflated channel, so repeated kicks collapse into one wake-up.
 */
package app.friends.data

import android.content.Context
import androidx.room.withTransaction
import app.friends.Notifier
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class Repo(
    private val ctx: Context,
    private val api: Api,
    val db: AppDb,
    private val scope: CoroutineScope
) {
    private val messageLock = Mutex()
    /**
     * One attachment id always maps to the same one of eight mutexes, though different attachments
     * may share a lock and wait on each other.
     */
    private val downloadLocks = Array(8) { Mutex() }
    private val kicks = Channel<Unit>(Channel.CONFLATED)

    // ---- чтение ----

    suspend fun markRead(peer: Long, visible: Set<String>) = messageLock.withLock {
        // Only unread ids in the visible set are marked; if none remain, it returns before
        // clearing notifications or writing.
        val ids = db.messages().unreadIds(peer, getMyId()).filter { it in visible }
        if (ids.isEmpty()) return@withLock
        Notifier.clearChat(ctx, peer)
        // Read marks and their receipts commit in one transaction.
        db.withTransaction {
            db.messages().markRead(ids, System.currentTimeMillis())
            ids.forEach { db.receipts().add(ReceiptOut(it, "read")) }
        }
        kick()
    }

    suspend fun markListened(id: String) {
        db.messages().markListened(id, System.currentTimeMillis())
        db.receipts().add(ReceiptOut(id, "listened"))
        kick()
    }

    /** Гарантирует локальный файл вложения. Параллельные вызовы для одного
     *  вложения идут под общим мьютексом, поэтому файл скачивается один раз. */
    suspend fun ensureLocal(m: MessageEntity, onProgress: (Long, Long) -> Unit = { _, _ -> }): File {
        m.localPath?.let { val f = File(it); if (f.exists()) return f }
        val attId = m.attachmentId ?: throw IOException("no attachment")
        val dir = File(ctx.cacheDir, "att").apply { mkdirs() }
        val safeName = (m.fileName ?: attId).replace(Regex("[^\\p{L}\\p{N}._-]"), "_")
        val file = File(dir, "${attId}_$safeName")
        val base = dir.canonicalFile
        // Rejects a name whose canonical path leaves the att directory, such as an attachment id
        // containing "../".
        if (file.canonicalFile.parentFile != base) throw IOException("invalid attachment id")
        val lock = downloadLocks[Math.floorMod(attId.hashCode(), downloadLocks.size)]
        lock.withLock {
            // Checked again under the lock so a caller that waited reuses the file the first
            // caller downloaded.
            if (!file.exists()) api.download(attId, file, onProgress)
            db.messages().setLocalPath(m.id, file.absolutePath)
        }
        return file
    }

    fun kick() { kicks.trySend(Unit) }

    // ---- фоновый цикл flushOnce ----

    private var flushBackoff = 2_000L

    private fun startFlushLoop() {
        scope.launch {
            while (true) {
                val drained = flushOnce()
                // Undrained passes double the wait: 2s, 4s, 8s, 16s, then 30s at most. A drained
                // pass resets it to 2s, and a kick ends any wait early.
                flushBackoff = if (drained) 2_000 else (flushBackoff * 2).coerceAtMost(30_000)
                val waitMs = if (drained) 60_000L else flushBackoff
                withTimeoutOrNull(waitMs) { kicks.receiveCatching() }
            }
        }
    }
}
