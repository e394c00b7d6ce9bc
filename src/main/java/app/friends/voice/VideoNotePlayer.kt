/*
 * Plays one video note at a time through ExoPlayer and publishes its progress in a state flow.
 * toggle either pauses or resumes the current note, or releases everything and launches a load
 * coroutine. play fetches the file on the IO dispatcher, builds the player and starts a 50 ms
 * ticker that updates the position and marks the note listened. A view can be attached before or
 * after the player exists, because both attach and play connect it. release is the single teardown
 * path, used by toggle, by playback end and by errors.
 */
package app.friends.voice

import android.content.Context
import android.net.Uri
import android.view.TextureView
import android.widget.Toast
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import app.friends.data.MessageEntity
import app.friends.data.Repo
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Проигрыватель видеозаметок: одновременно играет только одна заметка.
 * Рендер идёт в [TextureView], который подключается через [attach] и
 * отключается через [detach]. Вызов [toggle] для другого сообщения
 * освобождает ресурсы предыдущего.
 */
class VideoNotePlayer(
    private val ctx: Context,
    private val repo: Repo,
) {
    /**
     * Snapshot for the UI; the all-default value means idle, and videoW/videoH stay zero until the
     * player reports a size.
     */
    data class State(
        val id: String? = null,
        val playing: Boolean = false,
        val loading: Boolean = false,
        val posMs: Long = 0L,
        val videoW: Int = 0,
        val videoH: Int = 0,
    )

    private val state_ = MutableStateFlow(State())
    val state = state_

    /**
     * Player calls and field changes all run on this main-thread scope; only the file fetch and
     * markListened go to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var player: ExoPlayer? = null
    private var surface: TextureView? = null
    private var ticker: Job? = null
    private var loadJob: Job? = null
    /**
     * True once the note needs no marking: it is the user's own message, was already listened, or
     * has played one second.
     */
    private var listenedMarked = false

    fun toggle(m: MessageEntity) {
        val cur = state_.value
        // Same note: pause or resume; while still loading, player is null and the tap is ignored.
        if (cur.id == m.id) {
            val p = player ?: return
            if (p.isPlaying) p.pause() else p.play()
        } else {
            // Different note: the old load and player are dropped before the new load starts.
            release()
            loadJob = scope.launch { play(m) }
        }
    }

    private suspend fun play(m: MessageEntity) {
        // Останавливаем плеер репозитория перед запуском видео.
        repo.player.release()
        state_.value = State(id = m.id, loading = true)
        val file: File? = try {
            withContext(Dispatchers.IO) { repo.ensureLocal(m) }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            Toast.makeText(ctx, "Не удалось загрузить видео", Toast.LENGTH_SHORT).show()
            null
        }
        if (file == null) {
            state_.value = State()
            return
        }

        val p = ExoPlayer.Builder(ctx).build()
        p.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .build(),
            /* handleAudioFocus = */ true,
        )
        p.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        p.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Any play or pause change also clears loading.
                state_.value = state_.value.copy(playing = isPlaying, loading = false)
            }
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                state_.value = state_.value.copy(
                    videoW = videoSize.width,
                    videoH = videoSize.height,
                )
            }
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Ending or failing resets state to idle through release.
                if (playbackState == Player.STATE_ENDED) release()
            }
            override fun onPlayerError(error: PlaybackException) { release() }
        })
        // A view attached while the file was loading is connected here.
        surface?.let { p.setVideoTextureView(it) }
        player = p

        val meId = repo.me.value?.id
        // A note sent by me, or with listenedAt set, starts as true and is never marked.
        listenedMarked = m.senderId == meId || m.listenedAt != null
        p.prepare()
        p.play()
        ticker = scope.launch {
            while (isActive) {
                delay(50)
                // The loop stops once release clears the player.
                val pp = player ?: break
                val pos = pp.currentPosition
                // The flag is set before launching, so markListened runs once per play, on the
                // first tick at or past 1000 ms.
                if (!listenedMarked && pos >= 1000L) {
                    listenedMarked = true
                    launch(Dispatchers.IO) { repo.markListened(m.id) }
                }
                state_.value = state_.value.copy(posMs = pos)
            }
        }
    }

    fun attach(view: TextureView) {
        surface = view
        player?.setVideoTextureView(view)
    }

    fun detach(view: TextureView) {
        // Only the current view is cleared, so a late detach of an old view cannot unhook a newer
        // one.
        if (surface === view) {
            surface = null
            player?.clearVideoTextureView(view)
        }
    }

    fun release() {
        // Cancelling the load first stops its coroutine at its suspension point, before it can
        // build a player.
        loadJob?.cancel(); loadJob = null
        ticker?.cancel(); ticker = null
        player?.release()
        player = null
        state_.value = State()
    }
}
