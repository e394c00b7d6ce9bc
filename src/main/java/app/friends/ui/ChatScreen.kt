/*
 * The chat with one friend: a header with the friend's name and a back action, the messages of
 * repo.chat(peer) oldest at the top with one bubble per type (text, photo, file, voice, round video
 * note) and delivery ticks on own messages, older history paged in at the top, a jump to new
 * messages when the list is scrolled up, read marking of what is visible, retry of a failed
 * message, and an input row for text, a photo or a file, a voice note, a video note and the emoji
 * grid. While shown, repo.openChatPeer names this peer; ChatDisposable clears it.
 */
package app.friends.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.friends.Notifier
import app.friends.data.MessageEntity
import app.friends.data.STATE_PENDING
import app.friends.repo
import app.friends.voice.VoiceRecorder
import app.friends.voice.Waveform
import coil3.compose.AsyncImage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Emoji offered by the grid under the input row; a tap appends one to the text. */
private val EMOJI = listOf(
    "😀", "😂", "😍", "😘", "😊", "😉", "😎", "🤔", "😢", "😡", "👍", "👎",
    "👏", "🙏", "💪", "❤️", "🔥", "🎉", "✅", "❌", "🏠", "🚗", "☕", "🍕",
)

/**
 * All screen state lives in remember slots of this composition; the capture and photo branches
 * return early and replace the whole screen until they close.
 */
