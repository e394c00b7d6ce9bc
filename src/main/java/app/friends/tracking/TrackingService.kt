package app.friends.tracking

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import app.friends.Notifier
import app.friends.data.Geo
import app.friends.data.LiveFix
import app.friends.data.OwnPoint
import app.friends.repo
import app.friends.tracking.TrackingPolicy.Mode
import app.friends.tracking.TrackingPolicy.Sample

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Фоновый трекинг геолокации.
 *
 * Режим опроса переключается сам по скорости; решения о режиме и о записи точки
 * в трек принимает TrackingPolicy.
 */
class TrackingService : Service() {
    /**
     * The fused client is created on first use, so it exists only once a mode is applied or the
     * service is destroyed.
     */
    private val client by lazy { LocationServices.getFusedLocationProviderClient(this) }

    /** Последний принятый фикс, либо null до первого. */
    var lastFix: Sample? = null

    /** Последняя точка, записанная в БД (для решения о записи в трек). */
    var lastStored: Sample? = null

    /** Текущий режим опроса, либо null до первой настройки запроса. */
    var mode: Mode? = null

    /** wall-clock момента, когда текущий режим был нужен в последний раз. */
    private var neededAt: Long = 0

    /** Нужен ли «живой» режим — обновляется из Repo.liveDemand. */
    var live: Boolean = false
    /**
     * Holds the liveDemand collector so that onDestroy can cancel it.
     */
    private var liveJob: Job? = null

