/*
 * Holds the fixed Russian text of the settings screen as composable lambdas, so callers pass a
 * label or block into a slot instead of building it inline. The receiver type of each lambda
 * decides where it fits: RowScope ones go into slots that lay content out in a row, such as button
 * content; plain ones go into untyped slots such as dialog titles, bodies or field labels;
 * ColumnScope ones need a Column parent.
 */
package app.friends.ui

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
        Text("v0.7", style = MaterialTheme.typography.bodySmall)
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
