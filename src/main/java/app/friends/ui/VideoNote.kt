/*
 * Records and plays round video notes. VideoNoteBubble watches the shared player state in
 * repo.videoNotes and treats itself as active only when that state's id equals its message id. It
 * also loads a thumbnail, downloading the attachment first when there is no local file, and draws
 * a progress ring and a timer. VideoNoteCapture binds a CameraX preview and a Recorder-backed
 * VideoCapture to the lifecycle and starts a file recording on tap. On Finalize it either passes
 * the file and its duration to onSend or deletes the file. The AtomicBoolean cancelled is shared
 * by close, dispose and the recording listener, and it decides whether a finished file is
 * discarded.
 */
package app.friends.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.MirrorMode
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.friends.data.ApiException
import app.friends.data.MessageEntity
import app.friends.repo
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Запись и просмотр видео-кружков: круглая рамка, таймер, авто-отправка в 1:00. */

const val VIDEO_NOTE_MAX_MS = 60_000L
/**
 * Shortest recording that may be sent: when Finalize reports a shorter duration, the file is
 * deleted and a too-short error is shown.
 */
private const val VIDEO_NOTE_MIN_MS = 1_000L
/**
 * Truncates to whole seconds and pads only the seconds, so 61_500 ms becomes 61 s, shown as
 * "1:01", and 59_999 ms becomes "0:59".
 */
private fun mmss(ms: Long): String { val s = (ms / 1000).toInt(); return "${s / 60}:%02d".format(s % 60) }