@Composable
fun ChatScreen(peerId: Long, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val repo = ctx.repo
    val scope = rememberCoroutineScope()
    val friends by repo.friends.collectAsState()
    val me by repo.me.collectAsState()
    // Until me loads, myId is 0, so only a message with senderId 0 would count as mine.
    val myId = me?.id ?: 0L
    // Shown when the friend is not, or not yet, in the loaded friends list.
    val friendName = friends.friends.find { it.id == peerId }?.name ?: "Друг"
    // repo.chat lists newest first; the screen shows oldest at the top, and messages not yet sent
    // (seq 0) below the others, where they were typed.
    val messages = remember(peerId) { repo.chat(peerId).map { it.asReversed().sortedBy { m -> m.seq <= 0 } } }.collectAsState(emptyList())
    // One list state shared by the read marker, the tail-follow effect, the top-of-list paging and
    // the jump button.
    val listState = rememberLazyListState()
    val input = remember { mutableStateOf("") }
    val loadingOlder = remember { mutableStateOf(false) }
    val historyEnded = remember { mutableStateOf(false) }
    // Id of the bottom message the tail effect last saw; null until its first run, which always
    // scrolls.
    val previousTail = remember { mutableStateOf<String?>(null) }
    val newerAvailable = remember { mutableStateOf(false) }
    // fileProgress and fileProgressFor form a pair: one progress value, shown only on the message
    // whose id fileProgressFor holds.
    val fileProgress = remember { mutableStateOf<Int?>(null) }
    val fileProgressFor = remember { mutableStateOf<String?>(null) }
    var photo by remember { mutableStateOf<Any?>(null) }
    var attachMenu by remember { mutableStateOf(false) }
    var emojiOpen by remember { mutableStateOf(false) }
    var capturing by remember { mutableStateOf(false) }
    var recording by remember { mutableStateOf(false) }
    // The recorder outlives recompositions; its callback sets recording to false, which also ends
    // the level-polling loop below.
    val recorder = remember { VoiceRecorder(ctx) { recording = false } }

    // Keyed on peerId: switching peer disposes the old effect and names the new peer;
    // ChatDisposable receives the repo and the recorder for when the chat leaves the screen.
    DisposableEffect(peerId) {
        repo.openChatPeer = peerId
        Notifier.clearChat(ctx, peerId)
        ChatDisposable(repo, recorder)
    }
    // Visible incoming messages are marked read; seeing the old tail again hides the jump button.
    LaunchedEffect(peerId) {
        // Rerun whenever messages or layout change; getOrNull skips indices that the layout holds
        // but the current list does not yet, and distinctUntilChanged calls ReadMarker only when
        // the visible set of ids changes.
        snapshotFlow {
            val shown = messages.value
            listState.layoutInfo.visibleItemsInfo.mapNotNull { shown.getOrNull(it.index)?.id }.toSet()
        }.distinctUntilChanged().collect(ReadMarker(previousTail, newerAvailable, repo, peerId))
    }
    // A new message at the bottom follows along when the list was at the bottom, else offers the jump.
    LaunchedEffect(messages.value.lastOrNull()?.id) {
        // Keyed on the bottom id, so it runs for a new bottom message but not for changes inside
        // existing ones; an empty chat does nothing.
        val tail = messages.value.lastOrNull()?.id ?: return@LaunchedEffect
        // The list counts as at the bottom when the last visible index is within the last two
        // items, or when nothing is laid out yet. Example: 9 messages viewed down to index 8, one
        // arrives, size 10: 8 >= 8, so it follows.
        val atBottom = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index?.let { it >= messages.value.size - 2 } ?: true
        val mine = messages.value.last().senderId == myId
        // The first run, a list at the bottom and an own message all scroll; only an incoming
        // message while scrolled up sets newerAvailable instead.
        if (previousTail.value == null || atBottom || mine) {
            // Effects start before the frame lays the new messages out: scroll once the list holds them.
            snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it >= messages.value.size }
            scrollToLatest(listState, messages)
        } else newerAvailable.value = true
        // Recorded after the decision, so the next run compares against this tail.
        previousTail.value = tail
    }
    // Reaching the top pages in older history until the server has none left.
    val atTop by remember { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    // Runs again when the top is reached or history state changes; the loadingOlder check stops a
    // second load while one is running, and both flags are handed to loadOlderMessages.
    LaunchedEffect(atTop, historyEnded.value) {
        if (atTop && !historyEnded.value && !loadingOlder.value) {
            loadingOlder.value = true
            withContext(Dispatchers.IO) { loadOlderMessages(repo, peerId, loadingOlder, ctx, historyEnded) }
        }
    }
    // Calls recorder.level every 100 ms while recording; turning recording off ends the loop and
    // the effect restarts with the new key.
    LaunchedEffect(recording) {
        while (recording) { recorder.level(); delay(100) }
    }

    // Reading the picked content runs on the IO dispatcher; true marks it as a photo.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch(Dispatchers.IO) { sendPickedFile(true, ctx, uri, repo, peerId) }
    }
    // The same path as pickPhoto with false, for any mime type.
    val pickFile = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch(Dispatchers.IO) { sendPickedFile(false, ctx, uri, repo, peerId) }
    }
    // Recording starts only once permission is granted; a denial leaves the screen as it was.
    val askMic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) { recorder.start(); recording = true }
    }
    // A granted camera permission opens the video note capture on the next composition.
    val askCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) capturing = true
    }

    // The capture takes the whole screen; the return skips the rest of this composition until
    // onSend or onClose clears capturing.
    if (capturing) {
        VideoNoteCapture(
            onSend = { file, dur -> capturing = false; scope.launch { sendVideo(repo, peerId, file, dur) } },
            onClose = { capturing = false },
        )
        return
    }
    // A tapped photo is shown full screen; closing it sets photo back to null and the chat comes
    // back.
    photo?.let { model ->
        PhotoViewer(model) { photo = null }
        return
    }

    val cs = MaterialTheme.colorScheme
    // imePadding keeps the input row above the keyboard.
    Column(Modifier.fillMaxSize().background(cs.background).statusBarsPadding().imePadding()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = ComposableSingletonsChatScreenKt.backIcon.asComposable())
            Avatar(friendName, peerId, size = 36, avatarUrl = friends.friends.find { it.id == peerId }?.avatarUrl)
            Text(friendName, Modifier.padding(start = 12.dp), style = MaterialTheme.typography.titleMedium)
        }
        Box(Modifier.weight(1f)) {
            LazyColumn(Modifier.fillMaxSize(), state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // One snapshot of the list for this pass; items are keyed by message id so rows
                // keep their state when messages are inserted above.
                val shown = messages.value
                items(shown.size, ItemKeyOf({ (it as MessageEntity).id }, shown).let { k -> { i: Int -> k(i)!! } },
                    ItemContentTypeOf({ (it as MessageEntity).type }, shown)) { index ->
                    val m = shown[index]
                    // A message's progress is passed only when fileProgressFor names it; every
                    // other file row shows its size.
                    MessageRow(m, mine = m.senderId == myId, fileProgress = fileProgress.value.takeIf { fileProgressFor.value == m.id },
                        onPhoto = { photo = it },
                        onFile = { fileProgressFor.value = m.id; scope.launch { openFileOrReport(ctx, m, repo, fileProgress) } },
                        onRetry = { scope.launch { retryMessage(repo, m) } },
                        onVoice = { repo.player.toggle(m) { messages.value } })
                }
            }
            // Shown after an incoming message arrived while scrolled up; tapping hides it and
            // scrolls to the bottom.
            if (newerAvailable.value) {
                TextButton(
                    onClick = { newerAvailable.value = false; scope.launch { scrollToLatest(listState, messages) } },
                    modifier = Modifier.align(Alignment.BottomCenter),
                    content = ComposableSingletonsChatScreenKt.toNewerText,
                )
            }
        }
        // Hint shown only while a voice note is being recorded.
        if (recording) {
            Text("Запись… нажмите ■, чтобы отправить", Modifier.padding(horizontal = 16.dp), color = cs.error)
        }
        if (attachMenu) {
            // what to attach: a photo, a round video note or a file
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                AttachChoice(ComposableSingletonsChatScreenKt.photoIcon, ComposableSingletonsChatScreenKt.photoText) {
                    attachMenu = false; pickPhoto.launch("image/*")
                }
                AttachChoice(ComposableSingletonsChatScreenKt.videoIcon, ComposableSingletonsChatScreenKt.videoText) {
                    attachMenu = false
                    // With the camera permission already held, capture opens at once; otherwise
                    // askCamera opens it once granted.
                    if (ctx.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) capturing = true
                    else askCamera.launch(Manifest.permission.CAMERA)
                }
                AttachChoice(ComposableSingletonsChatScreenKt.fileIcon, ComposableSingletonsChatScreenKt.fileText) {
                    attachMenu = false; pickFile.launch("*/*")
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { attachMenu = !attachMenu }) { Icon(Icons.Default.AttachFile, "Вложение") }
            IconButton(onClick = { emojiOpen = !emojiOpen }) { Icon(Icons.Default.EmojiEmotions, "Эмодзи") }
            OutlinedTextField(
                value = input.value,
                onValueChange = { input.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Сообщение") },
                maxLines = 4,
            )
            // The button changes by priority: while recording it stops and sends, with an empty
            // field it starts a voice note, otherwise it sends the text. Example: "hi" typed while
            // recording still shows stop.
            when {
                recording -> IconButton(onClick = {
                    recording = false
                    val voice = recorder.stop()
                    if (voice != null) scope.launch {
                        // A voice note is sent as type "voice" with mime audio/mp4 and its
                        // duration and waveform; stop returning null sends nothing.
                        repo.sendFile(peerId, "voice", voice.file, voice.file.name, "audio/mp4", voice.durationMs, voice.waveform)
                    }
                }) { Icon(Icons.Default.Stop, "Отправить голосовое") }
                // isBlank makes a field holding only spaces show the microphone, so such text
                // cannot be sent.
                input.value.isBlank() -> IconButton(
                    onClick = {
                        if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            recorder.start(); recording = true
                        } else askMic.launch(Manifest.permission.RECORD_AUDIO)
                    },
                    content = ComposableSingletonsChatScreenKt.micIcon.asComposable(),
                )
                else -> IconButton(
                    onClick = {
                        val text = input.value
                        input.value = ""
                        scope.launch { sendTextMessage(repo, peerId, text) }
                    },
                    content = ComposableSingletonsChatScreenKt.sendIcon.asComposable(),
                )
            }
        }
        if (emojiOpen) {
            // Cells at least 48 dp wide, the grid at most 200 dp high; each tap goes through
            // ChatScreenItemContent with the input state.
            LazyVerticalGrid(GridCells.Adaptive(48.dp), Modifier.fillMaxWidth().heightIn(max = 200.dp)) {
                items(
                    EMOJI.size,
                    KeyAtIndex({ it }, EMOJI),
                    ItemSpan({ GridItemSpan(1) }, EMOJI),
                    ChatScreenItemContentType(NoItemKey, EMOJI),
                ) { ChatScreenItemContent(EMOJI, input)(this, it) }
            }
        }
    }
}

