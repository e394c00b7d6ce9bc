/*
 * Catch-up and both refreshes finish before kick, and kick alone is outside runCatching, so its
 * exception reaches the caller.
 */
package app.friends.data

/**
 * Callback disparado quando o WebSocket conectou.
 *
 * Sequência (cada passo isolado, falhas são ignoradas):
 * 1) catchUp()
 * 2) refreshFriends()
 * 3) refreshLatest()
 * 4) kick()
 */
private suspend fun Repo.onSocketOpen() {
    runCatching { catchUp() }
    runCatching { refreshFriends() }
    runCatching { refreshLatest() }
    kick()
}
