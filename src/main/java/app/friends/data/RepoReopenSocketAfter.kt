/*
 * Suspends for delayMs, then reconnects through openSocket.
 */
package app.friends.data

import kotlinx.coroutines.delay

/**
 * Reabre o socket após 'delayMs'.
 */
private suspend fun Repo.reopenSocketAfter(delayMs: Long) {
    delay(delayMs)
    openSocket()
}
