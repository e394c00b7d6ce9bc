/*
 * Renders the friends tab and the chats tab in Compose from flows exposed by the context's repo.
 * FriendsScreen keeps its own UI state: the email field, the user found by search, a status
 * message, a busy flag and the friend awaiting removal. Every network action goes through
 * runRequest, which toggles busy and turns IO and API failures into a message string. Requests,
 * answers and removals refresh repo.friends after the API call, and the rows follow it. Avatar,
 * PersonRow and ListLabel are shared row pieces, and shortTime and
 * previewOf format the time and text of a chat's last message.
 */
package app.friends.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.friends.data.ApiException
import app.friends.data.MessageEntity
import app.friends.data.RequestDto
import app.friends.data.STATE_PENDING
import app.friends.data.UserDto
import app.friends.repo
import coil3.compose.AsyncImage
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * These formatters take the device locale once, when the file's properties are first initialized,
 * so a later locale change does not reach them.
 */
private val timeFmt = SimpleDateFormat("HH:mm", Locale.getDefault())
private val dateFmt = SimpleDateFormat("d MMM", Locale.getDefault())

/**
 * Draws a coloured circle keyed by userId with the name's first letter, then lays the image over
 * it when avatarModel is non-null, so the letter shows whenever no image has been drawn.
 */
