/*
 * STAND-IN for the camera, a device that Robolectric, the app's host, does not have: CameraX finds
 * no camera there to bind and no encoder to record with. Two Robolectric shadows stand in at
 * CameraX's own level. CameraProviderStandIn is the provider of one camera: it is ready at once
 * and binds the app's preview and video capture to nothing. CameraStandIn is the Recorder: on start
 * it writes some bytes into the recording's output file, as an encoder would, and when the app
 * stops the recording it reports the end as CameraX does, with a Finalize event on the app's
 * executor that carries the time recorded. From there the app's own VideoNoteCapture, its
 * ChatScreen and Repo.sendFile run as on a phone. The file lies in CameraX's package because the
 * events and stats are made through CameraX's package-private factories.
 */
package androidx.camera.video

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(Recorder::class)
class CameraStandIn {
    private var pending: PendingRecording? = null
    private var startedNanos = 0L

    @Implementation
    fun start(pending: PendingRecording): Recording {
        (pending.getOutputOptions() as FileOutputOptions).file.writeBytes(ByteArray(6000) { (it * 7).toByte() })
        this.pending = pending
        startedNanos = SystemClock.elapsedRealtimeNanos()
        return Recording.from(pending, 1)
    }

    @Implementation
    fun stop(recording: Recording, error: Int, cause: Throwable?) {
        val p = pending ?: return
        pending = null
        val file = (p.getOutputOptions() as FileOutputOptions).file
        val stats = RecordingStats.of(SystemClock.elapsedRealtimeNanos() - startedNanos, file.length(),
            AudioStats.of(AudioStats.AUDIO_STATE_DISABLED, null, AudioStats.AUDIO_AMPLITUDE_NONE, 0))
        val end = VideoRecordEvent.finalize(p.getOutputOptions(), stats, OutputResults.of(Uri.fromFile(file)))
        p.getListenerExecutor()!!.execute { p.getEventListener()!!.accept(end) }
    }
}

@Implements(LifecycleCameraProviderImpl::class)
class CameraProviderStandIn {
    @Implementation
    fun `initAsync$camera_lifecycle_release`(context: Context, config: CameraXConfig?): ListenableFuture<Void> =
        Futures.immediateFuture(null)

    @Implementation
    fun hasCamera(selector: CameraSelector) = true

    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? = null

    @Implementation
    fun unbindAll() = Unit
}
