/*
 * Keeps the app's shared friend and location state in state flows and fills it from the network,
 * the local database and the device's own positions. onOwnFix and mergeLatest both feed
 * appendTrail, which keeps each user's trail to the last ten minutes and at most 80 points. All
 * three share the instance lock, so their read-modify-write of trails cannot interleave.
 * refreshAll runs the friend, latest-point and catch-up refreshes in order, then calls kick. POI
 * cells are cached per key, and each cell has its own failure time.
 */
package app.friends.data

import android.content.Context
import android.util.Log
import app.friends.Notifier
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

data class LiveFix(val lat: Double, val lon: Double, val ts: Long, val accuracy: Float, val speed: Float)

class Repo(appContext: Context) {
    val ctx: Context = appContext.applicationContext
    val prefs = Prefs(ctx)
    private val api = Api(prefs)
    val db: AppDb = AppDb.get(ctx)

    // --- общее состояние ---
    val friends = MutableStateFlow(prefs.cachedFriends())
    val latest = MutableStateFlow<Map<Long, PointDto>>(emptyMap())
    // Живая собственная позиция — обновляется при каждом фиксе.
    val myFix = MutableStateFlow<LiveFix?>(null)
    // Короткий след каждого (в т.ч. себя): последние 10 минут, не больше 80 точек. id "fix…" — несохранённый хвост.
    val trails = MutableStateFlow<Map<Long, List<PointDto>>>(emptyMap())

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
    // Кэш интернет-меток (ПОИ): "cx_cy" -> список. poiFailedAt — когда последняя попытка ЭТОЙ ячейки
    // упала: бэк-офф по ячейке.
    val poiCache = ConcurrentHashMap<String, List<PoiDto>>()
    private val poiFailedAt = ConcurrentHashMap<String, Long>()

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
        prefs.setFriends(fresh)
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

    companion object
}
