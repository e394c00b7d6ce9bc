/*
 * Tears down a video-note capture when its effect leaves composition by flagging it as discarded,
 * stopping any active recording and unbinding the camera.
 */
package app.friends.ui

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recording
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

internal class VideoNoteCaptureDisposable(
    private val discard: AtomicBoolean,
    private val recordingState: MutableState<Recording?>,
    private val providerState: MutableState<ProcessCameraProvider?>
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is raised before stopping, so it is already set when the recording ends.
        discard.set(true)
        var recording = recordingState.value
        recording?.stop()
        var provider = providerState.value
        // Either state may still be null if capture never started; each step is skipped
        // independently.
        provider?.unbindAll()
    }
}
