/*
 * Records microphone audio into a fresh m4a file and hands back the finished file, its duration
 * and a waveform. start() first requests transient audio focus, then configures and starts a
 * MediaRecorder, and only then sets rec, file and startedAt; a non-null rec is the single
 * "recording" state. While recording, the UI polls level(), and each call appends a sample to
 * levels. stop() finalizes the file, discards it when unusable and builds the waveform from those
 * samples, while cancel() always deletes the file. Focus loss and the duration cap only invoke
 * onAutoStop, so the caller must still call stop() or cancel().
 */
package app.friends.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaRecorder
import app.friends.ui.Media
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Wrapper sobre MediaRecorder: AAC/m4a mono, 24 kHz, 32 kb/s.
 *
 * Audio focus: pedimos `AUDIOFOCUS_GAIN_TRANSIENT` al start y lo
 * liberamos en `stop()` / `cancel()`. Si se pierde el focus se avisa
 * por `onAutoStop`.
 */
class VoiceRecorder(
    private val ctx: Context,
    private val onAutoStop: () -> Unit,  // cap 10 min o interruption
) {
    private var rec: MediaRecorder? = null
    private var file: File? = null
    private var startedAt: Long = 0L
    /**
     * Filled only by level() calls, so the waveform's time resolution depends on how often the
     * caller polls; cleared on every start().
     */
    private val levels = ArrayList<Int>()  // muestras de amplitud
    private var focus: AudioFocusRequest? = null
    /**
     * Written from the focus listener, which can run on another thread; reset on each start().
     */
    @Volatile private var stoppedByFocus = false

    private val am: AudioManager = ctx.getSystemService(AudioManager::class.java)

    val isRecording: Boolean get() = rec != null
    fun elapsedMs(): Long = if (rec != null) System.currentTimeMillis() - startedAt else 0L
    /** Amplitud instantánea 0..1 para el medidor del bubble. */
    fun level(): Float {
        val r = rec ?: return 0f
        // MediaRecorder reports the peak since its previous read, so each call yields a fresh
        // sample in 0..32767; any failure counts as silence.
        val amp = try { r.maxAmplitude } catch (_: Throwable) { 0 }  // 0..32767
        levels.add(amp)
        // For example, 6000 gives 0.5, and anything from 12000 upward pins the meter at 1.
        return (amp / 12000f).coerceIn(0f, 1f)
    }

    @Throws(IOException::class)
    fun start() {
        // A second start() throws IllegalStateException and leaves the running recording
        // untouched.
        if (rec != null) error("already recording")
        val f = File(Media.outDir(ctx), "voice_${UUID.randomUUID()}.m4a")
        val attrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(attrs)
            .setOnAudioFocusChangeListener { change ->
                if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    change == AudioManager.AUDIOFOCUS_LOSS) {
                    // Only signals the caller; the recorder keeps running until stop() or cancel()
                    // is called.
                    stoppedByFocus = true
                    onAutoStop()
                }
            }
            .build()
        am.requestAudioFocus(request)
        focus = request

        stoppedByFocus = false
        levels.clear()
        val r = MediaRecorder(ctx)
        try {
            r.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1)
                setAudioSamplingRate(24000)
                setAudioEncodingBitRate(32000)
                // MAX_MS is 600000, which fits in an Int.
                setMaxDuration(MAX_MS.toInt())
                setOnInfoListener { _, what, _ ->
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        onAutoStop()
                    }
                }
                setOutputFile(f.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            // si falla la preparación se limpia todo antes de propagar
            r.release()
            abandonFocus()
            f.delete()
            throw e
        }
        // State is assigned only after a successful start, so a failed start leaves isRecording
        // false.
        rec = r
        file = f
        startedAt = System.currentTimeMillis()
    }

    /**
     * Para la grabación y devuelve el archivo + duración. null si la
     * grabación quedó < [MIN_MS], vacía o no se pudo cerrar (descartada).
     */
    fun stop(): RecordedVoice? {
        val r = rec ?: return null
        val f = file
        val dur = System.currentTimeMillis() - startedAt
        // Cleared first so isRecording turns false and a repeated stop() returns null, even if the
        // native stop throws below.
        rec = null; file = null
        var clean = false
        // MediaRecorder.stop throws a RuntimeException when no valid audio was written; clean then
        // stays false and the file is discarded.
        try { r.stop(); clean = true } catch (_: RuntimeException) { }
        r.release()
        abandonFocus()
        // For example, an 800 ms take is deleted because it is under MIN_MS (1000 ms).
        if (!clean || f == null || dur < MIN_MS || f.length() == 0L) {
            f?.delete()
            return null
        }
        // pico por bucket → [Waveform.BARS] barras en base64
        val wave = Waveform.encode(Waveform.build(levels))
        return RecordedVoice(f, dur, wave)
    }

    fun cancel() {
        // Fields are cleared before teardown, so any later stop() or cancel() finds nothing to
        // release.
        val r = rec; val f = file
        rec = null; file = null
        // Any Throwable is swallowed, because the file is deleted regardless of whether it was
        // finalized.
        try { r?.stop() } catch (_: Throwable) {}
        r?.release()
        abandonFocus()
        f?.delete()
    }

    /**
     * Shared by the failed-start, stop and cancel paths, and clearing focus makes repeated calls
     * do nothing.
     */
    private fun abandonFocus() {
        focus?.let { am.abandonAudioFocusRequest(it) }
        focus = null
    }

    companion object {
        const val MAX_MS = 10L * 60 * 1000
        const val MIN_MS = 1000L
    }
}
