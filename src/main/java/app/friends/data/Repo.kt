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
import androidx.core.app.NotificationManagerCompat
import app.friends.sync.SyncWorker
import app.friends.tracking.TrackingService
import app.friends.voice.VideoNotePlayer
import app.friends.voice.VoicePlayer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.Serializable
import okhttp3.WebSocket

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
        }.sortedWith(compareByDescending<ChatRow> { it.last?.sentAt ?: 0L }.thenBy { it.friend.id })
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
                    scope.launch { refreshAll() }
                    kick()
                }
            }
            // Only records the loss. Reconnecting waits for onAvailable.
            override fun onLost(network: Network) { hasNetwork.value = false }
        })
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
 * last is null for a friend with no messages yet.
 */
data class ChatRow(val friend: UserDto, val last: MessageEntity?, val unread: Int)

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