/** Пузырь видео-кружка в ленте: миниатюра, прогресс кольцом, воспроизведение по тапу. */
@Composable
fun VideoNoteBubble(m: MessageEntity) {
    val ctx = LocalContext.current
    val repo = ctx.repo
    // Every bubble collects the same player state, so at most one bubble, the one whose id
    // matches, renders the video surface, the ring and the live position.
    val vp by repo.videoNotes.state.collectAsState()
    val playing = vp.id == m.id
    val cs = MaterialTheme.colorScheme

    // Seeded from the thumbnail cache by message id, so a bubble that scrolls back into view shows
    // its frame at once; keying remember on m.id drops stale state when the slot shows another
    // message.
    val thumb = remember(m.id) { mutableStateOf<Bitmap?>(VideoThumbs.cached(m.id)) }
    val downloading = remember(m.id) { mutableStateOf(false) }
    val downloadProgress = remember(m.id) { mutableStateOf<Float?>(null) }
    // Restarts when the id, local path or attachment id changes. It exits at once if a thumbnail
    // is already present, so a cached frame never triggers a download.
    LaunchedEffect(m.id, m.localPath, m.attachmentId) {
        if (thumb.value != null) return@LaunchedEffect
        try {
            // The local file is used only if the path is set and the file still exists; with no
            // file and no attachmentId, no thumbnail is loaded and the circle stays black.
            var f = m.localPath?.let { File(it) }?.takeIf { it.exists() }
            if (f == null && m.attachmentId != null) {   // ещё не скачано — подтянем
                downloading.value = true
                // The download runs on the IO dispatcher and reports into downloadProgress; while
                // that stays null the spinner is indeterminate.
                f = withContext(Dispatchers.IO) { downloadFile(repo, m, downloadProgress) }
            }
            if (f != null) thumb.value = VideoThumbs.load(m.id, f)
        } catch (e: CancellationException) {
            // Cancellation is passed on, so leaving composition or a key change stops the work,
            // while the finally block still clears the spinner state.
            throw e
        } catch (_: IOException) {   // кадр не обязателен: кружок останется тёмным, доступен по тапу
        } catch (_: ApiException) {
        } finally {
            // Runs after success, a caught error or cancellation, so the bubble never stays stuck
            // showing a spinner.
            downloading.value = false
            downloadProgress.value = null
        }
    }

    // Clamped to at least 1 ms so the division below never divides by zero; a missing duration
    // yields total 1 and the label "0:00".
    val total = (m.durationMs ?: 0L).coerceAtLeast(1L)
    // For example, posMs 15_000 of total 60_000 gives 0.25, a 90° arc; the clamp keeps a position
    // past the stated duration from drawing more than a full circle.
    val frac = (if (playing) (vp.posMs / total.toFloat()) else 0f).coerceIn(0f, 1f)

    // The 216 dp box leaves a 6 dp margin around the 204 dp video circle, and the 4 dp ring drawn
    // in the full box sits inside that margin without covering the picture.
    Box(Modifier.size(216.dp), contentAlignment = Alignment.Center) {
        Box(
            Modifier.size(204.dp).clip(CircleShape).background(Color.Black)
                .clickable { repo.videoNotes.toggle(m) },
            contentAlignment = Alignment.Center,
        ) {
            val th = thumb.value
            if (th != null) {
                Image(
                    bitmap = th.asImageBitmap(), contentDescription = "Видеосообщение",
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop,
                )
            }
            // The texture view is attached to the player when created and detached when released;
            // update passes the current video width and height from player state on every
            // recomposition.
            if (playing) {
                // Видео поверх миниатюры.
                AndroidView(
                    factory = { c -> CropTextureView(c).also { repo.videoNotes.attach(it) } },
                    modifier = Modifier.fillMaxSize(),
                    onRelease = { repo.videoNotes.detach(it) },
                    update = { it.setVideoSize(vp.videoW, vp.videoH) },
                )
            }
            // The spinner appears while the thumbnail download runs, or while this bubble plays
            // and the player reports loading. Known progress shows a determinate ring, animated
            // between updates.
            if (downloading.value || (playing && vp.loading)) {
                val p = downloadProgress.value
                if (p == null) CircularProgressIndicator(Modifier.size(36.dp), color = Color.White, strokeWidth = 3.dp)
                else {
                    val anim by animateFloatAsState(p, label = "video")
                    CircularProgressIndicator({ anim }, Modifier.size(36.dp), color = Color.White, strokeWidth = 3.dp)
                }
            } else if (!playing || !vp.playing) {
                Box(
                    Modifier.size(52.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.45f)),
                    contentAlignment = Alignment.Center,
                ) { Icon(Icons.Default.PlayArrow, "Смотреть", Modifier.size(32.dp), tint = Color.White) }
            }
        }
        Canvas(Modifier.fillMaxSize()) {
            val w = 4.dp.toPx()
            val inset = w / 2f
            // Starts at -90° (twelve o'clock) and sweeps clockwise; the inset of half the stroke
            // width keeps the stroke inside the canvas edge.
            if (playing) {
                drawArc(
                    color = cs.primary, startAngle = -90f, sweepAngle = 360f * frac,
                    useCenter = false, topLeft = Offset(inset, inset),
                    size = Size(size.width - w, size.height - w),
                    style = Stroke(w, cap = StrokeCap.Round),
                )
            }
        }
        // Shows the live position while this note plays, otherwise the full length.
        Text(
            if (playing) mmss(vp.posMs) else mmss(total),
            Modifier.align(Alignment.BottomStart).padding(start = 18.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(10.dp)).background(Color.Black.copy(alpha = 0.5f))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = Color.White, style = MaterialTheme.typography.labelSmall,
        )
        // точка «не посмотрено» для входящих кружков
        if (m.senderId != repo.me.value?.id && m.listenedAt == null && !playing) {
            // Shown only when the sender differs from the current user's id, the note has no
            // listenedAt and it is not playing; with no current user, every note counts as
            // incoming.
            Box(Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 14.dp)
                .size(10.dp).clip(CircleShape).background(cs.primary))
        }
    }
}

