/*
 * Repo keeps the app's shared state: it seeds MutableStateFlows from Prefs and exposes database
 * flows, and it owns one coroutine scope on the IO dispatcher for background work. onLogin saves
 * the session, then calls start. start registers the network callback and the flush and heartbeat
 * loops only once, then schedules sync, replaces a stale socket and refreshes. Each setter writes
 * Prefs before the flow, so a restarted process reads the same value back. logout clears session,
 * flows and tables, then stops background work.
 */
package app.friends.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.room.withTransaction
import app.friends.Notifier
import app.friends.sync.SyncWorker
import app.friends.tracking.TrackingService
import app.friends.voice.VideoNotePlayer
import app.friends.voice.VoicePlayer
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class Repo(val ctx: Context) {
    val prefs = Prefs(ctx)
    val api = Api(prefs)
    val db = AppDb.create(ctx)
    /**
     * SupervisorJob keeps one failing child, such as a refreshAll, from cancelling its siblings in
     * the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val me = MutableStateFlow(prefs.me)
    val friends = MutableStateFlow(prefs.friends)
    val latest = MutableStateFlow<Map<Long, PointDto>>(emptyMap())
    val trackingWanted = MutableStateFlow(prefs.trackingEnabled)
    val pendingSharing = MutableStateFlow(prefs.pendingSharing)
    val backgroundTracking = MutableStateFlow(prefs.backgroundTracking)
    val accent = MutableStateFlow(prefs.accent)
    val connected = MutableStateFlow(false)
    val hasNetwork = MutableStateFlow(true)
    val syncError = MutableStateFlow<String?>(null)
    /**
     * A getter, not a stored value: each read asks the points DAO for a new flow.
     */
    val unsentPoints: Flow<Int> get() = db.points().unsentCount()
    val myFix = MutableStateFlow<LiveFix?>(null)
    val trails = MutableStateFlow<Map<Long, List<PointDto>>>(emptyMap())
    val mapVisible = MutableStateFlow(false)
    val liveDemand = MutableStateFlow(false)
    val locationAvailable = MutableStateFlow(true)

    /**
     * Lazy, so the player is built on first use, after this Repo is complete, and it is handed
     * this Repo.
     */
    val player: VoicePlayer by lazy { VoicePlayer(ctx, this) }
    val videoNotes: VideoNotePlayer by lazy { VideoNotePlayer(ctx, this) }

    @Volatile var foreground = false
    @Volatile var openChatPeer: Long? = null

    private var ws: WebSocket? = null
    /**
     * Guards the one-time registrations in start. It is only touched inside the synchronized
     * start.
     */
    private var started = false
    /**
     * Time of the last receive. start compares it with SOCKET_STALE_MS to decide whether the open
     * socket is dead.
     */
    @Volatile private var lastRx = 0L
    /**
     * Read by the network callback thread, hence volatile. It is set only by start.
     */
    @Volatile private var wanted = false
    private var mapJob: Job? = null
    private var watchExpiry: Job? = null
    @Volatile private var watchedUntil = 0L
    private var reconnectBackoff = 1000L
    /**
     * CONFLATED: many kicks before the consumer runs collapse into one pending signal.
     */
    internal val kicks = Channel<Unit>(Channel.CONFLATED)
    private val poiCache = ConcurrentHashMap<String, List<PoiDto>>()
    private val poiFailedAt = ConcurrentHashMap<String, Long>()
    private val profileLock = Mutex()
    private val messageLock = Mutex()

    /** One row per friend: the newest message and the count of unread incoming ones. */
    val chatRows: Flow<List<ChatRow>> = combine(friends, db.messages().all()) { res, messages ->
        val byPeer = messages.groupBy { it.peerId }
        res.friends.map { friend ->
            val thread = byPeer[friend.id] ?: emptyList()
            // Counts only messages addressed to me, unread and with state 1. myId is 0 when logged
            // out, so no message counts then.
            val unread = thread.count { it.recipientId == myId && it.readAt == null && it.state == 1 }
            // firstOrNull stands for the newest message, so this relies on db.messages().all()
            // listing newest first.
            ChatRow(friend, thread.firstOrNull(), unread)
        }.sortedWith(compareByDescending<ChatRow> { it.last?.createdAt ?: 0L }.thenBy { it.friend.id })
    }
    val unreadTotal: Flow<Int> = chatRows.map { rows -> rows.sumOf { it.unread } }
    private val downloadLocks = Array(16) { Mutex() }
    private val flushLock = Mutex()
    private var flushBackoff = 2000L

    /**
     * Needs both a stored token and a user. logout clears both.
     */
    val loggedIn: Boolean get() = prefs.token != null && me.value != null
    internal val myId: Long get() = me.value?.id ?: 0L

    fun onLogin(serverUrl: String, res: AuthRes) {
        prefs.saveSession(serverUrl, res)
        me.value = res.user
        start()
    }

    /** Logout wipes the session, live state and local history, then stops background work. */
    suspend fun logout() {
        // The socket stops before the state is cleared, so no incoming event refills the flows
        // that follow.
        stopSocket()
        prefs.clearSession()
        trackingWanted.value = false
        pendingSharing.value = null
        backgroundTracking.value = false
        me.value = null
        friends.value = FriendsRes()
        latest.value = emptyMap()
        trails.value = emptyMap()
        myFix.value = null
        db.points().clear()
        db.messages().clear()
        db.receipts().clear()
        NotificationManagerCompat.from(ctx).cancelAll()
        TrackingService.stop(ctx)
        SyncWorker.cancel(ctx)
    }

    /** Persists the user's tracking choice and publishes it. */
    fun setTrackingWanted(on: Boolean) {
        prefs.trackingEnabled = on          // persisted: survives process death
        trackingWanted.value = on
    }

    /**
     * Shares the monitor with acknowledgeSharing, so a toggle and its acknowledgement never
     * interleave.
     */
    @Synchronized
    fun requestSharing(on: Boolean) {
        if (!loggedIn) return
        prefs.pendingSharing = on
        pendingSharing.value = on
        kick()
    }

    fun setBackgroundTracking(on: Boolean) {
        prefs.backgroundTracking = on
        backgroundTracking.value = on
    }

    fun setAccent(value: String) {
        prefs.accent = value
        accent.value = value
    }

    @Synchronized
    private fun acknowledgeSharing(sent: Boolean) {
        // Example: true is sent, then the user toggles to false. acknowledgeSharing(true) sees
        // false and keeps the pending value for the next send.
        if (pendingSharing.value == sent) {        // same generation — else a new toggle won
            prefs.pendingSharing = null
            pendingSharing.value = null
        }
    }

    @Synchronized
    fun start() {
        if (!loggedIn) return
        // A second start call skips this block and only reschedules, reconnects and refreshes.
        if (!started) {
            started = true
            registerNetworkCallback()
            startFlushLoop()
            startHeartbeat()
        }
        SyncWorker.schedule(ctx)
        wanted = true
        // A socket silent past the stale period is likely dead: cancel it and open a fresh one.
        val cur = ws
        // Example: last receive 35 s ago, over 30 s, so the old socket is cancelled before
        // openSocket.
        if (cur != null && System.currentTimeMillis() - lastRx > SOCKET_STALE_MS) cur.cancel()
        openSocket()
        scope.launch { refreshAll() }
    }

    private fun registerNetworkCallback() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                hasNetwork.value = true
                reconnectBackoff = 1000L     // don't wait out a long backoff after network returns
                // Only reconnects while start has asked for a socket.
                if (wanted) {
                    ws?.cancel()             // the old socket likely belongs to the lost network
                    scope.launch { onNetworkAvailable() }
                    scope.launch { refreshAll() }
                    kick()
                }
            }
            // Only records the loss. Reconnecting waits for onAvailable.
            override fun onLost(network: Network) { hasNetwork.value = false }
        })
    }

    // ---- push socket ----

    /** Open the push channel if it is wanted, the user is logged in and
     *  no socket is open yet. */
    @Synchronized
    private fun openSocket() {
        if (!wanted || !loggedIn || ws != null) return
        // Seeding lastRx here stops the heartbeat from treating a newly opened socket as stale
        // because of an old timestamp.
        lastRx = System.currentTimeMillis()
        ws =
            api.openSocket(
                object : WebSocketListener() {
                    override fun onOpen(
                        webSocket: WebSocket,
                        response: Response,
                    ) {
                        connected.value = true
                        reconnectBackoff = 1000L
                        lastRx = System.currentTimeMillis()
                        // Asks for a watch again after a reconnect, because the map loop only
                        // sends one on its 20-second tick.
                        if (mapVisible.value) webSocket.send("watch")
                        // Clears the error, catches up on messages and reloads friends and positions, so
                        // events missed while disconnected are caught up.
                        scope.launch {
                            syncError.value = null
                            onSocketOpen()
                        }
                    }

                    override fun onMessage(
                        webSocket: WebSocket,
                        text: String,
                    ) {
                        lastRx = System.currentTimeMillis()
                        // The heartbeat reply is not an event.
                        if (text == "pong") return
                        // Frames that fail to decode are dropped silently. Handling runs in the
                        // scope, so suspending work does not hold the listener thread.
                        runCatching {
                            appJson.decodeFromString(WsEvent.serializer(), text)
                        }.onSuccess { ev ->
                            scope.launch { onSocketMessage(ev) }
                        }
                    }

                    override fun onClosed(
                        webSocket: WebSocket,
                        code: Int,
                        reason: String,
                    ) {
                        lost(webSocket)
                    }

                    override fun onFailure(
                        webSocket: WebSocket,
                        t: Throwable,
                        response: Response?,
                    ) {
                        // A 401 reply starts the logout path, and lost still runs for this socket
                        // afterwards.
                        if (response?.code == 401) scope.launch { onSocketFailure() }
                        lost(webSocket)
                    }
                },
            )
    }

    @Synchronized
    private fun lost(socket: WebSocket) {
        // Only the socket that is still current may schedule a reconnect;
        // a cancelled predecessor reports its failure asynchronously and
        // must not steal the retry.
        if (ws !== socket) return
        ws = null
        connected.value = false
        if (!wanted) return
        // The wait is read before doubling, so the first retry waits 1000 ms and the next one 2000
        // ms.
        val wait = reconnectBackoff
        reconnectBackoff = (reconnectBackoff * 2).coerceAtMost(30_000L)
        // openSocket checks again that the socket is still wanted, since stopSocket or logout may
        // have run in the meantime, and returns early if another socket already exists.
        scope.launch { reopenSocketAfter(wait) }
    }

    /** Closes the socket for good; no reconnect follows. */
    @Synchronized
    private fun stopSocket() {
        wanted = false
        // ws is cleared before the cancel callback arrives, so lost sees a different socket and
        // schedules no reconnect.
        ws?.cancel()
        ws = null
        connected.value = false
    }

    private fun startHeartbeat() {
        scope.launch {
            while (true) {
                delay(15_000)
                val socket = ws ?: continue
                // Checked every 15 s against a 40 s silence limit, so a dead peer is noticed
                // between 40 and 55 s after its last frame.
                if (System.currentTimeMillis() - lastRx > 40_000) {
                    // Cancel reports onFailure, which runs the reconnect;
                    // without it a silent peer would hold the watch forever.
                    socket.cancel()
                } else {
                    socket.send("ping")
                }
            }
        }
    }

    private suspend fun onUnauthorized() {
        syncError.value = "Сессия истекла, войдите заново"
        logout()
    }

    private suspend fun onEvent(ev: WsEvent) {
        when (ev.type) {
            "message" ->
                ev.message?.let { msg ->
                    messageLock.withLock { handleIncoming(listOf(msg), notify = true) }
                }
            "receipt" ->
                ev.message?.let { msg ->
                    messageLock.withLock { applyReceipts(listOf(msg)) }
                }
            "location" ->
                ev.point?.let { onPoint(it) }
            "sharing" -> refreshLatest()
            "friends" -> refreshFriends()
            "watch" -> onWatched()
        }
    }


    /** Live while the map is open or a watch is still running. */
    private fun updateLive() {
        liveDemand.value = mapVisible.value || System.currentTimeMillis() < watchedUntil
    }

    @Synchronized
    private fun onWatched() {
        // Each watch event resets the window to 50 s from now rather than adding to the time left.
        watchedUntil = System.currentTimeMillis() + 50_000
        updateLive()
        watchExpiry?.cancel()
        watchExpiry =
            scope.launch {
                // Waits 500 ms past the deadline so the strict comparison in updateLive sees the
                // window as expired. Cancelling the previous job means only the latest watch ends
                // it.
                delay(50_500)
                updateLive()
            }
    }

    /** While the map is shown, asks for a watch and refreshes positions
     *  every 20 seconds. */
    @Synchronized
    fun setMapVisible(visible: Boolean) {
        // A repeated call with the same value returns here, so the polling loop is not restarted.
        if (mapVisible.value == visible) return
        mapVisible.value = visible
        updateLive()
        mapJob?.cancel()
        mapJob = null
        if (visible) {
            mapJob =
                scope.launch {
                    while (true) {
                        ws?.send("watch")
                        // A failed refresh is swallowed so the loop keeps running until the map is
                        // hidden.
                        runCatching { refreshLatest() }
                        delay(20_000)
                    }
                }
        }
    }

    /** An event wins by timestamp, not by arrival. */
    @Synchronized
    private fun onPoint(p: PointDto) {
        val current = latest.value[p.userId]
        // For example, when the stored point has ts 100, a point with ts 90 or 100 is dropped,
        // while one with ts 110 replaces it and is added to the trail.
        if (current != null && current.ts >= p.ts) return
        // Builds a new map so the flow's collectors receive a new value.
        latest.value = latest.value + (p.userId to p)
        appendTrail(p.userId, p)
    }

    // ---- friends, positions, points of interest ----

    @Synchronized
    private fun appendTrail(uid: Long, p: PointDto) {
        // A point at ts 1,000,000 keeps trail points from ts 400,000 onward; older ones are
        // dropped before the last 80 are taken.
        val cutoff = p.ts - 10 * 60_000L
        val cur = trails.value[uid] ?: emptyList()
        trails.value = trails.value + (uid to ((cur + p).filter { it.ts >= cutoff }.takeLast(80)))
    }
    @Synchronized
    fun onOwnFix(f: LiveFix) {
        // Positions not newer than the current one are ignored, so an out-of-order update cannot
        // move the live position back.
        if (myFix.value != null && myFix.value!!.ts >= f.ts) return
        myFix.value = f
        // заодно — короткий хвост; пишем только при сдвиге от 3 м
        val last = trails.value[myId]?.lastOrNull()
        // A trail point is added only when the trail is empty or after moving at least 3 m from
        // the last trail point.
        if (last == null || Geo.distanceMeters(last.lat, last.lon, f.lat, f.lon) >= 3)
            appendTrail(myId, PointDto("fix${f.ts}", f.lat, f.lon, f.accuracy, f.speed, f.ts, myId))
    }

    suspend fun refreshAll() {
        // Each step is wrapped separately and its failure is swallowed, so a failed friend refresh
        // still lets the later refreshes and kick run.
        runCatching { refreshFriends() }
        runCatching { refreshLatest() }
        runCatching { catchUp() }
        kick()
    }

    suspend fun refreshFriends() {
        val prev = friends.value
        val fresh = api.friends()
        friends.value = fresh
        prefs.friends = fresh
        // Новые входящие заявки (кого не было раньше) — уведомляем, только если прежний кеш непустой,
        // и только про НОВЫХ.
        val oldIn = prev.incoming.map { it.id }.toSet()
        // An entirely empty previous cache, such as before any successful load, sends no
        // notifications.
        if (prev.friends.isNotEmpty() || prev.incoming.isNotEmpty() || prev.outgoing.isNotEmpty()) {
            fresh.incoming.filter { it.id !in oldIn }.forEach { Notifier.friendRequest(ctx, it.user.name) }
        }
    }

    suspend fun refreshLatest() {
        mergeLatest(api.latest().points)
    }

    /** Подмешиваем свежие точки в «автоматические» маркеры и след. Опоздавший старый ответ не
     *  затирает более новый. */
    @Synchronized
    private fun mergeLatest(points: List<PointDto>) {
        val cur = latest.value
        val next = points.associateBy { it.userId }.toMutableMap()
        next.entries.toList().forEach { (uid, p) ->
            val have = cur[uid]
            // A stored point newer than the incoming one wins; only a strictly newer incoming
            // point is appended to the trail, so an equal timestamp adds nothing.
            if (have != null && have.ts > p.ts) next[uid] = have   // опоздавший старый ответ
            else if (have == null || have.ts < p.ts) appendTrail(uid, p) // добавить только НОВЫЙ фикс в хвост
        }
        val meNow = cur[myId]
        // The own entry is kept from the previous map when the response lacks it or carries an
        // older one.
        if (meNow != null && (next[myId]?.ts ?: 0L) < meNow.ts) next[myId] = meNow
        latest.value = next
    }

    /** Метки одной ячейки ПОИ (null — не загрузилась). Кэш ячейки + отдельный бэк-офф 10 с после
     *  ошибки именно этой ячейки. */
    suspend fun poiCell(cx: Int, cy: Int): List<PoiDto>? {
        val key = "${cx}_$cy"
        poiCache[key]?.let { return it }
        val now = System.currentTimeMillis()
        // A failure at t=50,000 makes calls before t=60,000 return null without a request.
        if (now - (poiFailedAt[key] ?: 0L) < 10_000) return null
        return try {
            val r = api.pois(cx, cy).pois
            poiCache[key] = r
            r
        } catch (e: Exception) {
            // Cancellation is rethrown so it is not recorded as a failed cell and does not start a
            // backoff.
            if (e is CancellationException) throw e
            Log.w("Poi", "ячейка $key не загрузилась", e)
            poiFailedAt[key] = System.currentTimeMillis()
            null
        }
    }

    suspend fun history(userId: Long, from: Long, to: Long): List<PointDto> {
        val net = runCatching { api.history(userId, from, to).points }
        // For other users a network failure is thrown to the caller; for own history it falls back
        // to local rows only.
        if (userId != myId) return net.getOrThrow()   // чужую историю берём только с сервера
        // Своя — сервер + локальная база. Дедуп по id.
        val local = db.points().range(from, to).map { PointDto(it.id, it.lat, it.lon, it.accuracy, it.speed, it.ts, myId) }
        // Network points come first, so on a duplicate id the server copy is kept.
        return (net.getOrNull() ?: emptyList()).plus(local)
            .distinctBy { it.id }
            .sortedBy { it.ts }
    }

    // ---- profile, own points, catch-up ----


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

    // ---- messages ----


    /** Пачка новых сообщений записывается в одной транзакции. */
    private suspend fun handleIncoming(list: List<MessageDto>, notify: Boolean) {
        val dao = db.messages()
        val newly = ArrayList<MessageEntity>()
        db.withTransaction {
            // в newly попадают только впервые полученные от других строки
            handleIncomingBlock(list, dao, newly)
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
                db.messages().upsert(m.toEntity(myId, db.messages().get(m.id)))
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
                localPath = file.absolutePath, fileName = name,
                mime = mime, fileSize = file.length(),
                durationMs = durationMs, waveform = waveform,
            )
        )
    }

    /**
     * Each pending row gets a random UUID id and the current time.
     */
    private fun newPending(peer: Long, type: String) = MessageEntity(
        UUID.randomUUID().toString(), peer, 0L,
        myId, peer, type, null, null, null, null, System.currentTimeMillis(),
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

    // ---- чтение ----

    suspend fun markRead(peer: Long, visible: Set<String>) = messageLock.withLock {
        // Only unread ids in the visible set are marked; if none remain, it returns before
        // clearing notifications or writing.
        val ids = db.messages().unreadIds(peer, myId).filter { it in visible }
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

    private suspend fun flushMessages() {
        // Own messages the server has not taken yet; a failed one waits for retry.
        for (m in db.messages().undelivered(myId).filter { it.error == null }) {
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
                    kind = m.type,
                    mime = m.mime ?: "application/octet-stream",
                    name = m.fileName ?: file.name,
                    size = file.length(),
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
            db.messages().upsert(ack.toEntity(myId, db.messages().get(m.id)))
        }
    }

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
                        api.uploadChunk(attId, offset, size, buf)?.received ?: (before + n)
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

    /**
     * One background sync tick. Skips with no error when logged out and returns `true`.
     * Otherwise runs catch-up, friend refresh and flush in order and returns the flush
     * result; an I/O or API failure along the way yields `false`.
     */
    suspend fun backgroundSync(): Boolean {
        if (!loggedIn) return true // logged out — nothing to sync
        // If catchUp or refreshFriends throws, the later steps are skipped, so nothing is flushed
        // on that tick.
        return try {
            catchUp()
            refreshFriends()
            flushOnce()
        } catch (_: IOException) {
            false
        } catch (_: ApiException) {
            // Any other exception type is not caught here and reaches the caller.
            false
        }
    }

    // ---- flush: what is queued goes to the server ----

    /**
     * One pass over everything queued: own messages still unsent, read/delivered/listened
     * receipts, own points not yet sent and the pending sharing choice. Each part is tried even
     * when an earlier one failed; true only when all of them went through.
     */
    suspend fun flushOnce(): Boolean = flushLock.withLock {
        if (!loggedIn) return@withLock true
        var ok = true
        for (step in listOf<suspend () -> Unit>({ flushMessages() }, { flushReceipts() }, { flushPoints() }, { flushSharing() })) {
            try {
                step()
            } catch (_: IOException) {
                ok = false
            } catch (_: ApiException) {
                ok = false
            }
        }
        ok
    }

    /** Sends the receipt outbox, one call per kind, and drops what the server took. */
    private suspend fun flushReceipts() {
        for ((kind, rows) in db.receipts().all().groupBy { it.kind }) {
            val ids = rows.map { it.messageId }
            api.receipts(ids, kind)
            db.receipts().remove(ids, kind)
        }
    }

    /** Uploads unsent own points oldest first, marks the acknowledged ones and prunes old sent rows. */
    private suspend fun flushPoints() {
        while (true) {
            val batch = db.points().unsent(200)
            if (batch.isEmpty()) break
            val acked = api.postPoints(batch.map { PointDto(it.id, it.lat, it.lon, it.accuracy, it.speed, it.ts, myId) }).acked
            if (acked.isEmpty()) break
            db.points().markSent(acked)
        }
        db.points().pruneSent(System.currentTimeMillis() - (me.value?.historyDays ?: 30) * 86_400_000L)
    }

    /** Sends the latest sharing choice; a newer toggle made meanwhile stays pending. */
    private suspend fun flushSharing() {
        val on = pendingSharing.value ?: return
        updateMe(UpdateMeReq(sharing = on))
        acknowledgeSharing(on)
    }

    /**
     * Lida com bloco de mensagens recebidas:
     * - UPSERT imediato no DAO,
     * - coleta "novas recebidas" (para ACK),
     * - marca DELIVERED localmente e enfileira receipts DELIVERED (batch).
     */
    private suspend fun handleIncomingBlock(batch: List<MessageDto>, dao: MessageDao, newIncoming: ArrayList<MessageEntity>) {
        for (m in batch) {
            val existing = dao.get(m.id)
            val ent = m.toEntity(myId, existing)
            dao.upsert(ent)
            // Counts as new only when no row existed before this upsert and someone else sent it.
            if (existing == null && m.senderId != myId) newIncoming.add(ent)
        }
        if (newIncoming.isNotEmpty()) {
            // Takes every entry in newIncoming, including any added before this call, under one
            // timestamp.
            val ids = newIncoming.map { it.id }
            dao.markDelivered(ids, System.currentTimeMillis())
            for (mid in ids) db.receipts().add(ReceiptOut(mid, "delivered"))
        }
    }

    /**
     * Disparado pelo callback de rede quando a rede fica disponível.
     * Efeito: espera 300 ms e reabre o WebSocket.
     */
    private suspend fun onNetworkAvailable() {
        delay(300L)
        openSocket()
    }

    /**
     * Handler para falhas do WebSocket: chama onUnauthorized().
     */
    private suspend fun onSocketFailure() {
        onUnauthorized()
    }

    /**
     * Dispatcher de eventos recebidos pelo WebSocket.
     *
     * Erros de onEvent são capturados para nunca derrubar o listener.
     */
    private suspend fun onSocketMessage(evt: WsEvent) {
        runCatching { onEvent(evt) }
    }

    /**
     * Callback disparado quando o WebSocket conectou.
     *
     * Sequência (cada passo isolado, falhas são ignoradas):
     * 1) catchUp()
     * 2) refreshFriends()
     * 3) refreshLatest()
     * 4) kick()
     */
    private suspend fun onSocketOpen() {
        runCatching { catchUp() }
        runCatching { refreshFriends() }
        runCatching { refreshLatest() }
        kick()
    }

    /**
     * Reabre o socket após 'delayMs'.
     */
    private suspend fun reopenSocketAfter(delayMs: Long) {
        delay(delayMs)
        openSocket()
    }

    companion object {
        private const val CHUNK = 524288
        private const val MAP_POLL_MS = 20000L
        private const val SOCKET_DEAD_MS = 40000L
        private const val SOCKET_STALE_MS = 30000L
        private const val TRAIL_MAX = 80
        private const val TRAIL_MS = 600000L
        private const val WATCHED_FOR_MS = 50000L
    }
}

/**
 * The optional fields default to null or false. kotlinx.serialization omits default values by
 * default, so they are left out of the body unless set.
 */
@Serializable private data class SendMessageBody(
    val recipientId: Long, val id: String, val sentAt: Long,
    val text: String? = null, val mediaId: String? = null, val duration: Long? = null,
    val image: Boolean = false, val image2: Boolean = false, val replyTo: String? = null,
    val replyPreview: String? = null, val mentions: String? = null,
)
