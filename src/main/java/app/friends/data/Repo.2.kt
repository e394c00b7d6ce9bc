/*
 * Keeps a push socket to the server open and copies its events into shared state flows: connection
 * status, sync errors, latest friend positions and whether live location is in demand. Socket
 * callbacks arrive on the client's threads and hand decoded events to the coroutine scope, where
 * onEvent sends them to the message, receipt, location and refresh handlers. The instance monitor
 * guards socket state. While wanted stays true, lost schedules reconnects with a doubling backoff,
 * and stopSocket ends them. Live demand is true while the map is visible or a timed watch window,
 * extended by incoming watch events, is still running.
 */
package app.friends.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The flows and the mutex are passed in, so other holders of the same instances see every update,
 * and message handling can share the lock with them.
 */
class Repo(
    private val api: Api,
    val scope: CoroutineScope,
    private val latest: MutableStateFlow<Map<Long, PointDto>>,
    val connected: MutableStateFlow<Boolean>,
    private val syncError: MutableStateFlow<String?>,
    val mapVisible: MutableStateFlow<Boolean>,
    private val liveDemand: MutableStateFlow<Boolean>,
    private val messageLock: Mutex,
) {
    private var ws: WebSocket? = null

    /** Whether the socket should stay open; reconnects until stopped. */
    @Volatile
    private var wanted = false
    /**
     * Doubles on each loss and is capped at 30 s: 1000, 2000, 4000, 8000, 16000, then 30000
     * instead of 32000. A successful open resets it to 1000.
     */
    private var reconnectBackoff = 1000L
    private var mapJob: Job? = null

    /** Last moment anything arrived from the server, any frame counts. */
    @Volatile
    private var lastRx = 0L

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
                        // Clears the error and reloads friends and positions, so events missed
                        // while disconnected are caught up.
                        scope.launch {
                            syncError.value = null
                            refreshFriends()
                            refreshLatest()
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
                            scope.launch { onEvent(ev) }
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
                        if (response?.code == 401) scope.launch { onUnauthorized() }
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
        scope.launch {
            delay(wait)
            // Rechecked after the delay because stopSocket or logout may have run in the meantime.
            // openSocket also returns early if another socket already exists.
            if (wanted && loggedIn) openSocket()
        }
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

    /** Until when a watcher keeps live demand on. */
    @Volatile
    private var watchedUntil = 0L
    private var watchExpiry: Job? = null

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

    companion object
}
