/*
 * STAND-IN for the microphone, a device that Robolectric, the app's host, does not have: its
 * MediaRecorder shadow records the calls but writes no audio. This shadow also writes a few
 * seconds' worth of bytes into the output file when recording starts, as an encoder would, so
 * that the app's own VoiceRecorder keeps the note and the upload and send run as on a phone.
 */
package stubs

import android.media.MediaRecorder
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

@Implements(MediaRecorder::class)
class MicrophoneStandIn : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
        super.start()
        outputPath?.let { File(it).writeBytes(ByteArray(4000) { i -> i.toByte() }) }
    }
}
