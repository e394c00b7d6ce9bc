/*
 * Plays one voice note at a time through a single MediaPlayer and publishes its id, playing flag,
 * position and speed through a StateFlow. toggle either pauses or resumes the current note, or
 * starts another through play. play tears down the previous player, fetches the file on IO,
 * prepares it, takes audio focus, then starts a 100 ms ticker. On completion it asks the queue
 * source for the next note and chains playback. stopInternal is the one teardown path, and the
 * speed choice survives it.
 */
package app.friends.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams

import app.friends.data.MessageEntity
import app.friends.data.Repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Plays voice notes through a single MediaPlayer.
 */
class VoicePlayer(private val ctx: Context, private val repo: Repo) {
    data class State(
        val id: String? = null,
        val playing: Boolean = false,
        val posMs: Int = 0,
        val speed: Float = 1f,
    )

    val state = MutableStateFlow(State())
    private val scope = CoroutineScope(Dispatchers.Main)
    private val am = ctx.getSystemService(AudioManager::class.java)
    private var mp: MediaPlayer? = null
    private var focus: AudioFocusRequest? = null
    private var ticker: Job? = null
    private var playJob: Job? = null

    /** Consecutive-playback source. */
    private var queueSource: (() -> List<MessageEntity>)? = null
    /** Set once the listened receipt is sent or not needed for the current note. */
    private var listenedMarked = false

    /**
     * Same id means pause or resume the existing player without restarting it; any other note
     * replaces the queue source and plays from the start.
     */
    fun toggle(m: MessageEntity, messages: () -> List<MessageEntity>) {
        if (state.value.id == m.id) {
            val p = mp ?: return
            if (p.isPlaying) { p.pause(); pushState(false) }
            else { requestFocus(); p.start(); pushState(true) }
            return
        }
        queueSource = messages
        playJob?.cancel()
        playJob = scope.launch { play(m) }
    }

    private suspend fun play(m: MessageEntity) {
        // Releasing first resets state and abandons focus, so a failed fetch or prepare below
        // leaves the player idle with nothing selected.
        release()
        // Voice note and round video never play at the same time.
        repo.videoNotes.release()
        val file = runCatching { withContext(Dispatchers.IO) { repo.ensureLocal(m) } }.getOrNull() ?: return
        val speed = state.value.speed
        val p = MediaPlayer()
        try {
            p.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            p.setDataSource(file.absolutePath)
            p.prepare()
        } catch (_: Exception) { p.release(); return }
        mp = p
        val me = repo.me.value
        // Own notes and notes already listened need no receipt, so the flag starts true and the
        // ticker never sends one for them.
        listenedMarked = (me != null && m.senderId == me.id) || m.listenedAt != null
        applySpeed(p, speed)
        requestFocus()
        p.start()
        state.value = State(m.id, true, 0, speed)

        p.setOnCompletionListener {
            // The next note is computed before teardown, using the current note's id and the local
            // user id, with 0 when nobody is signed in.
            val next = queueSource?.invoke()
                ?.let { list -> PlaybackQueue.next(list, m.id, repo.me.value?.id ?: 0L) }
            stopInternal()
            next?.let { n -> playJob?.cancel(); playJob = scope.launch { play(n) } }   // continuous play through the queue
        }

        // Ticker publishes the position every 100 ms and stops once mp is cleared by stopInternal.
        ticker = scope.launch {
            while (isActive) {
                delay(100)
                val cur = mp ?: break
                val pos = runCatching { cur.currentPosition }.getOrDefault(0)
                // Launch the listened receipt instead of blocking the 100 ms tick.
                if (!listenedMarked && pos >= 1_000) {
                    // Setting the flag before launching keeps later ticks from sending the receipt
                    // a second time.
                    listenedMarked = true
                    launch(Dispatchers.IO) { repo.markListened(m.id) }
                }
                state.value = state.value.copy(posMs = pos)
            }
        }
    }

    fun seek(fraction: Float, durationMs: Long) {
        val p = mp ?: return
        // The fraction is clamped before scaling, e.g. 0.25 of 8000 ms seeks to 2000, and 1.4
        // clamps to 1 and seeks to 8000.
        p.seekTo((fraction.coerceIn(0f, 1f) * durationMs).toInt())
        state.value = state.value.copy(posMs = p.currentPosition)
    }

    fun cycleSpeed() {
        // Cycles 1 → 1.5 → 2 → 1, and any other stored value falls back to 1.
        val next = when (state.value.speed) { 1f -> 1.5f; 1.5f -> 2f; else -> 1f }
        mp?.let { applySpeed(it, next) }
        state.value = state.value.copy(speed = next)
    }

    private fun applySpeed(p: MediaPlayer, speed: Float) {
        runCatching {
            val playing = p.isPlaying
            // Setting a nonzero speed on a paused MediaPlayer starts playback, so the next line
            // pauses it again to keep the paused state.
            p.playbackParams = PlaybackParams().setSpeed(speed)
            if (!playing) p.pause()
        }
    }

    private fun requestFocus() {
        // Focus is requested once per note and held until stopInternal abandons it.
        if (focus != null) return
        val req = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setOnAudioFocusChangeListener { change ->
                if (change < 0) scope.launch {
                    // Negative focus changes are losses, so playback pauses but the player stays
                    // loaded and can be resumed.
                    mp?.takeIf { it.isPlaying }?.let { it.pause(); pushState(false) }
                }
            }
            .build()
        am.requestAudioFocus(req)
        focus = req
    }

    private fun pushState(playing: Boolean) { state.value = state.value.copy(playing = playing) }

    private fun stopInternal() {
        ticker?.cancel()
        mp?.release(); mp = null
        focus?.let { am.abandonAudioFocusRequest(it) }; focus = null
        // Resets every field to its default except speed, so the next note keeps the chosen rate.
        state.value = State(speed = state.value.speed)
    }

    fun release() { stopInternal() }
}