@Composable
fun Avatar(name: String, userId: Long, size: Int = 44, avatarUrl: String? = null) {
    val context = LocalContext.current
    val repo = context.repo
    val token = repo.prefs.token
    val serverUrl = repo.prefs.serverUrl
    // Re-resolved when the session or the server changes
    val avatarModel = remember(avatarUrl, token, serverUrl) { repo.api.avatarModel(avatarUrl) }
    Box(
        Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(Color(colorFor(userId))),
        contentAlignment = Alignment.Center,
    ) {
        // Trimming first makes " anna" give "A"; an empty or blank name gives "", which the Text
        // below turns into "?".
        val letter = name.trim().take(1).uppercase()
        Text(
            letter.ifEmpty { "?" },
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
        )
        // The image is emitted after the letter, so it is drawn on top of it; Crop fills the
        // clipped circle without stretching.
        if (avatarModel != null) {
            AsyncImage(
                model = avatarModel,
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Friends tab: a header, search-by-email with an add button, incoming requests, the friend list
 * with last-location age, and outgoing requests.
 */
@Composable
fun FriendsScreen() {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    val state by repo.friends.collectAsState()
    // Plain remember, not rememberSaveable, so these values survive recomposition but are reset
    // when the activity is recreated.
    val emailState = remember { mutableStateOf("") }
    val foundState = remember { mutableStateOf<UserDto?>(null) }
    val msgState = remember { mutableStateOf<String?>(null) }
    val busyState = remember { mutableStateOf(false) }
    // Non-null shows the removal dialog for that friend; set by a row's "Удалить" button.
    val confirmState = remember { mutableStateOf<UserDto?>(null) }
    var email by emailState
    var found by foundState
    var msg by msgState
    var busy by busyState
    var confirm by confirmState
    // Map from friend id to their latest point; the friend rows read its ts for the "ago" line.
    val latestState = repo.latest.collectAsState()

    // confirm is cleared before the request is launched, so the dialog closes at once, and any
    // failure is reported through msg below the search field.
    confirm?.let { target ->
        AlertDialog(
            onDismissRequest = { confirm = null },
            title = { Text("Удалить из друзей?") },
            text = { Text("${target.name} перестанет видеть ваше положение, а вы его. Переписка останется только у вас.") },
            confirmButton = { TextButton(onClick = { confirm = null; runRequest(scope, { busy = it }, { msg = it }) { removeFriend(repo, target) } }) { Text("Удалить") } },
            dismissButton = { TextButton(onClick = { confirm = null }) { Text("Отмена") } },
        )
    }

    val colors = MaterialTheme.colorScheme
    // Read once per composition, so the "minutes ago" labels only advance when the screen
    // recomposes.
    val now = System.currentTimeMillis()
    LazyColumn(Modifier.fillMaxWidth(), contentPadding = PaddingValues(bottom = 24.dp)) {
        item {
            ScreenHeader(
                title = "Друзья",
                subtitle = "${state.friends.size} в круге",
            )
        }
        item {
            Section(title = "Добавить по email", modifier = Modifier.padding(horizontal = 16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Any edit drops the previous search result and message, so the add button
                    // never acts on a user found for older text.
                    OutlinedTextField(
                        value = email,
                        onValueChange = { email = it; found = null; msg = null },
                        placeholder = { Text("email") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        shape = CircleShape,
                        modifier = Modifier.weight(1f),
                    )
                    // Enabled only while idle and when the text has an '@'; the query is trimmed,
                    // and a null result clears the card and shows "not found".
                    Button(
                        onClick = {
                            runRequest(scope, { busy = it }, { msg = it }) { searchUser(repo, emailState, foundState, msgState) }
                        },
                        enabled = !busy && email.contains('@'),
                    ) { Text("Найти") }
                }
                found?.let { u ->
                    val alreadyIn = state.friends.any { it.id == u.id } || state.outgoing.any { it.user.id == u.id }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Avatar(u.name, u.id, avatarUrl = u.avatarUrl)
                        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                            Text(u.name, style = MaterialTheme.typography.titleSmall)
                            Text(u.email, color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                        Button(
                            onClick = {
                                runRequest(scope, { busy = it }, { msg = it }) { requestFriend(repo, u, msgState, foundState, emailState) }
                            },
                            enabled = !busy && !alreadyIn,
                        ) { Text(if (alreadyIn) "Уже в списке" else "Добавить") }
                    }
                }
                // Shows both the block's own messages and the failure text set by runRequest,
                // which replaces anything the block had set.
                msg?.let { Text(it, color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
            }
        }

        if (state.incoming.isNotEmpty()) {
            item { ListLabel("Хотят дружить · ${state.incoming.size}", accent = true) }
            // Keys carry a per-list prefix because LazyColumn keys must be unique across the whole
            // column: request 5 and friend 5 become "in5" and "f5".
            val incoming = state.incoming
            items(
                incoming.size,
                IncomingRequestKey({ "in${(it as RequestDto).id}" }, incoming).let { k -> { i: Int -> k(i)!! } },
                IncomingRequestContentType(IncomingRequestDefaultContentType, incoming),
            ) { IncomingRequestItem(incoming, scope, repo, busyState, msgState, colors)(this, it) }
        }

        item(content = ComposableSingletonsFriendsScreenKt.friendsListLabel)
        if (state.friends.isEmpty()) {
            item { Text("Пока никого. Найдите друга по email выше.", modifier = Modifier.padding(horizontal = 20.dp), color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium) }
        }
        val friends = state.friends
        items(
            friends.size,
            FriendKey({ "f${(it as UserDto).id}" }, friends).let { k -> { i: Int -> k(i)!! } },
            FriendContentType(FriendDefaultContentType, friends),
        ) { FriendItem(friends, now, colors, latestState, confirmState)(this, it) }

        if (state.outgoing.isNotEmpty()) {
            item(content = ComposableSingletonsFriendsScreenKt.pendingRequestsLabel)
            val outgoing = state.outgoing
            items(
                outgoing.size,
                OutgoingRequestKey({ "out${(it as RequestDto).id}" }, outgoing).let { k -> { i: Int -> k(i)!! } },
                OutgoingRequestContentType(OutgoingRequestDefaultContentType, outgoing),
            ) { OutgoingRequestItem(outgoing)(this, it) }
        }
    }
}

/**
 * Launches on the composition's scope, so a request still running is cancelled when the screen
 * leaves composition. busy goes true before the block and back to false after either catch branch.
 * IOException becomes a no-connection message, and ApiException shows its code, for example
 * "Ошибка сервера (500)".
 */
private fun runRequest(
    scope: CoroutineScope,
    setBusy: (Boolean) -> Unit,
    setMsg: (String?) -> Unit,
    block: suspend () -> Unit,
) {
    scope.launch {
        setBusy(true)
        try {
            block()
        } catch (_: IOException) {
            setMsg("Нет связи с сервером")
        } catch (e: ApiException) {
            setMsg("Ошибка сервера (${e.code})")
        }
        setBusy(false)
    }
}

/** runRequest over Compose state, as the request rows call it. */
internal fun run(scope: CoroutineScope, busy: MutableState<Boolean>, message: MutableState<String?>, block: suspend () -> Unit) =
    runRequest(scope, { busy.value = it }, { message.value = it }, block)

/**
 * Section label in upper case; accent switches the colour from onSurfaceVariant to primary.
 */
@Composable
fun ListLabel(text: String, accent: Boolean = false) {
    Text(
        text.uppercase(),
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 6.dp),
        color = if (accent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        style = KickerStyle,
    )
}

/**
 * Shared list row: a 48 dp avatar with an optional status dot, a weighted text column and
 * trailing actions. The weight lets the actions keep their natural width while the name and the
 * time label shrink and ellipsize on one line.
 */
@Composable
internal fun PersonRow(
    name: String,
    userId: Long,
    avatarUrl: String?,
    timeLabel: String,
    dotColor: Color? = null,
    trailing: @Composable () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(contentAlignment = Alignment.BottomEnd) {
            Avatar(name, userId, size = 48, avatarUrl = avatarUrl)
            if (dotColor != null) StatusDot(dotColor, true, 12.dp)
        }
        Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
            Text(name, style = MaterialTheme.typography.titleMedium, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(
                timeLabel,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        trailing()
    }
}

/** Large screen title with an optional line under it. */
@Composable
fun ScreenHeader(title: String, subtitle: String? = null) {
    Column(Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 8.dp)) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        if (subtitle != null) {
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A titled block of controls. */
@Composable
fun Section(title: String, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title.uppercase(), color = MaterialTheme.colorScheme.onSurfaceVariant, style = KickerStyle)
        content()
    }
}

/** A stable colour (ARGB) per user id, for avatars, markers and trails. */
fun colorFor(userId: Long): Int = PERSON_COLORS[Math.floorMod(userId, PERSON_COLORS.size.toLong()).toInt()]

private val PERSON_COLORS = intArrayOf(
    0xFF2F80ED.toInt(), 0xFF27AE60.toInt(), 0xFF9B51E0.toInt(), 0xFFEB5757.toInt(),
    0xFFF2994A.toInt(), 0xFF00A3A3.toInt(), 0xFFD6338A.toInt(), 0xFF5D6D7E.toInt(),
)

/**
 * Shows HH:mm only when the timestamp is under 24 hours old and its day-of-month number matches
 * today's; otherwise "d MMM". For example, 23:50 viewed at 00:10 the next day gives days 14 and
 * 15, so the date is shown.
 */
fun shortTime(ts: Long): String {
    val now = System.currentTimeMillis()
    // Locale.US keeps both day strings in the same digits whatever the device locale is, so the
    // string comparison is a plain number match.
    val sameDay = SimpleDateFormat("d", Locale.US).format(ts) == SimpleDateFormat("d", Locale.US).format(now)
    return if (now - ts < 24 * 3600_000 && sameDay) timeFmt.format(Date(ts)) else dateFmt.format(Date(ts))
}

/**
 * Maps media types to fixed labels, with files showing their name when present; any other type
 * falls back to the text, and a null text gives "".
 */
fun previewOf(m: MessageEntity): String = when (m.type) {
    "image" -> "📷 Фото"
    "video" -> "🎥 Видеосообщение"
    "voice" -> "🎤 Голосовое сообщение"
    "file" -> "📎 ${m.fileName ?: "Файл"}"
    else -> m.text ?: ""
}

/**
 * Chats tab: one row per friend, keyed by friend id, showing the last message preview, its time
 * and a read or unread marker; a tap passes the friend's id to onOpen.
 */
@Composable
fun ChatsScreen(onOpen: (Long) -> Unit) {
    val context = LocalContext.current
    val repo = context.repo
    // The empty initial value shows the placeholder text until the flow's first emission.
    val rows by repo.chatRows.collectAsState(initial = emptyList())
    val me by repo.me.collectAsState()
    val colors = MaterialTheme.colorScheme
    LazyColumn(Modifier.fillMaxWidth()) {
        item { ScreenHeader(title = "Чаты") }
        if (rows.isEmpty()) {
            item { Text("Чаты появятся, когда у вас будут друзья.", modifier = Modifier.padding(horizontal = 20.dp), color = colors.onSurfaceVariant) }
        }
        items(rows, key = { it.friend.id }) { row ->
            val last = row.last
            // The last message counts as the user's own when its sender id equals the current
            // user's id.
            val mine = last != null && last.senderId == me?.id
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onOpen(row.friend.id) }
                    .background(colors.surface)
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Avatar(row.friend.name, row.friend.id, size = 50, avatarUrl = row.friend.avatarUrl)
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(row.friend.name, style = MaterialTheme.typography.titleMedium, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
                    if (last != null) {
                        // Only received messages that are still unread get the stronger colour and
                        // SemiBold weight; the user's own messages never do.
                        val unread = last.readAt == null && !mine
                        val prefix = if (mine) "Вы · " else ""
                        Text(
                            "$prefix${previewOf(last)}",
                            color = if (unread) colors.onSurface else colors.onSurfaceVariant,
                            fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                Column(horizontalAlignment = Alignment.End) {
                    if (last != null) {
                        Text(shortTime(last.createdAt), color = colors.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                        Spacer(Modifier.height(6.dp))
                        // The badge shows how many of the friend's messages are unread.
                        if (last.readAt == null && !mine) {
                            Box(Modifier.size(18.dp).clip(CircleShape).background(colors.primary), contentAlignment = Alignment.Center) {
                                Text("${row.unread}", color = colors.onPrimary, style = MaterialTheme.typography.labelSmall)
                            }
                        } else {
                            // Covers the user's own messages and read incoming ones: a pending
                            // message gets one grey check, any other gets two checks in the
                            // primary colour.
                            Text(if (last.state == STATE_PENDING) "✓" else "✓✓", color = if (last.state == STATE_PENDING) colors.onSurfaceVariant else colors.primary, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
            // Emitted inside the item after the row, so every chat, including the last, is
            // followed by a divider.
            Divider()
        }
    }
}
