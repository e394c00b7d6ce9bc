/*
 * Turns raw amplitude samples into a fixed set of BARS one-byte bars for a voice message, then
 * back again for display. build() takes the peak of each bucket and scales it against the global
 * peak. encode() and decode() move those bytes through base64. decode() resamples input of any
 * length to BARS values and falls back to a flat 40 when the input is missing or unreadable.
 */
package app.friends.voice

import android.util.Base64
import kotlin.math.max

/**
 * Waveform del mensaje de voz: [BARS] barras de un byte (8..255),
 * codificadas en base64 sin saltos de línea.
 */
object Waveform {
    const val BARS = 50

    /** amplitudes crudas (0..32767) → [BARS] picos normalizados. */
    fun build(levels: List<Int>): ByteArray {
        val bars = ByteArray(BARS)
        // With no samples, every bar gets the floor value 8.
        if (levels.isEmpty()) { bars.fill(8); return bars }
        // pico por bucket (max)
        val peaks = IntArray(BARS) { b ->
            val lo = (b.toLong() * levels.size / BARS).toInt()
            val hi = max(lo + 1, ((b + 1).toLong() * levels.size / BARS).toInt())
                .coerceAtMost(levels.size)
            var m = 0
            for (i in lo until hi) m = max(m, levels[i].coerceAtLeast(0))
            m
        }
        val top = peaks.max()
        for (i in 0 until BARS) {
            // escala lineal 8..255 en relación al pico global
            bars[i] = if (top == 0) 8 else
                (8L + peaks[i] * 247L / top).toInt().coerceIn(8, 255).toByte()
        }
        return bars
    }

    fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(b64url: String?): IntArray {
        if (b64url.isNullOrEmpty()) return IntArray(BARS) { 40 }
        val ok = try { Base64.decode(b64url, Base64.DEFAULT) } catch (_: Throwable) { null }

        // remuestrea a [BARS] valores 0..255
        val out = IntArray(BARS)
        return if (ok == null || ok.isEmpty()) IntArray(BARS) { 40 } else {
            val n = ok.size
            // The mask undoes signed bytes, so a stored 200 reads back as 200 rather than −56; for
            // example, with n=100, bar i reads byte 2i.
            for (i in 0 until BARS) out[i] = ok[(i * n / BARS).coerceAtMost(n - 1)].toInt() and 0xFF
            out
        }
    }
}
