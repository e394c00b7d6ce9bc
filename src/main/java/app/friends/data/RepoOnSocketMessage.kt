/*
 * Hands each socket event to onEvent, and runCatching discards any thrown failure.
 */
package app.friends.data

/**
 * Dispatcher de eventos recebidos pelo WebSocket.
 *
 * Erros de onEvent são capturados para nunca derrubar o listener.
 */
private suspend fun Repo.onSocketMessage(evt: WsEvent) {
    runCatching { onEvent(evt) }
}
