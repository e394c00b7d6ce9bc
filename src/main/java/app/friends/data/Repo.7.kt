/*
 * Sends locally queued messages to the server and writes the server's acknowledgement back into
 * the local database. flushMessages walks the pending messages. For each one, sendPending first
 * creates and uploads an attachment if the message is not text, then posts the message. Client
 * errors other than 401, 408 and 429 mark only that message as failed; all other errors propagate
 * and stop the loop.
 */
package app.friends.data

import android.content.Context
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Repo(private val ctx: Context) {
    private val db = AppDb.get(ctx)
    private val api = ServerConfig.api()
    private val messageLock = Mutex()

    private suspend fun flushMessages() {
        for (m in db.messages().pending()) {
            try {
                sendPending(m)
            } catch (e: ApiException) {
                // A 404, for example, marks the message and moves on, while a 503 rethrows and
                // leaves the later messages pending.
                when {
                    // не 4xx, а также 401, таймаут и rate limit — пробрасываем дальше
                    e.code !in 400..499 || e.code == 401 || e.code == 408 || e.code == 429 -> throw e
                    // остальные ошибки клиента — помечаем сообщение и идём к следующему
                    else -> db.messages().setError(m.id, errorText(e))
                }
            }
        }
    }

    /**
     * The text is chosen by searching for substrings in the raw response body.
     */
    private fun errorText(e: ApiException): String = when {
        "not_friends" in e.body -> "Вы больше не друзья"
        "attachment_not_ready" in e.body -> "Вложение не загружено"
        else -> "Не отправлено (${e.code})"
    }

    private suspend fun sendPending(m: MessageEntity) {
        var attId = m.attachmentId
        if (m.type != "text") {
            val file = m.localPath?.let { File(it) }
            if (file == null || !file.exists()) {
                db.messages().setError(m.id, "Файл недоступен")
                return
            }
            // The new attachment id is stored before the upload, so a retry reuses it instead of
            // creating a second attachment.
            if (attId == null) {
                val created = api.createAttachment(AttachmentCreateReq(
                    type = m.type,
                    mime = m.mime ?: "application/octet-stream",
                    fileName = m.fileName ?: file.name,
                    sizeBytes = file.length(),
                ))
                attId = created.id
                db.messages().setAttachment(m.id, attId)
            }
            // The message is sent with the id that uploadFile returns, not the earlier one.
            attId = uploadFile(m.id, attId, file, m)
        }
        val ack = api.sendMessage(m.peerId, MessageDto(
            id = m.id, type = m.type, text = m.text, attachmentId = attId,
            durationMs = m.durationMs, waveform = m.waveform, createdAt = m.createdAt,
        ))
        // The stored row is read again inside the lock, so the acknowledgement is merged with its
        // current state.
        messageLock.withLock {
            db.messages().upsert(toEntity(ack, getMyId(), db.messages().get(m.id)))
        }
    }

}
