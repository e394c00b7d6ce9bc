/*
 * Decides how often to sample location and which fixes become stored points. modeFor maps a
 * reported speed to a sampling mode, and nextMode adds hysteresis so that speeding up applies at
 * once but slowing down waits for sustained calm. fixWallTime turns a fix's monotonic timestamp
 * into wall time. shouldStore runs a fix through ordering, heartbeat, accuracy, teleport and
 * distance checks in that order, against the caller's last stored Sample.
 */
package app.friends.tracking

import app.friends.data.Geo

/** Pure, platform-free tracking decision logic. Kept out of the service so it's unit-tested. */
object TrackingPolicy {
    /** Sampling modes, fastest -> slowest. Ordinal increases == slower. */
    enum class Mode(val intervalMs: Long, val minDistanceM: Double) {
        LIVE(2_000, 4.0),
        MOVING(4_000, 8.0),
        SLOW(10_000, 10.0),
        STILL(30_000, 20.0)
    }

    /**
     * LIVE is never chosen here. For example, 1.2 m/s gives SLOW and 0.3 m/s gives STILL.
     */
    fun modeFor(speedMps: Float?): Mode = when {
        speedMps == null -> Mode.SLOW          // no speed info: assume moderate
        speedMps >= 2f -> Mode.MOVING            // ~7 km/h and above
        speedMps >= 0.5f -> Mode.SLOW
        else -> Mode.STILL
    }

    const val DOWNGRADE_AFTER_MS = 45_000L

    /**
     * Mode for the next fix. Upgrades (faster mode needed) are immediate; downgrades
     * are held back until the calm has lasted [DOWNGRADE_AFTER_MS]. Leaving LIVE
     * switches straight to the speed-based mode.
     */
    fun nextMode(current: Mode, bySpeed: Mode, live: Boolean, msSinceNeeded: Long): Mode {
        // The live flag overrides every other input, including the hold-back timer.
        if (live) return Mode.LIVE
        if (current == Mode.LIVE) return bySpeed
        // For example, current STILL and bySpeed MOVING switches to MOVING at once. Current MOVING
        // and bySpeed STILL at msSinceNeeded 30_000 stays MOVING until 45_000.
        return if (bySpeed.ordinal <= current.ordinal) bySpeed  // needs more (or equal) speed -> upgrade now
        else if (msSinceNeeded >= DOWNGRADE_AFTER_MS) bySpeed   // sustained calm -> downgrade
        else current
    }

    /** A point is always stored once this much time has passed since the last one. */
    const val HEARTBEAT_MS = 5 * 60_000L

    /** Never trust a fix with accuracy worse than this (meters). */
    const val MAX_ACCURACY_M = 150f

    /** Discard cached/buffered fixes older than this (wall time). */
    const val MAX_FIX_AGE_MS = 2 * 60_000L

    /**
     * Wall-clock capture time of a fix: the current wall time minus how long ago the fix
     * was taken, measured on the monotonic clock. Clamps so it can never be in the future.
     */
    fun fixWallTime(nowWallMs: Long, nowElapsedNs: Long, fixElapsedNs: Long): Long {
        // For example, a gap of 3_500_000_000 ns gives 3500 ms, so the fix is dated 3.5 s before
        // nowWallMs. A negative gap clamps to 0.
        val delayMs = ((nowElapsedNs - fixElapsedNs) / 1_000_000L).coerceAtLeast(0)
        return nowWallMs - delayMs
    }

    /** Reject teleports / noise: implied speed above this between two fixes is a glitch. */
    const val MAX_PLAUSIBLE_SPEED_MPS = 90.0 // ~324 km/h

    /** Only apply the plausible-speed check when the previous point is recent (milliseconds). */
    const val OUTLIER_WINDOW_MS = 60_000L

    /** A location fix as considered by the should-store decision. */
    data class Sample(val lat: Double, val lon: Double, val ts: Long, val accuracy: Float?, val speed: Float?)

    /**
     * Centralized "should this fix become a stored point?" decision. Rejects
     * out-of-order timestamps, poor accuracy, implausible teleports, and applies the
     * distance/heartbeat gate. [live] applies the LIVE mode's distance gate.
     */
    fun shouldStore(last: Sample?, new: Sample, live: Boolean = false): Boolean {
        if (last == null) return true
        if (new.ts <= last.ts) return false                     // duplicate / out-of-order
        val elapsed = new.ts - last.ts
        /**
         * The heartbeat runs before the accuracy and distance checks, so after five minutes even
         * an inaccurate or stationary fix is stored.
         */
        if (elapsed >= HEARTBEAT_MS) return true                // heartbeat: always write
        if ((new.accuracy ?: 0f) > MAX_ACCURACY_M) return false // poor accuracy
        val dist = Geo.distanceMeters(last.lat, last.lon, new.lat, new.lon)
        if (elapsed < OUTLIER_WINDOW_MS) {
            // Each fix's accuracy radius is subtracted before speed is computed, and a null
            // accuracy counts as 0. For example, 1000 m with accuracies 50 and 30 over 10_000 ms
            // gives 92 m/s, which is rejected.
            val speed = ((dist - ((new.accuracy ?: 0f) + (last.accuracy ?: 0f))).coerceAtLeast(0.0))
                .let { it / (elapsed / 1000.0) }
            if (speed > MAX_PLAUSIBLE_SPEED_MPS) return false    // implausible teleport
        }
        val mode = if (live) Mode.LIVE else modeFor(new.speed)
        /**
         * For example, with new.speed 0.3 the STILL gate needs at least 20 m of movement.
         */
        return dist >= mode.minDistanceM                         // movement gate
    }
}
