/*
 * Holds the fixed Russian text of the settings screen as composable lambdas, so callers pass a
 * label or block into a slot instead of building it inline. The receiver type of each lambda
 * decides where it fits: RowScope ones go into slots that lay content out in a row, such as button
 * content; plain ones go into untyped slots such as dialog titles, bodies or field labels;
 * ColumnScope ones need a Column parent.
 */
package app.friends.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.friends.BuildConfig
import app.friends.data.UpdateMeReq
import app.friends.repo
import app.friends.tracking.TrackingService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver means this can only be invoked inside a Row-scoped slot, not in a plain ()
 * -> Unit slot.
 */
internal val deleteText: @Composable (RowScope.() -> Unit) = {
    Text("Удалить")
}

/**
 * Kept apart from logoutDialogCancel although the text is the same, so each dialog's cancel label
 * can change on its own.
 */
internal val deleteDialogCancel: @Composable (RowScope.() -> Unit) = {
    Text("Отмена")
}

internal val deleteHistoryQuestion: @Composable (() -> Unit) = {
    Text("Удалить историю маршрутов?")
}

/**
 * Takes no receiver, so it can be passed to any untyped content slot as the body under
 * deleteHistoryQuestion.
 */
internal val deleteHistoryWarning: @Composable (() -> Unit) = {
    Text("Все ваши точки будут удалены с сервера и с телефона. Это нельзя отменить.")
}

internal val logoutText: @Composable (RowScope.() -> Unit) = {
    Text("Выйти")
}

internal val logoutDialogCancel: @Composable (RowScope.() -> Unit) = {
    Text("Отмена")
}

internal val logoutQuestion: @Composable (() -> Unit) = {
    Text("Выйти из аккаунта?")
}

internal val unsentWarning: @Composable (() -> Unit) = {
    Text("Неотправленные сообщения и точки на этом телефоне будут потеряны.")
}

internal val removePhotoText: @Composable (RowScope.() -> Unit) = {
    Text("Убрать фото")
}

internal val nameForFriendsLabel: @Composable (() -> Unit) = {
    Text("Имя для друзей")
}

internal val saveNameText: @Composable (RowScope.() -> Unit) = {
    Text("Сохранить имя")
}

internal val deleteAllHistoryText: @Composable (RowScope.() -> Unit) = {
    Text("Удалить всю мою историю")
}

internal val pickColorText: @Composable (RowScope.() -> Unit) = {
    Text("Выбрать цвет на палитре")
}

internal val appPermissionsText: @Composable (RowScope.() -> Unit) = {
    Text("Разрешения приложения")
}

internal val aboutAppRow: @Composable (ColumnScope.() -> Unit) = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) takes up all width the version text leaves over, which pushes the version to
        // the row's trailing edge.
        Text("О приложении", modifier = Modifier.weight(1f))
        Text("v${BuildConfig.VERSION_NAME}", style = MaterialTheme.typography.bodySmall)
    }
}

internal val logoutOutlinedText: @Composable (RowScope.() -> Unit) = {
    Text("Выйти")
}

internal val backText: @Composable (RowScope.() -> Unit) = {
    Text("‹ Назад")
}

internal val openPermissionSettingsText: @Composable (RowScope.() -> Unit) = {
    Text("Открыть настройки разрешений")
}

internal val downloadText: @Composable (RowScope.() -> Unit) = {
    Text("Скачать")
}

internal val privacyPolicyText: @Composable (RowScope.() -> Unit) = {
    Text("Политика приватности")
}