    /** Был ли сервис уже запущен (чтобы повторный onStartCommand не запускал корутины заново). */
    private var active: Boolean = false

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A result can carry several batched fixes; they pass through handle in list order, so
            // lastFix and lastStored move forward fix by fix.
            result.locations.forEach { handle(it) }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            // Для UI отличаем выключенную геолокацию от «телефон просто лежит на месте».
            this@TrackingService.repo.locationAvailable.value = availability.isLocationAvailable
        }
    }

    /**
     * Repeat start commands rerun the checks, the foreground call and repo.start(), but the
     * coroutines below are launched only once per instance because of the active flag.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val repo = this.repo
        try {
            // Made before running is set, so running never turns true for a start the system
            // rejected; made before the check below too, as a service started by
            // startForegroundService must enter the foreground even when it stops at once.
            startForeground(Notifier.TRACKING_ID, Notifier.tracking(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } catch (e: Exception) {
            // Система может отклонить запуск foreground-сервиса.
            Log.w(TAG, "startForeground отклонён", e)
            stopSelf(); return START_NOT_STICKY
        }
        // Пользователь не вошёл или трекинг больше не нужен — не запускаемся.
        if (!repo.loggedIn || !repo.trackingWanted.value) { stopSelf(); return START_NOT_STICKY }
        running.value = true
        // Запуск с extra share сразу включает шаринг.
        if (intent?.getBooleanExtra(EXTRA_SHARE, false) == true) repo.requestSharing(true)
        repo.start()
        if (!active) {
            active = true
            // Восстанавливаем последнюю записанную точку, чтобы после перезапуска сервиса
            // решение о записи в трек учитывало уже сохранённое.
            repo.scope.launch {
                // The latest saved point is loaded in the background into lastStored; any fix
                // stored before this completes can be overwritten by it.
                repo.db.points().last()?.let { lastStored = Sample(it.lat, it.lon, it.ts, it.accuracy, it.speed) }
            }
            // Следим за спросом на «живой» режим и перенастраиваем запрос.
            liveJob = repo.scope.launch(Dispatchers.Main) {
                // A StateFlow-style flow delivers its current value first, so this block also sets
                // up the first location request.
                repo.liveDemand.collect { nowLive ->
                    live = nowLive
                    // With no fix yet, modeFor gets a null speed.
                    val target = TrackingPolicy.modeFor(lastFix?.speed)
                    // Zero elapsed time is passed, and force is true only while mode is null, so
                    // the first emission always registers a request even if nextMode returns the
                    // current mode.
                    applyMode(TrackingPolicy.nextMode(mode ?: Mode.SLOW, target, live, 0L), force = mode == null)
                }
            }
        }
        return START_STICKY
    }

    /** Перенастраивает запрос FusedLocation под [m]. [force] — применить, даже если режим не сменился. */
    fun applyMode(m: Mode, force: Boolean = false) {
        // Skips re-registration when nothing changed, so neededAt is not reset either.
        if (!force && m == mode) return
        mode = m
        neededAt = System.currentTimeMillis()
        // For example, an intervalMs of 10000 gives a 5000 ms fastest rate and allows batching for
        // up to 10000 ms.
        val req = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, m.intervalMs)
            .setMinUpdateIntervalMillis(m.intervalMs / 2)
            // Разрешаем системе батчить фиксы не дольше интервала режима.
            .setMaxUpdateDelayMillis(m.intervalMs)
            // Не ждём точного фикса перед первым LocationResult.
            .setWaitForAccurateLocation(false)
            .build()
        // Registering again with the same callback replaces the previous request instead of adding
        // a second one.
        try { client.requestLocationUpdates(req, callback, Looper.getMainLooper()) }
        catch (e: SecurityException) {
            // Разрешение отозвали — выключаем трекинг и шаринг.
            repo.setTrackingWanted(false)
            repo.requestSharing(false)
            stopSelf()
        }
    }

    /**
     * Gets the fix time, rejects stale fixes, derives speed, publishes trusted fixes, adapts the
     * mode, then decides on storage.
     */
    private fun handle(loc: Location) {
        val now = System.currentTimeMillis()
        // Переводим elapsed-метку провайдера в wall-clock, чтобы проверить свежесть фикса.
        val fixTime = TrackingPolicy.fixWallTime(
            now, SystemClock.elapsedRealtimeNanos(), loc.elapsedRealtimeNanos)
        // A fix taken 150000 ms ago is dropped here and changes no state; one taken 90000 ms ago
        // goes on.
        if (now - fixTime > MAX_FIX_AGE_MS) return
        val accuracy = if (loc.hasAccuracy()) loc.accuracy else null
        // Скорость: заявленная провайдером, иначе — по расстоянию/времени от прошлого фикса.
        val speed = when {
            loc.hasSpeed() -> loc.speed
            lastFix != null -> {
                // Timestamps are in milliseconds, so dt is in seconds; 30 m between fixes 10000 ms
                // apart gives 3 m/s.
                val dt = (fixTime - lastFix!!.ts) / 1000f
                // A zero or negative dt, from equal or reordered timestamps, leaves speed null
                // rather than dividing by it.
                if (dt > 0f) Geo.distanceMeters(lastFix!!.lat, lastFix!!.lon, loc.latitude, loc.longitude).toFloat() / dt
                else null
            }
            else -> null
        }
        val sample = Sample(loc.latitude, loc.longitude, fixTime, accuracy, speed)
        lastFix = sample
        // Any fresh fix marks location as available, even one too coarse for the UI.
        repo.locationAvailable.value = true
        // В «где я» отдаём только фиксы с достаточной точностью (без заявленной точности — тоже).
        val trusted = (accuracy ?: 0f) <= MAX_UI_ACCURACY_M
        // A missing accuracy counts as 0 and passes; 600 m fails, 500 m passes.
        if (trusted)
            repo.onOwnFix(LiveFix(sample.lat, sample.lon, sample.accuracy, sample.speed,
                if (loc.hasBearing()) loc.bearing else null, fixTime))

        // neededAt обновляется, пока нужный режим не медленнее текущего;
        // nextMode решает по времени, прошедшему с этого момента.
        val current = mode ?: Mode.SLOW
        val needed = TrackingPolicy.modeFor(sample.speed)
        // Only when the needed mode has a higher ordinal than the current one does neededAt stay
        // put, so now - neededAt counts how long that has lasted.
        if (needed.ordinal <= current.ordinal) neededAt = now
        applyMode(TrackingPolicy.nextMode(current, needed, live, now - neededAt))

        // lastStored changes before the insert runs, so the next fix is compared with this sample
        // even if the write has not finished.
        if (TrackingPolicy.shouldStore(lastStored, sample, live)) {
            lastStored = sample
            repo.scope.launch {
                this@TrackingService.repo.addOwnPoint(OwnPoint(
                    UUID.randomUUID().toString(), sample.lat, sample.lon,
                    accuracy, sample.speed, sample.ts, false
                ))
            }
        }
    }

    /**
     * Binding is not offered; the service is controlled only through start and stop.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Stops fix delivery before the state reset below, so no late callback runs against a
        // cleared mode.
        client.removeLocationUpdates(callback)
        liveJob?.cancel()
        running.value = false
        // Сбрасываем [active]/[mode], чтобы следующий запуск заново настроил запрос.
        active = false
        mode = null
        // Resets the flag so a loss reported by the callback while running does not outlive the
        // service.
        repo.locationAvailable.value = true
        super.onDestroy()
    }

    companion object {
        /** Запущен ли сервис. */
        val running = MutableStateFlow(false)

        /** Максимальный возраст фикса, который ещё обрабатываем. */
        private const val MAX_FIX_AGE_MS = 120_000L

        /** Худшая точность фикса, который показываем в UI «где я». */
        private const val MAX_UI_ACCURACY_M = 500f

        private const val TAG = "Tracking"
        /** extra в Intent — запустить сразу с шарингом. */
        private const val EXTRA_SHARE = "share"

        /**
         * When not logged in, neither trackingWanted nor the service is touched.
         */
        fun start(ctx: Context, share: Boolean = false) {
            if (!ctx.repo.loggedIn) return
            ctx.repo.setTrackingWanted(true)
            // Система может отклонить запуск службы — тогда только пишем в лог.
            try {
                ctx.startForegroundService(Intent(ctx, TrackingService::class.java).putExtra(EXTRA_SHARE, share))
            } catch (e: Exception) { Log.w(TAG, "не удалось запустить службу", e) }
        }
        fun stop(ctx: Context) {
            // Снимаем желание пользователя, останавливаем службу и выключаем шаринг.
            ctx.repo.setTrackingWanted(false)
            // trackingWanted is cleared first, so a start command arriving later stops itself at
            // the check in onStartCommand.
            ctx.stopService(Intent(ctx, TrackingService::class.java))
            ctx.repo.requestSharing(false)
        }
    }
}