/** One attachment kind: its icon and label, as a button. */
@Composable
private fun AttachChoice(icon: Function2<Composer, Int, Unit>, label: Function2<Composer, Int, Unit>, onClick: () -> Unit) {
    // The icon and label are stored lambdas, called through asComposable inside the button.
    TextButton(onClick = onClick) {
        icon.asComposable()()
        Box(Modifier.padding(start = 6.dp)) { label.asComposable()() }
    }
}

/** One message: its bubble on the own or the friend's side, with ticks or the error and retry. */
@Composable
private fun MessageRow(
    m: MessageEntity,
    mine: Boolean,
    fileProgress: Int?,
    onPhoto: (Any) -> Unit,
    onFile: () -> Unit,
    onRetry: () -> Unit,
    onVoice: () -> Unit,
) {
    val ctx = LocalContext.current
    val repo = ctx.repo
    val cs = MaterialTheme.colorScheme
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
    ) {
        // One bubble shape and padding for text, file, voice and photo placeholder rows; the
        // colour tells own messages from the friend's.
        val bubble = Modifier
            .widthIn(max = 280.dp)
            .background(if (mine) cs.primaryContainer else cs.surfaceVariant, RoundedCornerShape(16.dp))
            .padding(10.dp)
        when (m.type) {
            "image" -> {
                // A local file is preferred when it still exists, else the server address for
                // attachmentId; with neither, a text placeholder is shown instead.
                val model: Any? = m.localPath?.let { File(it) }?.takeIf { it.exists() }
                    ?: m.attachmentId?.let { repo.api.attachmentUrl(it) }
                if (model != null) {
                    AsyncImage(model, "Фото", Modifier.size(200.dp).clickable { onPhoto(model) })
                } else Text("📷 Фото", bubble)
            }
            "video" -> VideoNoteBubble(m)
            "voice" -> VoiceBubble(m, bubble, onVoice)
            "file" -> Column(bubble.clickable(onClick = onFile)) {
                Text("📎 ${m.fileName ?: "Файл"}")
                Text(
                    if (fileProgress != null) "$fileProgress%" else Media.humanSize(m.fileSize),
                    style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant,
                )
            }
            else -> Text(m.text ?: "", bubble)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(shortTime(m.createdAt), style = MaterialTheme.typography.labelSmall, color = cs.onSurfaceVariant)
            if (mine) {
                val read = m.readAt != null
                // Pending shows a clock, neither delivered nor read one tick, anything else two;
                // read turns the ticks to the accent. Example: deliveredAt null but readAt set
                // gives two accented ticks.
                Text(
                    when {
                        m.state == STATE_PENDING -> " 🕓"
                        m.deliveredAt == null && !read -> " ✓"
                        else -> " ✓✓"
                    },
                    style = MaterialTheme.typography.labelSmall,
                    color = if (read) cs.primary else cs.onSurfaceVariant,
                )
            }
        }
        // Errors and retry appear only on own messages.
        if (mine && m.error != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(m.error, color = cs.error, style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = onRetry, content = ComposableSingletonsChatScreenKt.retryText)
            }
        }
    }
}

