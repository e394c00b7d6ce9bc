/*
 * Loads one older page through the repository, then on the main thread clears the loading flag and
 * reports a failure or the end of history.
 */
package app.friends.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.friends.data.Repo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.widget.Toast

/**
 * Prepend one page of older messages to the local page.
 */
suspend fun loadOlderMessages(
    repo: Repo,
    peerId: Long,
    loadingOlder: MutableState<Boolean>,
    ctx: Context,
    historyEnded: MutableState<Boolean>,
) {
    // Any thrown failure becomes null, which keeps it apart from a zero count.
    val added = runCatching { repo.loadOlder(peerId) }.getOrNull()
    withContext(Dispatchers.Main) {
        loadingOlder.value = false
        when {
            added == null -> toast(ctx, "Не удалось загрузить")
            // Zero added messages means nothing older remains; positive counts need no further
            // action.
            added == 0 -> historyEnded.value = true
            else -> Unit
        }
    }
}

/** A short toast on the main thread's looper. */
fun toast(ctx: Context, text: String) {
    Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
}
