/*
 * Waits a fixed 300 ms, then calls openSocket, whose exceptions propagate to the caller.
 */
package app.friends.data

import kotlinx.coroutines.delay

/**
 * Disparado pelo callback de rede quando a rede fica disponível.
 * Efeito: espera 300 ms e reabre o WebSocket.
 */
private suspend fun Repo.onNetworkAvailable() {
    delay(300L)
    openSocket()
}