/** A voice note: play or pause, its waveform with the played part in the accent, and the speed. */
@Composable
private fun VoiceBubble(m: MessageEntity, modifier: Modifier, onToggle: () -> Unit) {
    val repo = LocalContext.current.repo
    val state by repo.player.state.collectAsState()
    // Only the message the player holds counts as playing; others show play.
    val playing = state.id == m.id && state.playing
    val levels = remember(m.waveform) { Waveform.decode(m.waveform) }
    val duration = m.durationMs ?: 0L
    // Fraction played. Example: posMs 3000 of 12000 gives 0.25, so of 40 bars the first 10, i/40 <
    // 0.25, are drawn in the accent.
    val played = if (state.id == m.id && duration > 0) state.posMs.toFloat() / duration else 0f
    val cs = MaterialTheme.colorScheme
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onToggle) {
            Icon(if (playing) Icons.Default.Pause else Icons.Default.PlayArrow, if (playing) "Пауза" else "Слушать")
        }
        Row(Modifier.weight(1f, fill = false), horizontalArrangement = Arrangement.spacedBy(1.dp), verticalAlignment = Alignment.CenterVertically) {
            // Each bar is 3 dp wide and 4 + level/8 dp high. Example: level 64 gives 12 dp.
            levels.forEachIndexed { i, level ->
                Box(
                    Modifier.size(width = 3.dp, height = (4 + level / 8).dp)
                        .background(if (levels.isNotEmpty() && i.toFloat() / levels.size < played) cs.primary else cs.onSurfaceVariant),
                )
            }
        }
        // Minutes and zero-padded seconds. Example: 75000 ms gives "1:15"; a missing duration
        // gives "0:00".
        Text(
            "${duration / 1000 / 60}:%02d".format(duration / 1000 % 60),
            Modifier.padding(horizontal = 6.dp), style = MaterialTheme.typography.labelSmall,
        )
        // The speed label appears only on the message the player holds; tapping it cycles the
        // speed.
        if (state.id == m.id) {
            Text("${state.speed}×", Modifier.clickable { repo.player.cycleSpeed() }, color = cs.primary)
        }
        // A dot marks a voice note not yet listened to, only on notes from someone other than me.
        if (m.listenedAt == null && m.senderId != repo.me.value?.id) {
            Box(Modifier.size(6.dp).background(cs.primary, RoundedCornerShape(3.dp)))
        }
    }
}

/** The chat's fixed content lambdas are stored in the compiler's form; these give them back their slot types. */
@Suppress("UNCHECKED_CAST")
private fun Function2<Composer, Int, Unit>.asComposable() = this as @Composable () -> Unit
