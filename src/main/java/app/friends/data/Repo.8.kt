/*
 * Uploads a message's local file as a server attachment in resumable chunks, keeping the stored
 * attachment id and progress percentage in step. It first asks the server how much it holds,
 * creating the attachment on a 404, then sends chunks from that offset until the whole file is
 * received.
 */
package app.friends.data

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.io.use

class Repo(
    private val api: Api,
    private val db: AppDb,
) {
    // Uploads a local file as an attachment in chunks. The server's reported offset
    // decides where each chunk starts. An unknown attachment (404) is created first.
    private suspend fun uploadFile(msgId: String, attachmentId: String, file: File, m: MessageEntity): String {
        var attId = attachmentId
        val size = file.length()
        val info = try {
            api.attachmentStatus(attId)
        } catch (e: ApiException) {
            // Any other API error propagates to the caller.
            if (e.code != 404) throw e
            val created = api.createAttachment(AttachmentCreateReq(m.type, m.mime ?: "application/octet-stream", m.fileName ?: file.name, size))
            attId = created.id
            // Storing the new id lets a later retry resume this attachment.
            db.messages().setAttachment(msgId, attId)
            api.attachmentStatus(attId)
        }
        var offset = info.received
        // A "ready" attachment skips the loop entirely.
        if (info.status != "ready") {
            var stalls = 0
            RandomAccessFile(file, "r").use { raf ->
                while (offset < size) {
                    // Chunks are at most 524288 bytes, e.g. size 1,200,000 gives 524288, 524288,
                    // 151424.
                    val n = minOf(524288L, size - offset).toInt()
                    val buf = ByteArray(n)
                    raf.seek(offset)
                    raf.readFully(buf)
                    val before = offset
                    offset = try {
                        api.uploadChunk(attId, offset, size, buf).received
                    } catch (e: OffsetConflict) {
                        e.received
                    }
                    // Integer percent, e.g. 524288 of 1,200,000 gives 43.
                    db.messages().setProgress(msgId, (offset * 100 / size).toInt())
                    // Count chunks after which the server reported no progress
                    if (offset == before) {
                        // Stalls are never reset, so four no-progress chunks in total abort.
                        stalls++
                        if (stalls > 3) throw IOException("upload stalled")
                    }
                }
            }
        }
        db.messages().setProgress(msgId, 100)
        return attId
    }
}
