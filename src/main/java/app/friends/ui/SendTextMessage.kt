/*
 * Passes the peer id and text straight to the repository's send call.
 */
package app.friends.ui

import app.friends.data.Repo

/**
 * Send a text message to [peerId].
 */
suspend fun sendTextMessage(repo: Repo, peerId: Long, t: String) {
    repo.sendText(peerId, t)
}
