/*
 * A disposal hook that clears the repository's open chat peer and cancels any voice recording. It
 * then releases the repository's player and video notes.
 */
package app.friends.ui

import androidx.compose.runtime.DisposableEffectResult
import app.friends.data.Repo
import app.friends.voice.VoiceRecorder

/**
 * Release per-chat resources when the chat screen is disposed.
 */
class ChatDisposable(
    private val repo: Repo,
    private val recorder: VoiceRecorder,
) : DisposableEffectResult {
    override fun dispose() {
        repo.openChatPeer = null
        recorder.cancel()
        repo.player.release()
        repo.videoNotes.release()
    }
}
