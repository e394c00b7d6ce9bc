/*
 * Keeps the local message store and the friends list in sync, and builds the chat list from them.
 * Incoming batches and read receipts are merged into existing rows. New unread rows are notified
 * per peer unless that chat is open in the foreground. Outgoing text and files are stored as
 * pending rows first and then handed to kick, and older history is paged in under a shared mutex.
 */
package app.friends.data

import android.content.Context
import androidx.room.withTransaction
import app.friends.Notifier
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Repo(private val ctx: Context) {
    private val tokens = AppGraph.tokens
    /**
     * The lambda handed to Api calls kick, the same step that follows every local write below.
     */
    private val api = Api(tokens) { kick() }
    private val db = AppGraph.db

    /* ---------- состояние ---------- */
    val friends: MutableStateFlow<FriendsRes> =
        MutableStateFlow(FriendsRes(emptyList(), in_ = emptyList(), out = emptyList()))

    /* ---------- список чатов из локальных данных ----------
       Строим список по синкнутой БД: messages + friends. */
    private fun chatListFlow(myId: Long): Flow<List<ChatRow>> {
        val msgsFlow = db.messages().allSynced()
        val frFlow = friends
        // Re-runs whenever either the synced messages or the friends state emits, so a renamed or
        // removed friend changes the list without any new message.
        return combine(msgsFlow, frFlow) { rows, fr ->
            val friendById = fr.friends.associateBy { it.id }
            // LinkedHashMap keeps peers in their first-seen order before the final sort by newest
            // sequence.
            val byPeer = LinkedHashMap<Long, MutableList<MessageEntity>>()
            for (m in rows) byPeer.getOrPut(m.peerId) { mutableListOf() }.add(m)
            val now = System.currentTimeMillis()
            byPeer.mapNotNull { (peerId, msgs) ->
                val friend = friendById[peerId] ?: return@mapNotNull null
                val newestSeq = msgs.maxOf { it.serverSeq }
                // If several rows share the top sequence, the one latest in list order wins. For
                // example, sequences 3, 7 and 7 give newestSeq 7 and a ChatRow value of 8.
                val last = msgs.last { it.serverSeq == newestSeq }
                // Because readAt must be null, the expiry term always evaluates to 0 > now, which
                // is false, so only messages with a null killAfter are counted.
                val unread = msgs.count { it.fromId != myId && it.readAt == null &&
                    (it.killAfter == null || (it.readAt?.plus(it.killAfter) ?: 0L) > now) }
                ChatRow(peerId, newestSeq + 1, unread, friend, last)
            }.sortedByDescending { it.last.serverSeq }
        }
    }
    /**
     * flatMapLatest drops the previous user's list as soon as the id changes, and a null id gives
     * an empty list.
     */
    val chatRows: Flow<List<ChatRow>> = tokens.userId
        .flatMapLatest { uid -> if (uid == null) flowOf(emptyList()) else chatListFlow(uid) }
    // Сумма непрочитанных по чатам с удалёнными друзьями.
    val unreadTotal: Flow<Int> = tokens.userId.flatMapLatest { uid ->
        if (uid == null) flowOf(0) else chatRows.map { rows ->
            rows.sumOf { if (it.peerDeleted) it.unread else 0 }
        }
    }

    @Volatile private var foreground = false

    // чат, который сейчас на экране: пока приложение на переднем плане,
    // уведомления о новых сообщениях в нём не показываем.
    @Volatile private var openChatPeer: Long? = null

    /* ---------- сообщения и синк ---------- */
    private val messageLock = Mutex()

    /** Пачка новых сообщений записывается в одной транзакции. */
    private suspend fun handleIncoming(list: List<MessageDto>, notify: Boolean) {
        val dao = db.messages()
        val newly = ArrayList<MessageEntity>()
        db.withTransaction {
            for (m in list) {
                // The stored row, if any, is passed to toEntity so the conversion can see what is
                // already saved for that id.
                dao.upsert(m.toEntity(getMyId(), dao.get(m.id)))
            }
            // в newly попадают только подтверждённые непрочитанные строки
            newly.addAll(list.mapNotNull { dao.get(it.id) }.filter { it.tmp == 0 && it.readAt == null && it.killAfter == null })
        }
        // When nothing new and unread was stored, neither kick nor any notification runs.
        if (newly.isEmpty()) return
        kick()
        if (notify) {
            newly.groupBy { it.peerId }.forEach { (peer, ms) ->
                // чат открыт и на экране переднего плана — не пушим поверх него
                if (!(foreground && openChatPeer == peer)) {
                    // The newest message of each peer's group is the preview, and the name falls
                    // back to a fixed label when the peer is not in the friends list.
                    val sender = friends.value.friends.find { it.id == peer }?.name ?: "Друг"
                    Notifier.message(ctx, peer, sender, preview(ms.last()))
                }
            }
        }
    }

    /** Квитанции: переносим отметки доставки, прочтения и прослушивания
     *  поверх уже сохранённой строки; неизвестные сообщения пропускаем. */
    private suspend fun applyReceipts(list: List<MessageDto>) {
        val dao = db.messages()
        for (m in list) {
            val cur = dao.get(m.id) ?: continue
                // A null field in the receipt keeps the stored value, so a receipt can never clear
                // a timestamp.
                val merged = cur.copy(
                    deliveredAt = m.deliveredAt ?: cur.deliveredAt,
                    readAt = m.readAt ?: cur.readAt,
                    listenedAt = m.listenedAt ?: cur.listenedAt,
                )
                dao.upsert(merged)
        }
    }

    /** Короткий текст сообщения для уведомления. */
    private fun preview(m: MessageEntity): String = when (m.type) {
        "file" -> "📎 " + (m.fileName ?: "Файл")
        "image" -> "📷 Фото"
        "video" -> "🎥 Видеосообщение"
        "voice" -> "🎤 Голосовое сообщение"
        else -> m.text ?: ""
    }

    /* ---------- отправка и медиа ---------- */

    suspend fun loadOlder(peer: Long): Int {
        // История подгружается под общим замком сообщений.
        return messageLock.withLock {
            // With no stored history, Long.MAX_VALUE asks for the newest 50 messages. The returned
            // count tells the caller how many rows came back, and 0 means the server returned
            // nothing before that point.
            val before = db.messages().oldestSeq(peer) ?: Long.MAX_VALUE
            val history = api.chatHistory(peer, before, 50)
            for (m in history) {
                db.messages().upsert(m.toEntity(getMyId(), db.messages().get(m.id)))
            }
            history.size
        }
    }

    fun chat(peer: Long): Flow<List<MessageEntity>> = db.messages().chat(peer)

    suspend fun sendText(peer: Long, text: String) {
        val t = text.trim()
        if (t.isEmpty()) return
        // Surrounding whitespace is removed and the text is cut to 4000 characters. For example, "
        // hi " is stored as "hi".
        enqueue(newPending(peer, "text").copy(text = t.take(4000)))
    }

    /** durationMs/waveform — длительность и форма волны, только у голосовых. */
    suspend fun sendFile(peer: Long, type: String, file: File, name: String, mime: String,
                         durationMs: Long? = null, waveform: String? = null) {
        // The size is read from the file when the message is queued.
        enqueue(
            newPending(peer, type).copy(
                localUri = file.absolutePath, fileName = name,
                mime = mime, size = file.length(),
                durationMs = durationMs, waveform = waveform,
            )
        )
    }

    /**
     * Each pending row gets a random UUID id and the current time.
     */
    private fun newPending(peer: Long, type: String) = MessageEntity(
        UUID.randomUUID().toString(), peer, 0L,
        getMyId(), peer, type, null, null, null, null, System.currentTimeMillis(),
        null, null, null, 0, null, null, null, null,
    )

    /**
     * The row is stored before kick runs, so whatever kick starts can already find it.
     */
    private suspend fun enqueue(m: MessageEntity) {
        db.messages().upsert(m)
        kick()
    }

    /** Сбрасываем ошибку сообщения и снова запускаем отправку. */
    suspend fun retry(id: String) { db.messages().setError(id, null); kick() }
}
