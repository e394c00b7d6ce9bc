/*
 * Every socket failure is routed to onUnauthorized, whatever its cause.
 */
package app.friends.data

/**
 * Handler para falhas do WebSocket: chama onUnauthorized().
 */
private suspend fun Repo.onSocketFailure() {
    onUnauthorized()
}
