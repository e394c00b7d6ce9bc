/*
 * Renders accept and decline buttons for one friend request. Each click passes its API call and a
 * friend-list reload to run, together with scope, busy and message.
 */
package app.friends.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.friends.data.Repo
import app.friends.data.RequestDto

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RequestActions(
    scope: CoroutineScope,
    repo: Repo,
    req: RequestDto,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    cs: ColorScheme,
) {
    // The call and the refresh sit in one block, so the refresh starts only after accept returns,
    // and an exception from accept skips it.
    FilledIconButton(onClick = { run(scope, busy, message) { repo.api.accept(req.id); repo.refreshFriends() } }) {
        Icon(Icons.Default.Check, "Принять")
    }
    // Decline uses a plain tinted icon button, so it looks weaker than the filled accept button.
    IconButton(onClick = { run(scope, busy, message) { repo.api.decline(req.id); repo.refreshFriends() } }) {
        Icon(Icons.Default.Close, "Отклонить", tint = cs.onSurfaceVariant)
    }
}