/** Полноэкранная запись видео-кружка: предпросмотр, тап для старта, авто-стоп в 1:00. */
@Composable
fun VideoNoteCapture(onSend: (File, Long) -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val cs = MaterialTheme.colorScheme
    // Starts on the front camera; flipping it reruns the binding effect below.
    var front by remember { mutableStateOf(true) }
    // Stays null until binding succeeds; the record button is enabled only while it is non-null.
    var capture by remember { mutableStateOf<VideoCapture<Recorder>?>(null) }
    var provider by remember { mutableStateOf<ProcessCameraProvider?>(null) }
    // Non-null from start until Finalize arrives; it switches the button, the label and the
    // progress ring into recording mode.
    var recording by remember { mutableStateOf<Recording?>(null) }
    var durationMs by remember { mutableLongStateOf(0L) }
    var camError by remember { mutableStateOf<String?>(null) }
    // Finalize может прийти уже после закрытия — не даём отменённой записи уйти в отправку.
    val cancelled = remember { AtomicBoolean(false) }
    // Remembered once, so the same view survives rebinding after a camera switch. COMPATIBLE mode
    // renders through a TextureView, which follows the circular Compose clip.
    val previewView = remember {
        PreviewView(ctx).apply {
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }
    }

    // Keyed on front, so each switch unbinds everything and binds a fresh preview and recorder.
    // With no front camera it falls back to the back camera, and any failure clears capture and
    // shows the camera error.
    LaunchedEffect(front) {
        try {
            val pv = ProcessCameraProvider.awaitInstance(ctx)
            provider = pv
            val selector = if (front && pv.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA))
                CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            val preview = Preview.Builder().build().apply { setSurfaceProvider(previewView.surfaceProvider) }
            // Asks for SD and, when SD is unsupported, lets CameraX pick the nearest higher or
            // lower quality.
            val recorder = Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.SD, FallbackStrategy.higherQualityOrLowerThan(Quality.SD)))
                .setTargetVideoEncodingBitRate(1_500_000)   // ~1,5 Мбит/с
                .build()
            val vc = VideoCapture.Builder(recorder)
                .setMirrorMode(MirrorMode.MIRROR_MODE_ON_FRONT_ONLY).build()
            // Unbinding first leaves exactly one preview and one capture bound after a camera
            // switch.
            pv.unbindAll()
            pv.bindToLifecycle(owner, selector, preview, vc)
            capture = vc
            camError = null
        } catch (_: Exception) {
            capture = null
            camError = "Камера недоступна"
        }
    }
    // When the composable leaves, cancelled is set first, so a Finalize that arrives after the
    // recording stops deletes the file rather than sending it; then the camera is released.
    DisposableEffect(Unit) {
        onDispose {
            cancelled.set(true)
            recording?.stop()
            provider?.unbindAll()
        }
    }

    // cancelled is set before stop(), so the Finalize caused by this stop takes the delete branch.
    fun close() { cancelled.set(true); recording?.stop(); onClose() }
    BackHandler { close() }

    /** Начать запись: файл в outDir(), авто-стоп по лимиту; по Finalize — отправка либо удаление. */
    fun start() {
        // Does nothing until the camera is bound.
        val vc = capture ?: return
        val file = File(Media.outDir(ctx), "video_${UUID.randomUUID()}.mp4")
        // The recorder stops itself at 60 s and then sends Finalize with
        // ERROR_DURATION_LIMIT_REACHED, which the listener counts as success, so the note sends
        // itself automatically.
        val opts = FileOutputOptions.Builder(file).setDurationLimitMillis(VIDEO_NOTE_MAX_MS).build()
        val pending = vc.output.prepareRecording(ctx, opts)
        // Audio is recorded only if RECORD_AUDIO is already granted; otherwise the note is a
        // silent video.
        val pendingAudio = if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            pending.withAudioEnabled() else pending
        // Cleared because an earlier close or dispose may have left it set; the timer restarts
        // from zero.
        cancelled.set(false)
        durationMs = 0L
        camError = null
        // Events arrive on the main executor, so the Compose state writes in the listener happen
        // on the main thread.
        recording = pendingAudio.start(ContextCompat.getMainExecutor(ctx)) { ev ->
            when (ev) {
                is VideoRecordEvent.Status -> durationMs = ev.recordingStats.recordedDurationNanos / 1_000_000
                is VideoRecordEvent.Finalize -> {
                    // Cleared first, so the UI returns to idle whatever the outcome.
                    recording = null
                    val dur = ev.recordingStats.recordedDurationNanos / 1_000_000
                    // A normal stop, or hitting the 60 s limit, counts as ok; any other error code
                    // does not.
                    val ok = !ev.hasError() || ev.error == VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED
                    // A cancelled recording is always deleted. Otherwise, for example, a 700 ms ok
                    // recording is deleted with the too-short message, and 5_000 ms with a
                    // non-empty file goes to onSend.
                    when {
                        cancelled.get() -> file.delete()
                        ok && (dur >= VIDEO_NOTE_MIN_MS) && file.length() > 0 -> onSend(file, dur)
                        else -> { file.delete(); camError = if (ok) "Слишком короткий кружок" else "Не удалось записать видео" }
                    }
                }
            }
        }
    }

    // Тёмная подложка на весь экран.
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.88f)).clickable(enabled = false) {}
            .statusBarsPadding().navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        IconButton(onClick = ::close, modifier = Modifier.align(Alignment.TopStart).padding(8.dp)) {
            Icon(Icons.Default.Close, null)
        }
        Column(Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(Modifier.size(300.dp), contentAlignment = Alignment.Center) {
                // The 284 dp preview sits in a 300 dp box, so the 6 dp rings drawn in that box
                // stay outside the picture.
                AndroidView(factory = { previewView }, modifier = Modifier.size(284.dp).clip(CircleShape).background(Color.DarkGray))
                Canvas(Modifier.fillMaxSize()) {
                    val w = 6.dp.toPx(); val inset = w / 2f
                    drawArc(
                        color = Color.White.copy(alpha = 0.18f), startAngle = 0f, sweepAngle = 360f, useCenter = false,
                        topLeft = Offset(inset, inset), size = Size(size.width - w, size.height - w), style = Stroke(w),
                    )
                    // For example, 30_000 ms recorded gives 0.5 of the 60 s limit, a 180° arc from
                    // the top.
                    if (recording != null) {
                        drawArc(
                            color = cs.primary, startAngle = -90f,
                            sweepAngle = 360f * (durationMs / VIDEO_NOTE_MAX_MS.toFloat()).coerceIn(0f, 1f),
                            useCenter = false, topLeft = Offset(inset, inset),
                            size = Size(size.width - w, size.height - w), style = Stroke(w, cap = StrokeCap.Round),
                        )
                    }
                }
            }
            // An error takes precedence over the recording timer, and the timer over the
            // camera-starting message.
            Text(
                when {
                    camError != null -> camError!!
                    recording != null -> "● ${mmss(durationMs)}  ·  нажмите, чтобы отправить"
                    capture == null -> "Включаем камеру…"
                    else -> "Кружок до минуты"
                },
                Modifier.padding(top = 20.dp),
                color = if (recording != null) cs.primary else Color.White.copy(alpha = 0.85f),
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Row(
            Modifier.align(Alignment.BottomCenter).padding(bottom = 36.dp),
            horizontalArrangement = Arrangement.spacedBy(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(52.dp))   // пустой слот уравновешивает кнопку смены камеры
            // A tap while idle starts a recording; a tap while recording clears cancelled and
            // stops it, so Finalize sends the note if it is long enough.
            Box(
                Modifier.size(80.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.18f))
                    .clickable(enabled = capture != null) {
                        if (recording == null) start()
                        else { cancelled.set(false); recording?.stop() }
                    },
                contentAlignment = Alignment.Center,
            ) {
                if (recording == null) Box(Modifier.size(60.dp).clip(CircleShape).background(Color(0xFFFF3B30)))
                else Box(Modifier.size(64.dp).clip(CircleShape).background(cs.primary), contentAlignment = Alignment.Center) {
                    Icon(Icons.AutoMirrored.Filled.Send, "Отправить", tint = cs.onPrimary)
                }
            }
            // Disabled while recording, because toggling front reruns the effect, which unbinds
            // every use case, the active capture included.
            IconButton(
                onClick = { front = !front }, enabled = recording == null,
                modifier = Modifier.size(52.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.12f)),
            ) { Icon(Icons.Default.Cameraswitch, null) }
        }
    }
}