internal val openSourceColumn: @Composable (ColumnScope.() -> Unit) = {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Открытые компоненты", style = MaterialTheme.typography.titleSmall)
        Text("Jetpack Compose, Room, WorkManager, Media (AndroidX): Apache 2.0", style = MaterialTheme.typography.bodySmall)
        Text("OkHttp, Coil, kotlinx.serialization, kotlinx.coroutines: Apache 2.0", style = MaterialTheme.typography.bodySmall)
        Text("osmdroid: Apache 2.0. Карта © участники OpenStreetMap (ODbL)", style = MaterialTheme.typography.bodySmall)
        Text("Google Play services (геолокация, вход): условия Google", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The "Ещё" tab: profile photo and name (saved through the server), the accent colour, location
 * sharing and background tracking, the app's permission settings, deleting my history and logging
 * out, each destructive action behind its confirm dialog, and the way to the About screen.
 */
@Composable
fun SettingsScreen(onAbout: () -> Unit) {
    val ctx = LocalContext.current
    val repo = ctx.repo
    val scope = rememberCoroutineScope()
    val me by repo.me.collectAsState()
    val accent by repo.accent.collectAsState()
    val pendingSharing by repo.pendingSharing.collectAsState()
    val background by repo.backgroundTracking.collectAsState()
    val info = remember { mutableStateOf("") }
    val avatarBusy = remember { mutableStateOf(false) }
    var name by remember(me?.name) { mutableStateOf(me?.name ?: "") }
    var palette by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmLogout by remember { mutableStateOf(false) }
    val user = me ?: return
    val sharing = pendingSharing ?: user.sharing

    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { pickAvatar(repo, avatarBusy, ctx, uri, info) }
    }
    val askLocation = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) TrackingService.start(ctx, share = true)
        else {
            // As without the permission elsewhere: sharing is off on the switch and the server.
            RequestSharingToggle(repo)(false)
            info.value = "Без доступа к геопозиции друзья вас не увидят"
        }
    }
    val askBackground = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    if (palette) {
        AccentPalette(customAccent(accent) ?: MaterialTheme.colorScheme.primary, { palette = false }) {
            repo.setAccent(it)
            palette = false
        }
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = deleteHistoryQuestion,
            text = deleteHistoryWarning,
            confirmButton = { TextButton(onClick = { confirmDelete = false; scope.launch { deleteHistory(repo, info) } }, content = deleteText) },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = deleteDialogCancel) },
        )
    }
    if (confirmLogout) {
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            title = logoutQuestion,
            text = unsentWarning,
            // The repo's own scope: the login screen that replaces this one must not cancel the logout.
            confirmButton = { TextButton(onClick = { confirmLogout = false; repo.scope.launch { logout(repo) } }, content = logoutText) },
            dismissButton = { TextButton(onClick = { confirmLogout = false }, content = logoutDialogCancel) },
        )
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
        ScreenHeader("Ещё", user.email)
        Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Avatar(user.name, user.id, size = 72, avatarUrl = user.avatarUrl)
                Column {
                    TextButton(onClick = { pickPhoto.launch("image/*") }, enabled = !avatarBusy.value) { Text("Выбрать фото") }
                    if (user.avatarUrl != null) {
                        TextButton(
                            onClick = { scope.launch { removeAvatar(repo, avatarBusy, info) } },
                            enabled = !avatarBusy.value,
                            content = removePhotoText,
                        )
                    }
                }
            }
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = nameForFriendsLabel, singleLine = true)
            Button(
                onClick = {
                    scope.launch {
                        info.value = try {
                            repo.updateMe(UpdateMeReq(name = name.trim()))
                            "Имя сохранено"
                        } catch (e: CancellationException) {
                            throw e
                        } catch (_: Exception) {
                            "Не удалось сохранить: нет связи с сервером"
                        }
                    }
                },
                enabled = name.isNotBlank() && name.trim() != user.name,
                content = saveNameText,
            )
            if (info.value.isNotEmpty()) Text(info.value, style = MaterialTheme.typography.bodySmall)

            Section("Цвет") {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppAccent.entries.forEach { a ->
                        val selected = customAccent(accent) == null && AppAccent.get(accent) == a
                        Box(
                            Modifier.size(36.dp).clip(CircleShape).background(a.light)
                                .border(if (selected) 3.dp else 0.dp, MaterialTheme.colorScheme.onSurface, CircleShape)
                                .clickable { repo.setAccent(a.name) }
                                .semantics { contentDescription = a.label },
                        )
                    }
                }
                TextButton(onClick = { palette = true }, content = pickColorText)
            }

            Section("Геопозиция") {
                SwitchRow("Показывать друзьям, где я", sharing) { on ->
                    if (on) {
                        val granted = ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        RequestSharingToggle(repo)(true)
                        if (granted) TrackingService.start(ctx, share = true)
                        else askLocation.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    } else {
                        RequestSharingToggle(repo)(false)
                        TrackingService.stop(ctx)
                    }
                }
                SwitchRow("Собирать точки в фоне", background) { on ->
                    BackgroundTrackingToggle(repo)(on)
                    if (on && ctx.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        askBackground.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }
                }
                TextButton(
                    onClick = {
                        ctx.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    },
                    content = appPermissionsText,
                )
                TextButton(onClick = { confirmDelete = true }, content = deleteAllHistoryText)
            }

            Column(Modifier.fillMaxWidth().clickable(onClick = onAbout).padding(vertical = 12.dp), content = aboutAppRow)
            OutlinedButton(onClick = { confirmLogout = true }, modifier = Modifier.fillMaxWidth(), content = logoutOutlinedText)
        }
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked, onChange)
    }
}

/** The app's version, the update check against the server and, when a newer one exists, its download. */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val repo = ctx.repo
    val scope = rememberCoroutineScope()
    val update = remember { mutableStateOf("") }
    val checking = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TextButton(onClick = onBack, content = backText)
        Text("Семья", style = MaterialTheme.typography.headlineMedium)
        Text("Версия ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
        Button(
            onClick = { checking.value = true; scope.launch { checkAppVersion(repo, update, checking) } },
            enabled = !checking.value,
        ) { Text(if (checking.value) "Проверяем…" else "Проверить обновления") }
        if (update.value.isNotEmpty()) Text(update.value)
        if (update.value.startsWith("Доступна")) {
            Button(
                onClick = {
                    scope.launch {
                        runCatching { repo.api.appVersion() }.onSuccess { v ->
                            val url = if (v.url.startsWith("/")) repo.prefs.serverUrl + v.url else v.url
                            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }.onFailure {
                            if (it is CancellationException) throw it
                            Toast.makeText(ctx, "Не удалось скачать: нет связи с сервером", Toast.LENGTH_SHORT).show()
                        }
                    }
                },
                content = downloadText,
            )
        }
        Column(content = openSourceColumn)
    }
}
