/*
 * Keeps profile, own location and message state in step between the server, the local database,
 * the preferences and the in-memory flows. Profile changes run one at a time under profileLock,
 * and each server reply replaces both the `me` flow and the stored copy. Own points go to the
 * database and into `latest`. Deleting history and catching up run under their own locks.
 */
package app.friends.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// This file shows part 4 of the Repo class. It holds the suspending operations that
// publish the user's own point, update or remove the avatar and profile, clear the
// local history, and catch up on incoming messages and receipts. The members used
// here but declared in other parts are listed below.
//
//   val loggedIn: Boolean
//   val myId: Long
//   private suspend fun handleIncoming(list: List<MessageDto>, notify: Boolean)
//   private suspend fun applyReceipts(list: List<MessageDto>)
//   fun kick()
class Repo(ctx: Context) {

    private val prefs = Prefs(ctx)
    private val api = Api { prefs.token }
    private val db = AppDb.get(ctx)
    private val me = MutableStateFlow(prefs.me)
    private val latest = MutableStateFlow<Map<Long, PointDto>>(emptyMap())
    private val trackingWanted = MutableStateFlow(false)
    private val trails = MutableStateFlow<Map<Long, List<PointDto>>>(emptyMap())
    private val profileLock = Mutex()
    private val messageLock = Mutex()
    private val flushLock = Mutex()

    suspend fun updateMe(req: UpdateMeReq) {
        // The server's returned user is written to both the flow and the preferences, so the
        // in-memory and stored profiles stay the same.
        profileLock.withLock { val u = api.updateMe(req); me.value = u; prefs.me = u }
    }

    /** Загрузить новое фото. */
    suspend fun setAvatar(jpeg: ByteArray) {
        profileLock.withLock { val u = api.uploadAvatar(jpeg); me.value = u; prefs.me = u }
    }

    /** Удалить свое фото. */
    suspend fun removeAvatar() {
        profileLock.withLock { val u = api.deleteAvatar(); me.value = u; prefs.me = u }
    }

    // ---- Своя точка ----
    /** Записываем точку в локальную БД и сразу показываем её как свою последнюю (только при включённом трекинге и входе). */
    suspend fun addOwnPoint(p: OwnPoint) {
        // The point is dropped silently when tracking is off or nobody is logged in, so nothing is
        // stored or shown.
        if (!trackingWanted.value || !loggedIn) return
        db.points().insert(p)
        // The lock on this keeps the read-modify-write of `latest` from losing a concurrent
        // update.
        synchronized(this) {
            val id = myId
            latest.value = latest.value + (id to PointDto(
                p.id, p.lat, p.lon, p.accuracy, p.speed, p.ts, myId
            ))
        }
        kick()
    }

    /** Удалить всю свою траекторию на сервере и в локальной БД. */
    suspend fun deleteMyHistory() {
        flushLock.withLock {
            // The server call runs first, so if it throws, the local points and maps are left as
            // they were.
            api.deleteMyHistory()
            db.points().clear()
            synchronized(this) {
                val id = myId
                latest.value = latest.value - id
                trails.value = trails.value - id
            }
        }
    }

    // ---- Догоняющая синхронизация ----
    suspend fun catchUp() = messageLock.withLock {
        if (!loggedIn) return@withLock
        // A zero cursor means there has never been a sync, so the whole backlog is handled without
        // notifications.
        val notify = prefs.lastMsgSeq != 0L  // при самом первом запуске историю не озвучиваем
        var rounds = 0
        // Paging stops after at most 200 rounds, even if pages stay full.
        while (rounds++ < 200) {
            val res = api.sync(prefs.lastMsgSeq, prefs.lastReceiptTs)
            handleIncoming(res.messages, notify)
            applyReceipts(res.receipts)
            // The message cursor moves only after the page has been handled and its receipts
            // applied.
            res.messages.lastOrNull()?.let { prefs.lastMsgSeq = it.seq }
            if (res.messages.size < 500) {
                // A page with fewer than 500 messages ends the loop. The receipt cursor is set 2 s
                // behind the server time, so now = 10_000 gives 8_000, and values below zero are
                // clamped to 0.
                prefs.lastReceiptTs = (res.now - 2_000).coerceAtLeast(0)
                return@withLock
            }
        }
    }

}
