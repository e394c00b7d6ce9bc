/*
 * Collects sets of visible message ids. It clears the pending-newer flag once the remembered tail
 * id appears among them, and marks each non-empty set as read for the peer.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import app.friends.data.Repo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mark the visible messages as read while the chat is open.
 */
class ReadMarker(
    private val previousTail: MutableState<String?>,
    private val newerAvailable: MutableState<Boolean>,
    private val repo: Repo,
    private val peerId: Long,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        val prev = previousTail.value
        // A null tail never matches, so the flag is left unchanged.
        if (prev != null && value.contains(prev)) {
            // The previous tail message is visible again, so nothing newer is pending below.
            newerAvailable.value = false
        }
        // Empty sets skip both the IO switch and the repository call.
        if (value.isNotEmpty()) withContext(Dispatchers.IO) { repo.markRead(peerId, value) }
    }
}
